/*
 * Shows a dialog-style screen for sharing one product. initViews reads the goods data from the
 * intent extras, fills a banner pager and the price texts, builds the share buttons and prepares a
 * hidden share card, then plays the entry animation. Paging the banner swaps the card's large
 * image, so the card follows the selected banner picture. Tapping a share button checks that the
 * target app is installed, draws the laid-out card into a bitmap and hands it to ShareHelper.
 * Tapping mSelectRootLl or the close icon plays the exit animation, which finishes the activity
 * when it ends.
 */
package com.alreto.ui.view.activity;

import io.reactivex.Observable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.model.SkuInfo;
import com.alreto.ui.view.adapter.ImageViewPagerAdapter;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.util.ClickHelper;
import com.alreto.util.DensityUtils;
import com.alreto.util.ImageLoader;
import com.alreto.util.LevelIcons;
import com.alreto.util.QrCodeUtils;
import com.alreto.util.ScreenUtil;
import com.alreto.util.ShareHelper;
import com.alreto.util.SpanUtils;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.ToastHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

public class ShareCommDetailsActivity extends BaseActivity {

    /**
     * Used with EDGE_MARGIN by setItemMargins, so two neighbouring items sit 20dp apart (10dp from
     * each side).
     */
    private static final int ITEM_MARGIN = 10;//margin between items
    private static final int EDGE_MARGIN = 14;//outer margin of first and last item

    @BindView(R.id.fl_dialog_root) FrameLayout mDialogRootFl;//dialog root layout
    @BindView(R.id.ll_select_root) LinearLayout mSelectRootLl;//select root layout
    @BindView(R.id.vp_share) ViewPager mShareVp;//image banner
    @BindView(R.id.tv_goods_name) TextView mGoodsNameTv;//goods name
    @BindView(R.id.tv_purchase_price) TextView mPurchasePriceTv;//purchase price
    @BindView(R.id.tv_quan) TextView mQuanTv;//quan
    @BindView(R.id.ll_share_child) LinearLayout mShareChildLl;//share item container
    @BindView(R.id.iv_share_close) ImageView mShareCloseIv;//close dialog
    @BindView(R.id.ll_share_content_root) LinearLayout mShareContentRootLl;//share content root
    @BindView(R.id.tv_share_content_name) TextView mShareContentNameTv;//content goods name
    @BindView(R.id.tv_share_original_price) TextView mShareOriginalPriceTv;//content goods original price
    @BindView(R.id.tv_share_purchase_price) TextView mSharePurchasePriceTv;//content goods purchase price
    @BindView(R.id.tv_share_cuopon) TextView mShareCouponTv;//content coupon
    @BindView(R.id.iv_share_content) ImageView mSharecontentIv;//share content
    @BindView(R.id.iv_qr_code) ImageView mQrCodeIv;//qr code

    /**
     * Filled in order by createShareItem, so index i is the view built from shareIcons[i] and
     * shareNames[i]; setItemMargins and the click handlers look views up by that index.
     */
    private ArrayList<View> shareItemViews;//share item
    private int[] shareIcons;//share icon
    private String[] shareNames;//share name
    /**
     * Both the show and hide sets use this value, so each runs for 200 ms.
     */
    private long animDuration = 200L;//animator duration
    private AnimatorSet showAnimator;//show animator
    private AnimatorSet hideAnimator;//hide animator

    private ArrayList<String> bannerUrls;//image banner
    /**
     * Appended on the main thread as banner images are created; the adapter is set only once its
     * size reaches bannerUrls.size().
     */
    private ArrayList<ImageView> imageViews;//image banner adapter views
    private ImageViewPagerAdapter bannerAdapter;//image banner view pager adapter
    private SkuInfo dataBeanModule;//goods data module
    private String goodsName;//goods name
    private String goodsPrice;//goods original price
    private String purchasePrice;//goods purchase price
    private String coupon;//coupon amount
    /**
     * Stays 0 when the extra is missing, because Bundle.getInt returns 0 for an absent key.
     */
    private int bannerCurrentItem;//current showing banner item

    @Override protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override protected boolean isTitleBarVisible() {
        return true;
    }

    @Override protected int getStatusBarColorResId() {
        return 0;
    }

