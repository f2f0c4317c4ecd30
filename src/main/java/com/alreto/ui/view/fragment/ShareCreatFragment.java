/*
 * Builds a shareable product poster and share controls for an order that arrives as a sticky
 * OrderDetail event. initData() wires the rule link, the share grid and the image container, then
 * registers for events. shareCreatEvent() fills the header, adds one selectable row per order
 * image and asks ProductCouponPresenter for the coupon; onCouponLoaded() then clicks the first
 * row's check button. A check click calls generatePoster(), which overlays a QR code on a
 * background, renders off-screen text views to bitmaps, composites them with the avatar on a
 * worker thread and keeps the result in posterBitmaps. The share grid copies text to the clipboard
 * or shares the first poster bitmap, and the wait dialog is shown and closed along this path.
 */
package com.alreto.ui.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.api.UserPrefs;
import com.alreto.custom.CustomGradualTextView;
import com.alreto.ui.contract.WebContract;
import com.alreto.ui.model.OrderDetail;
import com.alreto.ui.model.PhotoPickerState;
import com.alreto.ui.model.SkuInfo;
import com.alreto.ui.presenter.ProductCouponPresenter;
import com.alreto.ui.view.adapter.SharePlatformAdapter;
import com.alreto.ui.view.activity.PhotoViewerActivity;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.util.ActivityUtils;
import com.alreto.util.BitmapUtils;
import com.alreto.util.ClipboardUtils;
import com.alreto.util.DensityUtils;
import com.alreto.util.EventBusUtils;
import com.alreto.util.ImageLoader;
import com.alreto.util.LevelIcons;
import com.alreto.util.QrCodeUtils;
import com.alreto.util.ShareHelper;
import com.alreto.util.SpanUtils;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.Logger;
import com.alreto.util.log.ToastHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.Glide;

/**
 *    分享生成
 */