    @Override protected void initViews() {
        initStatusBar();
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is filled and no listeners are attached.
        if (bundle == null) return;
        bannerUrls = bundle.getStringArrayList("banner");
        bannerCurrentItem = bundle.getInt("banner_current_item");
        dataBeanModule = (SkuInfo) bundle.getSerializable("data_bean_module");
        goodsName = bundle.getString("goods_name");
        goodsPrice = bundle.getString("goods_price");
        purchasePrice = bundle.getString("purchase_price");
        coupon = bundle.getString("quan");
        // A missing banner list also stops here, before any view is filled and before the close
        // listeners below are set.
        if (bannerUrls == null) return;
        // loadBanner only subscribes; its images and adapter arrive later on the main thread, so
        // the calls after it run before the pager has an adapter.
        loadBanner();
        bindGoodsInfo();
        initShareButtons();
        initShareContent();
        playShowAnimation();

        mSelectRootLl.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                playHideAnimation();
            }
        });

        mShareCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                playHideAnimation();
            }
        });
    }

    /**
     * Passes every result on to the share SDK as well, so it receives the result of the screens it
     * starts.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * show animation on dialog in
     */
    private void playShowAnimation() {
        // Grows mSelectRootLl from 80% to full size while fading it in from transparent, all over
        // animDuration.
        if (showAnimator == null) showAnimator = new AnimatorSet();
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mSelectRootLl, "scaleY", 0.8f, 1.0f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mSelectRootLl, "scaleX", 0.8f, 1.0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mSelectRootLl, "alpha", 0.0f, 1.0f);
        showAnimator.playTogether(scaleYAnim, scaleXAnim, alphaAnim);
        showAnimator.setDuration(animDuration);
        showAnimator.start();
    }

    /**
     * hide animation on dialog out
     */
    private void playHideAnimation() {
        // Reverses the entry animation: shrinks to 80% and fades to transparent.
        if (hideAnimator == null) hideAnimator = new AnimatorSet();
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mSelectRootLl, "scaleY", 1.0f, 0.8f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mSelectRootLl, "scaleX", 1.0f, 0.8f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mSelectRootLl, "alpha", 1.0f, 0.0f);
        hideAnimator.playTogether(scaleYAnim, scaleXAnim, alphaAnim);
        hideAnimator.setDuration(animDuration);
        hideAnimator.start();
        // Once the fade ends, the root background is set to transparent and the activity finishes.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mDialogRootFl.setBackgroundDrawable(ContextCompat.getDrawable(ShareCommDetailsActivity.this,
                    R.color.transparent));
                finish();
            }
        });
    }

    /**
     * Creates one ImageView per URL. Subscription runs on the io scheduler and delivery on the
     * main thread. The adapter is installed when the last one arrives: with three URLs, the third
     * emission brings imageViews to size 3 and triggers the setup. An empty list emits nothing, so
     * no adapter is set.
     */
    @SuppressLint("CheckResult") private void loadBanner() {
        if (imageViews == null) imageViews = new ArrayList<>();
        // Clearing here means a second call rebuilds the list instead of appending to the old
        // views.
        if (imageViews != null && !imageViews.isEmpty()) imageViews.clear();
        Observable.fromIterable(bannerUrls).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override public void accept(String bannerUrl) throws Exception {
                ImageView imageView = createBannerImage(bannerUrl);
                imageViews.add(imageView);
                if (imageViews.size() == bannerUrls.size()) {
                    if (bannerAdapter == null) bannerAdapter = new ImageViewPagerAdapter();
                    bannerAdapter.setViews(imageViews);
                    mShareVp.setAdapter(bannerAdapter);
                    // Jumps to the page the caller passed; the listener is added after this call,
                    // so this jump does not reach showContentImage.
                    mShareVp.setCurrentItem(bannerCurrentItem);
                    mShareVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override public void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels) {
                        }

                        @Override public void onPageSelected(int position) {
                            // Loads the card image from the same URL index as the visible page.
                            showContentImage(position);
                        }

                        @Override public void onPageScrollStateChanged(int state) {
                        }
                    });
                }
            }
        });
    }

    private void bindGoodsInfo() {
        mGoodsNameTv.setText(goodsName);//set goods name
        // The platform icon is drawn only when setLevelIcon reports that it set no level icon.
        if (!LevelIcons.setLevelIcon(this, dataBeanModule, mGoodsNameTv))
            LevelIcons.setPlatformIcon(this, dataBeanModule, mGoodsNameTv);
        mPurchasePriceTv.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        mPurchasePriceTv.getPaint().setAntiAlias(true);
        SpanUtils.setRelativeSize(mPurchasePriceTv, purchasePrice, 1.5f, 2, purchasePrice.length()); //set goods purchase price,font
        // coupon must be a numeric string; Double.parseDouble throws on null or non-numeric text.
        mQuanTv.setText(ViewUtils.formatNumber(Double.parseDouble(coupon), null, "元券")); //set coupon amount
    }

    /**
     * Builds one button per entry of shareIcons, paired by index with shareNames, so both arrays
     * must be the same length. Each button gets its margins and its own click subscription.
     */
    @SuppressLint("CheckResult") private void initShareButtons() {
        if (shareItemViews == null) shareItemViews = new ArrayList<>();
        if (shareItemViews != null && !shareItemViews.isEmpty()) shareItemViews.clear();
        if (shareIcons == null) {
            shareIcons = new int[] {
                R.mipmap.share_wx, R.mipmap.share_wxquan, R.mipmap.share_qq, R.mipmap.share_qqzone
            };
        }
        if (shareNames == null) shareNames = new String[] { "微信群", "朋友圈", "QQ", "QQ空间" };
        for (int i = 0; i < shareIcons.length; i++) {
            // createShareItem adds the view to shareItemViews, so it must run before
            // setItemMargins and the click subscription, which both read shareItemViews.get(i).
            mShareChildLl.addView(createShareItem(shareIcons[i], shareNames[i]));
            setItemMargins(shareIcons.length, i);
            // Copied into a final local so each click handler keeps its own position.
            final int index = i;
            ClickHelper.observeClicks(shareItemViews.get(i)).subscribe(new Consumer<Object>() {
                @Override public void accept(Object o) throws Exception {
                    SHARE_MEDIA shareMedia = null;
                    // Positions follow the order of shareIcons and shareNames.
                    switch (index) {
                    case 0:
                        shareMedia = SHARE_MEDIA.WEIXIN;
                        break;
                    case 1:
                        shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case 2:
                        shareMedia = SHARE_MEDIA.QQ;
                        break;
                    case 3:
                        shareMedia = SHARE_MEDIA.QZONE;
                        break;
                    case 4:
                        shareMedia = SHARE_MEDIA.SINA;
                        break;
                    }
                    // Shows a toast and stops when the target app is missing, so no card bitmap is
                    // drawn.
                    if (!UMShareAPI.get(ShareCommDetailsActivity.this).isInstall(ShareCommDetailsActivity.this,
                        shareMedia)) {
                        ToastHelper.showToast("未安装应用");
                        return;
                    }
                    shareToPlatform(shareMedia);
                }
            });
        }
    }

    /**
     * share to media
     * @param share_media media
     */
    private void shareToPlatform(SHARE_MEDIA share_media) {
        // 隐藏的分享卡片按它布局后的大小画成图片, 交给 shareBitmap
        Bitmap bitmap = Bitmap.createBitmap(mShareContentRootLl.getWidth(), mShareContentRootLl.getHeight(), Bitmap.Config.ARGB_8888);
        mShareContentRootLl.draw(new Canvas(bitmap));
        shareBitmap(bitmap, share_media);
    }

    /**
     * share with wechat,qq
     * @param bitmap share bitmap
     * @param share_media share media
     */
    private void shareBitmap(Bitmap bitmap, SHARE_MEDIA share_media) {
        ShareHelper.shareImage(this, bitmap, share_media);
    }

    /**
     * set layout item margins
     * @param count child count
     * @param i position
     */
    private void setItemMargins(int count, int i) {
        // Gives the outer items the wider edge margin. For four items: i=0 gets 14dp left and 10dp
        // right, i=1 and i=2 get 10dp on both sides, and i=3 gets 10dp left and 14dp right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftMargin, rightMargin;
        // With a single item this first branch wins, giving 14dp left and 10dp right.
        if (i == 0) { //first
            leftMargin = dpToPx(EDGE_MARGIN);
            rightMargin = dpToPx(ITEM_MARGIN);
        } else if (i == count - 1) { //last
            leftMargin = dpToPx(ITEM_MARGIN);
            rightMargin = dpToPx(EDGE_MARGIN);
        } else {
            leftMargin = dpToPx(ITEM_MARGIN);
            rightMargin = dpToPx(ITEM_MARGIN);
        }
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        // Replaces whatever params the view had, which matters because createShareItem inflates it
        // without a parent.
        shareItemViews.get(i).setLayoutParams(params);
    }

    /**
     * convert dp to px
     * @param dpValue dp value
     * @return px value
     */
    private int dpToPx(float dpValue) {
        return DensityUtils.dip2px(this, dpValue);
    }

    /**
     * create share item view
     * @param icon item icon res
     * @param name item name
     * @return item
     */
    private View createShareItem(@DrawableRes int icon, String name) {
        // Inflated without a parent, so the item's root layout params from XML are not applied;
        // setItemMargins sets them afterwards.
        View shareItemView = LayoutInflater.from(this).inflate(R.layout.item_share, null);
        ImageView iconIv = (ImageView) shareItemView.findViewById(R.id.iv_share_icon);
        TextView nameTv = (TextView) shareItemView.findViewById(R.id.tv_share_name);
        iconIv.setImageDrawable(ContextCompat.getDrawable(this, icon));
        nameTv.setText(name);
        // Recording the view here is what lets later code find it by position.
        shareItemViews.add(shareItemView);
        return shareItemView;
    }

    /**
     * create banner images
     * @param url image url
     * @return image
     */
    private ImageView createBannerImage(String url) {
        // Fills its pager page and crops the picture to cover it; ImageLoader loads the URL into
        // it.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.loadImage(this, url, imageView);
        return imageView;
    }

    /**
     * init share content
     */
    private void initShareContent() {
        // INVISIBLE rather than GONE keeps the card in layout, so it gets a real width and height
        // for the bitmap drawn in shareToPlatform.
        mShareContentRootLl.setVisibility(View.INVISIBLE);
        mShareContentNameTv.setText(goodsName);
        if (!LevelIcons.setLevelIcon(this, dataBeanModule, mShareContentNameTv))
            LevelIcons.setPlatformIcon(this, dataBeanModule, mShareContentNameTv);
        mShareOriginalPriceTv.setText(
            ViewUtils.newStringBuilder().append("原价 ¥ ").append(goodsPrice));
        // setFlags replaces all of the paint's flags, so anti-aliasing is switched on again on the
        // next line.
        mShareOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mShareOriginalPriceTv.getPaint().setAntiAlias(true);
        mSharePurchasePriceTv.setText(purchasePrice);
        // Reads back the text just set so the span range ends at the price's length.
        SpanUtils.setRelativeSize(mSharePurchasePriceTv, mSharePurchasePriceTv.getText().toString(), 1.5f, 2,
            mSharePurchasePriceTv.getText().toString().length()); //set goods purchase price,font
        mShareCouponTv.setText(ViewUtils.formatNumber(Double.parseDouble(coupon), null, "元"));
        // Makes the card image one screen tall.
        mSharecontentIv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ScreenUtil.getScreenHeight(this)));
        // Starts the card on the first URL; later page changes call showContentImage again.
        showContentImage(0);
        // This is posted so the QR view has been measured. Its measured width and height set the
        // bitmap size.
        mQrCodeIv.post(new Runnable() {
            @Override public void run() {
                int width = mQrCodeIv.getMeasuredWidth();
                int height = mQrCodeIv.getMeasuredHeight();
                Bitmap bitmap = QrCodeUtils.createQrCodeBitmap("http://share.example/", width, height);
                mQrCodeIv.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * show content image
     * @param i banner item
     */
    private void showContentImage(int i) {
        // Only a null or empty list is guarded; i must still be within the list or get throws.
        if (bannerUrls == null || bannerUrls.isEmpty()) return;
        ImageLoader.loadImage(this, bannerUrls.get(i), mSharecontentIv);
    }
}