public class ShareCreatFragment extends BaseFragment implements WebContract.WebView {
    @BindView(R.id.tv_rule)
    TextView mRuleTv;
    @BindView(R.id.tv_commodity)
    TextView mCommodityTv;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_content)
    TextView mContentTv;
    @BindView(R.id.iv_show_share_pictrue)
    ImageView mShowSharePictrueIv;
    @BindView(R.id.widget_gridview)
    GridView mShareGv;
    /**
     * Its first child is the LinearLayout that addShareItem() appends image rows to; see
     * findItemContainer().
     */
    @BindView(R.id.scrollview_share_item)
    ScrollView mShareItemScrollView;

    /**
     * Built once and reused across initShareGrid() calls.
     */
    private SharePlatformAdapter shareAdapter;
    /**
     * Set by findItemContainer() in initData(); addShareItem() needs it before any row is added.
     */
    private LinearLayout shareItemContainer;
    /**
     * Holds one check button per image row, in the order the rows were added, so a list index
     * matches the row position used by the click listeners; onCouponLoaded() clicks index 0.
     */
    private List<ImageButton> shareCheckButtons;
    /**
     * Paths from the latest OrderDetail; the list is cleared and refilled on each event and handed
     * to the photo viewer when a row picture is tapped.
     */
    private ArrayList<String> shareImagePaths;
    /**
     * Maps "click_status_" plus a row index to whether that row is the selected one; see
     * setClickStatus() and isClicked().
     */
    private HashMap<String, Boolean> clickStatusMap;
    private static final String clickStatusPrefix = "click_status_";
    /**
     * Created on the first event with this fragment as its view; it supplies the coupon code
     * encoded in the QR and the coupon link copied to the clipboard.
     */
    private ProductCouponPresenter posterHelper;
    /**
     * These views are rebuilt for each poster and only rendered into bitmaps with
     * BitmapUtils.viewToBitmap(); they are never added to the layout.
     */
    private TextView titleView;
    private ImageView avatarView;
    private TextView originalPriceView;
    private TextView couponView;
    private CustomGradualTextView gradualTextView;
    private TextView priceView;
    /**
     * Null until the first poster is made, then holds just the latest poster, since it is cleared
     * before each add; the share grid uses null to block image shares.
     */
    private List<Bitmap> posterBitmaps;
    /**
     * The last OrderDetail received; the grid and the check buttons read shop name, sku and other
     * fields from it.
     */
    private OrderDetail shareInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_creat;
    }

    @Override
    protected void initData() {
        // The wait dialog stays up until a poster is drawn or onResume() runs.
        showLoading(true);

        // The rule text opens the rule dialog through the singleton DialogRuleFragment.
        mRuleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRuleFragment.getInstance().showDialog(getFragmentManager(), DialogRuleFragment.tag);
            }
        });

        initShareGrid();

        // Must run before registering, because EventBus hands a pending sticky event to a new
        // subscriber during register(), and shareCreatEvent() then adds rows into
        // shareItemContainer at once.
        findItemContainer();

        // 注册
        EventBusUtils.register(this);

        // Tapping the large poster opens the viewer with the poster bitmaps as thumbnails, no
        // paths and 0 as the count; the state is posted sticky so the viewer can still receive it
        // after it starts.
        mShowSharePictrueIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerState pickerState = PhotoPickerState.getInstance();
                pickerState.setSelectedPaths(null);
                pickerState.setThumbnails(posterBitmaps);
                pickerState.setMaxCount(0);
                EventBusUtils.postSticky(pickerState);
                ActivityUtils.startActivity(getActivity(), PhotoViewerActivity.class);
            }
        });
    }


    /**
     * Sticky and on the main thread, so it runs for an OrderDetail posted before this fragment
     * registered, and it may touch views directly.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    @SuppressLint("SetTextI18n")
    public void shareCreatEvent(OrderDetail shareInfo) {
        this.shareInfo = shareInfo;

        // The commission line is the string resource followed by the total price passed through
        // ViewUtils.formatNumber() with no prefix or suffix.
        mCommodityTv.setText(getActivity().getResources().getString(R.string.estimation_of_reward_commission) + ViewUtils.formatNumber(shareInfo.getTotalPrice(), null, null));
        mTitleTv.setText(shareInfo.getShopName());

        // The list is reused across events rather than replaced, since the row click listeners and
        // the viewer read this same field.
        if (shareImagePaths == null) {
            shareImagePaths = new ArrayList<>();
        } else if (!shareImagePaths.isEmpty()) {
            shareImagePaths.clear();
        }

        shareImagePaths.addAll(shareInfo.getImages());

        // Each index becomes that row's position, which its check button and picture listeners
        // capture.
        for (int i = 0; i < shareImagePaths.size(); i++) {
            addShareItem(shareImagePaths, i);
        }

        // 物料加载
        if (posterHelper == null) {
            posterHelper = new ProductCouponPresenter(this);
        }

        // Requests the coupon with the stored service token and this order's id; results come back
        // through showCouponLink() and onCouponLoaded().
        posterHelper.loadCoupon(UserPrefs.getServiceToken(getActivity()),shareInfo.getOrderId());
    }

    @Override
    public void showEmptyView() {

    }

    /**
     * The dialog is a singleton, so a show and a close from different steps act on the same
     * instance.
     */
    @Override
    public void showLoading(boolean show) {
        if (show) {
            WaitDialogFragment.getInstance().showDialog(getFragmentManager(), WaitDialogFragment.TAG);
        } else {
            WaitDialogFragment.getInstance().closeDialog();
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    /**
     * Shows the coupon link text returned by the presenter.
     */
    @Override
    public void showCouponLink(String content) {
        mContentTv.setText(content);
    }

    /**
     * Selecting row 0 starts poster generation with the first image once the coupon code is
     * available; it needs at least one image row to exist.
     */
    @Override
    public void onCouponLoaded() {
        shareCheckButtons.get(0).performClick();
    }

    /**
     * The no-argument loading and error callbacks only pass through to BaseFragment.
     */
    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void showError() {
        super.showError();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * Forwards results to UMShareAPI so the share library can finish its callbacks after returning
     * from the target app.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the wait dialog shown for an image share once the user comes back to this screen.
        WaitDialogFragment.getInstance().closeDialog();
    }

    /**
     * Builds an off-screen title 203 px wide with 48 px text, at most two lines and an ellipsis at
     * the end; a level icon is tried first and a platform icon is used only if setLevelIcon()
     * returns false.
     */
    private void showTitle(final SkuInfo skuInfo, String title) {
        titleView = new TextView(getActivity());
        titleView.setLayoutParams(new ViewGroup.LayoutParams(203, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
        titleView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black));
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(title);

        if (!LevelIcons.setLevelIcon(getActivity(), skuInfo, titleView)) {
            LevelIcons.setPlatformIcon(getActivity(), skuInfo, titleView);
        }
    }

    /**
     * Works in two stages: ImageLoader processes the background with the QR code, then
     * onProcessed() renders the text views and a new thread composites everything before posting
     * back to the UI thread.
     */
    private void generatePoster(final SkuInfo skuInfo, final Object avater, final String title, final String price,
                                final String couponAmount, final String afterCouponAmount) {
        // 子线程里用这个 activity: 用户离开页面后 getActivity() 为 null
        final Activity activity = getActivity();
        ImageLoader.processImageAsync(getActivity(), R.drawable.bg_qr_back_poster, new ImageLoader.BitmapProcessor() {
            @Override
            public Bitmap processBitmap(Bitmap source, int bWidth, int bHeight) {
                // The logo sits in the middle of a 295 x 295 QR code that encodes the presenter's
                // current coupon code.
                Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_app_logo);
                Bitmap qrCodeBitmap = QrCodeUtils.createQrCodeWithLogo(posterHelper.getCouponCode(), 295, 295, logo);

                // The border is scaled to 280 x 310 px whatever its size; a 560 x 620 border gets
                // factors 0.5 and 0.5.
                Bitmap borderBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_qr_poster);
                int toWidth = borderBitmap.getWidth();
                int toHeight = borderBitmap.getHeight();

// 创Matrix
                Matrix matrix = new Matrix();
// 设置缩放系数
                matrix.postScale((float) 280 / toWidth, (float) 310 / toHeight);

                Bitmap drawBitmap = Bitmap.createBitmap(borderBitmap, 0, 0, toWidth, toHeight, matrix, true);

                // Both overlays are placed from the bottom-right of the background: on a 750 x
                // 1334 background the QR goes at (493, 820) and the border at (456, 792), 37 px
                // left of and 28 px above the QR.
                return BitmapUtils.overlayBitmaps(
                        source, bWidth, bHeight,
                        qrCodeBitmap, bWidth - 257, bHeight - 514,
                        drawBitmap, bWidth - 294, bHeight - 542);
            }

            @Override
            public void onProcessed(final Bitmap bgBitmap) {
                // 页面已关闭
                if (getActivity() == null) {
                    return;
                }
                // The poster's avatar is drawn from the Glide future below, not from avatarView.
                loadAvatar(avater);
                showTitle(skuInfo, title);
                showOriginalPrice(price);
                showCouponPrice(couponAmount);
                showCouponText();
                showPrice(afterCouponAmount);

                // submit() starts the load now; the blocking get() is called on the worker thread,
                // since Glide does not allow it on the main thread.
                final FutureTarget<Bitmap> bitmapFuture = Glide.with(getActivity()).asBitmap().load(avater).submit();

                // The views are rendered to bitmaps here, before the thread starts, so the worker
                // thread only draws bitmaps.
                final Bitmap titleBitmap = BitmapUtils.viewToBitmap(titleView);
                final Bitmap original = BitmapUtils.viewToBitmap(originalPriceView);
                final Bitmap decorate = BitmapFactory.decodeResource(getResources(), R.drawable.bg_item_quan);
                final Bitmap coupon = BitmapUtils.viewToBitmap(couponView);
                final Bitmap gtv = BitmapUtils.viewToBitmap(gradualTextView);
                final Bitmap priceBitmap = BitmapUtils.viewToBitmap(priceView);

                // 在子线程中合成海报
                new Thread(new Runnable() {
                    @Override
                    @RequiresApi(api = 18)
                    public void run() {
                        Bitmap result = null;
                        try {
                            Bitmap avaterBitmap = bitmapFuture.get();
                            // The result matches the background in size and config, so the
                            // background fills it exactly.
                            result = Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), bgBitmap.getConfig());
                            int width = bgBitmap.getWidth();
                            Canvas canvas = new Canvas(result);
                            canvas.drawBitmap(bgBitmap, 0.0F, 0.0F, null);
                            // The avatar is drawn as a square the width of the background at the
                            // top; with a 750 px background it is 750 x 750 and the title starts
                            // at y = 786.
                            canvas.drawBitmap(BitmapUtils.resizeBitmap(avaterBitmap, bgBitmap.getWidth(), width), 0.0F, 0.0F, null);

                            // The title is inset 24 px from the left and sits 36 px below the
                            // avatar.
                            canvas.drawBitmap(titleBitmap, 24, width + 36, new Paint(Paint.ANTI_ALIAS_FLAG));

                            // The text below starts under the title.
                            int titleBottom = width + 36 + titleBitmap.getHeight();
                            TextPaint textPaint = new TextPaint();
                            textPaint.setAntiAlias(true);
                            // The original price is drawn 20 px below the title at x = 0.
                            canvas.drawBitmap(original, 0.0F, titleBottom + 20, textPaint);

                            // couponTop = titleBottom + (original price height + 20) + 32.
                            int couponTop = titleBottom + (original.getHeight() + 20) + 32;
                            // Example: titleBottom 900 and an original price 30 px high give
                            // couponTop 900 + 50 + 32 = 982; the badge is scaled to 120 x 40.
                            Bitmap resizeBit = BitmapUtils.resizeBitmap(decorate, 120, 40);
                            canvas.drawBitmap(resizeBit, 0.0F, couponTop, null);

                            textPaint = new TextPaint();
                            textPaint.setAntiAlias(true);
                            int height = resizeBit.getHeight();
                            // Centres the coupon text on the badge: text of 80 x 26 is drawn at x
                            // = 60 - 40 = 20 and y = couponTop + 20 - 13 = couponTop + 7.
                            int width2 = resizeBit.getWidth() / 2;
                            int height2 = height / 2;
                            canvas.drawBitmap(coupon, width2 - coupon.getWidth() / 2, height2 - coupon.getHeight() / 2 + couponTop, textPaint);

                            textPaint = new TextPaint();
                            textPaint.setAntiAlias(true);
                            // The gradient label starts 34 px below the badge, e.g. 982 + 40 + 34
                            // = 1056.
                            int priceTop = couponTop + height + 34;
                            canvas.drawBitmap(gtv, 0.0F, priceTop, textPaint);

                            textPaint = new TextPaint();
                            textPaint.setAntiAlias(true);
                            // The price sits 8 px right of the label and 12 px higher, to allow
                            // for its enlarged digits.
                            canvas.drawBitmap(priceBitmap, gtv.getWidth() + 8, priceTop - 12, textPaint);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        // If get() is interrupted or fails, result stays null and no poster is
                        // shown or kept.
                        final Bitmap finalTarget = result;
                        // Posts through the captured activity because getActivity() can be null by
                        // the time the worker finishes.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 页面已关闭
                                if (getActivity() == null) {
                                    return;
                                }
                                // 头像加载失败, 没有海报
                                if (finalTarget == null) {
                                    showLoading(false);
                                    return;
                                }
                                // The poster is shown first, and then read back from the view's
                                // drawable into posterBitmaps.
                                mShowSharePictrueIv.setImageBitmap(finalTarget);
                                // 显示生成的海报图
                                if (posterBitmaps == null) {
                                    posterBitmaps = new ArrayList<>();
                                } else {
                                    posterBitmaps.clear();
                                }
                                BitmapDrawable drawable = (BitmapDrawable) mShowSharePictrueIv.getDrawable();
                                Bitmap bitmap = drawable.getBitmap();
                                posterBitmaps.add(bitmap);
                                // Closes the dialog opened by the check click once the poster is
                                // stored.
                                showLoading(false);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    // 加载头像
    private void loadAvatar(Object avater) {
        // Creates a new ImageView for each poster and loads the avatar into it.
        avatarView = new ImageView(getActivity());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(getActivity(), avater, avatarView);
    }

    /**
     * 显示商品的原价
     */
    @SuppressLint("SetTextI18n")
    private void showOriginalPrice(String priceText) {
        // Gray 26 px text with a fixed prefix before the price string.
        originalPriceView = new TextView(getActivity());
        originalPriceView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray));
        originalPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
        originalPriceView.setText("原价 ¥ " + priceText);
    }

    /**
     * 显示商品的优惠券金额
     */
    private void showCouponPrice(String couponText) {
        couponView = new TextView(getActivity());
        couponView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        couponView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        // The coupon string is parsed with Double.parseDouble(), which throws
        // NumberFormatException on text that is not a number.
        couponView.setText(ViewUtils.formatNumber(Double.parseDouble(couponText), null, "元券"));
    }

    /**
     * 显示优惠券后，会显示”券后价“
     */
    private void showCouponText() {
        // The gradient text shows the after-coupon label from string resources at 22 px.
        gradualTextView = new CustomGradualTextView(getActivity());
        gradualTextView.setText(getActivity().getResources().getString(R.string.coupon_after_the_price));
        gradualTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
    }

    /**
     * 显示商品最终的售价
     */
    private void showPrice(String price) {
        priceView = new TextView(getActivity());
        priceView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_red));
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        priceView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        priceView.getPaint().setAntiAlias(true);
        // Enlarges the text from index 2 to the end by 1.5x; for a text such as "¥ 19.90" the
        // digits grow and the first two characters stay normal size.
        SpanUtils.setRelativeSize(priceView, price, 1.5f, 2, price.length());
    }

    private void initShareGrid() {
        // The adapter is built once; later calls only set it again and replace its data.
        if (shareAdapter == null) {
            shareAdapter = new SharePlatformAdapter(getActivity());
        }

        mShareGv.setAdapter(shareAdapter);
        // 背景
        mShareGv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        // 居中
        mShareGv.setGravity(Gravity.CENTER);

        //准备要添加的数据条目
        int[] icon = {R.mipmap.ic_share_copyling, R.mipmap.ic_share_wx,
                R.mipmap.ic_share_wxquan, R.mipmap.ic_share_qq,
                R.mipmap.ic_share_qqzone};
        String[] iconName = {"复制淘口令", "微信群", "朋友圈", "QQ", "QQ空间"};
        List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
        // Each entry has "icon" and "name" keys, and the array order must match the positions in
        // the click switch below.
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("icon", icon[i]);
            map.put("name", iconName[i]);
            data_list.add(map);
        }

        // 设置列数
        mShareGv.setNumColumns(data_list.size());
        // 去掉点击时的边框颜色
        mShareGv.setSelector(new ColorDrawable(Color.WHITE));

        shareAdapter.setData(data_list);

        mShareGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 海报还没生成时没有图片可分享
                if (position > 0 && posterBitmaps == null) {
                    return;
                }
                // The dialog shown for an image share is closed in onResume() when the user
                // returns.
                if (position > 0) {
                    showLoading(true);
                }
                SHARE_MEDIA media = null;
                switch (position) {
                    // 复制淘口令
                    case 0:
                        // Copies the shop name, a blank line and the presenter's coupon link, then
                        // returns without sharing an image.
                        ClipboardUtils.copyToClipboard(shareInfo.getShopName() + "\n" +
                                "\n" + posterHelper.getCouponLink());
                        ToastHelper.showToast(getActivity().getResources().getString(R.string.copy_tkl_succeed));
                        return;
                    case 1:
                        media = SHARE_MEDIA.WEIXIN;
                        break;
                    case 2:
                        media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case 3:
                        media = SHARE_MEDIA.QQ;
                        break;
                    case 4:
                        media = SHARE_MEDIA.QZONE;
                        break;
                    default:
                        break;
                }

                // Shares the first poster bitmap to the platform chosen above.
                ShareHelper.shareImage(getActivity(), posterBitmaps.get(0), media);
            }
        });
    }

    private void findItemContainer() {
        // The cast requires the scroll view's first child to be a LinearLayout.
        shareItemContainer = (LinearLayout) mShareItemScrollView.getChildAt(0);
    }

    /**
     * Inflates one row with a picture and a check button, starts it unselected, and wires the
     * picture to the viewer and the button to single selection across rows.
     */
    private void addShareItem(List<String> picPaths, final int position) {
        View shareImageItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_share_picture, null);
        ImageView pictureIv = (ImageView) shareImageItem.findViewById(R.id.iv_picture);
        ImageButton clickBtn = (ImageButton) shareImageItem.findViewById(R.id.btn_click);
        // Rows after the first get a 10 dp top margin to space them apart.
        if (position > 0) {
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            itemLayoutParams.topMargin = DensityUtils.dip2px(getActivity(), 10.0F);
            shareImageItem.setLayoutParams(itemLayoutParams);
        }

        if (clickStatusMap == null) {
            clickStatusMap = new HashMap<>();
        }

        // 加载图片
        ImageLoader.loadImage(getActivity(), picPaths.get(position), pictureIv);
        // 未被点击
        setClickStatus(position, false);
        // 显示未被选中的图标
        clickBtn.setBackgroundResource(R.mipmap.btn_check);

        // 点击事件
        pictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer with all order image paths, no thumbnails and this row's
                // position as the count.
                PhotoPickerState pickerState = PhotoPickerState.getInstance();
                pickerState.setSelectedPaths(shareImagePaths);
                pickerState.setThumbnails(null);
                pickerState.setMaxCount(position);
                EventBusUtils.postSticky(pickerState);
                ActivityUtils.startActivity(getActivity(), PhotoViewerActivity.class);
            }
        });

        // Acts like a radio group: the clicked row is marked selected and regenerates the poster,
        // and every other row is marked unselected.
        clickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int picStatusId = 0;
                boolean checkStatus = false;

                // The loop runs over the picture rows, one check button each.
                for (int index = 0; index < shareCheckButtons.size(); index++) {

                    if (position == index) {

                        // Clicking a row that is already selected does nothing, so the same poster
                        // is not rebuilt.
                        if (isClicked(index)) {
                            Logger.info("再次点击已被选中的item: " + position + " 为 " + (checkStatus ? "选中状态" : "未选中状态"));
                            return;
                        }

                        // 被点击
                        checkStatus = true;
                        picStatusId = R.mipmap.btn_check_in;

                        // 重新生成海报
                        showLoading(true);
                        SkuInfo skuInfo = shareInfo.getSku();
                        String pic = shareImagePaths.get(index);
                        // The row's image path is used as the avatar, with the remaining poster
                        // texts taken from the current shareInfo.
                        generatePoster(skuInfo, pic, shareInfo.getShopName(), shareInfo.getStatus(),
                                shareInfo.getPayMethod(), shareInfo.getCreateTime());

                    } else {

                        // 未被点击
                        checkStatus = false;
                        picStatusId = R.mipmap.btn_check;
                    }

                    Logger.info("当前点击了: " + position + " 为 " + (checkStatus ? "选中状态" : "未选中状态"));
                    // 设置点击状态
                    setClickStatus(index, checkStatus);
                    // 设置选中图标
                    shareCheckButtons.get(index).setImageResource(picStatusId);
                }
            }
        });

        // The row is added to the container before its button is stored, and rows are added in
        // index order from 0, so button indices stay aligned with row positions.
        shareItemContainer.addView(shareImageItem);

        if (shareCheckButtons == null) {
            shareCheckButtons = new ArrayList<>();
        }
        shareCheckButtons.add(clickBtn);
    }

    /**
     * The key joins the prefix and the index, e.g. index 2 gives "click_status_2".
     */
    private void setClickStatus(int index, boolean status) {
        clickStatusMap.put(clickStatusPrefix + index, status);
    }

    private boolean isClicked(int index) {
        // The stored Boolean is unboxed, so the index must already have been set by
        // setClickStatus(), which addShareItem() does for each row.
        return clickStatusMap.get(clickStatusPrefix + index);
    }

    /**
     * 通过反射调用 StaticLayout 的构造函数，最多两行，末尾省略
     */
    @RequiresApi(api = 18)
    private StaticLayout createStaticLayout(CharSequence source, int bufstart, int bufend, TextPaint paint, int outerWidth,
                                            Layout.Alignment align, TextDirectionHeuristic textDir, float spacingmult, float spacingadd, boolean includepad,
                                            TextUtils.TruncateAt ellipsize, int ellipsizedWidth, int maxLines) {
        // Builds a StaticLayout through StaticLayout's 13-argument public constructor found by
        // reflection, with text range 0 to length - 1, normal alignment, first-strong LTR
        // direction, end ellipsis and at most two lines.
        Class clazz;
        try {
            clazz = Class.forName("android.text.StaticLayout");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            clazz = null;
        }
        clazz.getConstructors();
        Constructor constructorCompat;
        try {
            constructorCompat = clazz.getConstructor(CharSequence.class, int.class, int.class, TextPaint.class, int.class,
                    Layout.Alignment.class, TextDirectionHeuristic.class, float.class, float.class, boolean.class,
                    TextUtils.TruncateAt.class, int.class, int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            constructorCompat = null;
        }
        try {
            return (StaticLayout) constructorCompat.newInstance(source, 0, source.length() - 1, paint, outerWidth, Layout.Alignment.ALIGN_NORMAL, TextDirectionHeuristics.FIRSTSTRONG_LTR, 1f, 0f, true, TextUtils.TruncateAt.END, 0, 2);
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        // Reached when the constructor call throws one of the caught exceptions.
        return null;

    }

}
