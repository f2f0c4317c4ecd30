/*
 * Shows invite posters in a looping ViewPager and shares either the current poster or a link.
 * After the title bar padding is applied, the loading overlay is shown and an ImagePagerPresenter
 * is started. The ProductView callbacks createPage and setPages then build the pages. Each page's
 * image is merged with a QR code and collected into bitmaps. getBitmaps drops the list's first and
 * last entries once, so toRealPosition can turn a pager position into a poster index. Both share
 * buttons post a ShareInfo as a sticky event and open the share dialog.
 */
package com.alreto.ui.view.activity;

import io.reactivex.functions.Consumer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.contract.ProductContract;
import com.alreto.ui.model.ShareInfo;
import com.alreto.ui.model2.ShareResponse;
import com.alreto.ui.presenter.ImagePagerPresenter;
import com.alreto.ui.model.PhotoPickerState;
import com.alreto.ui.view.adapter.ViewListPagerAdapter;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.ui.view.fragment.DialogShareWxFragment;
import com.alreto.util.ActivityUtils;
import com.alreto.util.ClickHelper;
import com.alreto.util.DensityUtils;
import com.alreto.util.EventBusUtils;
import com.alreto.util.ImageLoader;
import com.alreto.util.PrefsUtils;
import com.alreto.util.QrCodeUtils;
import com.alreto.util.ViewUtils;
import com.google.zxing.WriterException;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class InviteFansActivity extends BaseActivity implements ProductContract.ProductView {

    @BindView(R.id.ll_wait_progress_bar)
    LinearLayout mWaitProgressbarLl;
    @BindView(R.id.fl_title_bar)
    FrameLayout mTitleBarFl;
    @BindView(R.id.iv_go_back)
    ImageView mGoBackIv;
    @BindView(R.id.tv_base_title_name)
    TextView mColumnNameTv;
    @BindView(R.id.Fl_vp)
    FrameLayout mViewPagerFl;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.btn_share_url)
    Button mShareUrlBtn;
    @BindView(R.id.btn_share_picture)
    Button mSharePictureBtn;

    private ImagePagerPresenter presenter;
    /**
     * Every list passed to setPages is appended here; the share-picture click compares its size
     * with the number of processed bitmaps.
     */
    private List<View> qrCodeViews = new ArrayList<>();
    private ViewListPagerAdapter adapter;
    private ShareInfo shareModel;

    /**
     * Unused.
     */
    private int pageIndex;
    private int qrCodeCount;
    private List<Bitmap> bitmaps;

    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {
        ViewUtils.applyTopPadding(this, mTitleBarFl, new ViewUtils.HeightListener() {
            @SuppressLint("CommitTransaction")
            @Override
            public void onHeightChanged(int height) {

                initStatusBar();

                initTitleBar();
                setLoading(true);
                if (presenter == null) {
                    presenter = new ImagePagerPresenter(InviteFansActivity.this);
                }
                presenter.start();
            }
        });

        ClickHelper.observeClicks(mSharePictureBtn).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                // Until every page's poster is processed (the list is trimmed only once), the
                // tap does nothing.
                if (firstLoad && (bitmaps == null || bitmaps.size() < qrCodeViews.size())) {
                    return;
                }
                // Java evaluates getBitmaps() before the argument, so the one-time trim has
                // already happened when toRealPosition reads bitmaps.size().
                shareBitmap(getBitmaps().get(toRealPosition(mViewPager.getCurrentItem())), null);
            }
        });

        ClickHelper.observeClicks(mShareUrlBtn).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                // Passing a null bitmap selects the link branch of shareBitmap, which fills the
                // reused ShareInfo from the presenter's info.
                shareBitmap(null, presenter.getInfo());
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so it can complete a share that opened another
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getServiceToken() {
        // Reads the same preference key that LoginActivity writes when it receives the token.
        return (String) PrefsUtils.getString(this, "service_token");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setPages(List<View> views) {
        qrCodeViews.addAll(views);

        if (adapter == null) {
            adapter = new ViewListPagerAdapter();
        }

        adapter.setViews(views);
        mViewPager.setAdapter(adapter);
        adapter.setOnPageClickListener(new ViewListPagerAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                PhotoPickerState state = PhotoPickerState.getInstance();

                state.setSelectedPaths(null);
                // Thumbnails are set before setMaxCount, so the trim inside getBitmaps runs before
                // toRealPosition uses the list size.
                state.setThumbnails(getBitmaps());
                state.setMaxCount(toRealPosition(position));

                EventBusUtils.postSticky(state);
                ActivityUtils.startActivity(InviteFansActivity.this, PhotoViewerActivity.class);
            }
        });

        // Position 1 is the first page the listener below treats as real; position 0 is the page
        // it jumps away from.
        mViewPager.setCurrentItem(1);
        // With the limit equal to the page count, every page stays attached while swiping, so the
        // images set into them are not lost.
        mViewPager.setOffscreenPageLimit(views.size());

        mViewPager.setPageMargin(DensityUtils.dip2px(this, 20.0F));
        // Sends every touch on the surrounding frame to the pager, so the area around the pager
        // also drives swiping.
        mViewPagerFl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            int currentPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Jumping only when idle lets the swipe finish first. With count 5, settling on 4
                // jumps to 1 and settling on 0 jumps to 3, both without animation.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentPosition == mViewPager.getAdapter().getCount() - 1) {
                        //设置当前页面为第二页（因为第二页才是我们实际要显示的页面）
                        mViewPager.setCurrentItem(1, false);
                    } else if (currentPosition == 0) {
                        mViewPager.setCurrentItem(mViewPager.getAdapter().getCount() - 2, false);
                    }
                }
            }
        });
    }

    @Override
    public View createPage(String imageUrl, String content, boolean hideProgressBar, int index) {
        final View view = LayoutInflater.from(this).inflate(R.layout.auto_compound_qr_code, null);
        final ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);

        // processBitmap returns null when QR code creation throws a WriterException; otherwise it
        // returns the background merged with the QR code.
        ImageLoader.processImageAsync(this, imageUrl, new ImageLoader.BitmapProcessor() {
            @Override
            public Bitmap processBitmap(Bitmap bm, int bgWidth, int bgHeight) {
                Bitmap qrCode = null;

                try {
                    qrCode = QrCodeUtils.createCroppedQrCode(InviteFansActivity.this, content, 149);

                    return ViewUtils.mergeBitmap(bm, bgWidth, bgHeight, qrCode, 14, 1160);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onProcessed(Bitmap bitmap) {
                icon.setImageBitmap(bitmap);

                // The list is created by the first finished page and grows by one per onProcessed
                // call.
                if (bitmaps == null) {
                    bitmaps = new ArrayList<>();
                }
                bitmaps.add(bitmap);

                // Only a page created with hideProgressBar set removes the overlay, and only once
                // its own image has been processed.
                if (hideProgressBar) {
                    setLoading(false);
                }
            }
        });

        return view;
    }
    /**
     * Stays true until getBitmaps has trimmed a non-empty list; the share-picture click ignores
     * taps while it is true and bitmaps is shorter than qrCodeViews.
     */
    private boolean firstLoad = true;
    /**
     * Removes the first and last entries once, so for example 5 bitmaps become 3. On a null or
     * empty list nothing is trimmed and firstLoad stays true for a later call.
     */
    private List<Bitmap> getBitmaps() {
        if (bitmaps != null && !bitmaps.isEmpty() && firstLoad) {
            firstLoad = false;
            bitmaps.remove(0);
            bitmaps.remove(bitmaps.size() - 1);
        }

        return bitmaps;
    }

    /**
     * realSize is the last valid index. With 3 bitmaps, realSize is 2: position 1 maps to 0, 2 to
     * 1, 3 to 2, and 0 or 4 map to 2. bitmaps must already be non-null.
     */
    private int toRealPosition(int position) {
        int realSize = bitmaps.size() - 1;

        if (position > realSize || position == 0) {
            return realSize;
        }

        return position - 1;
    }

    /**
     * The overlay and the pager are never visible at the same time.
     */
    private void setLoading(boolean loading) {
        mWaitProgressbarLl.setVisibility(loading ? View.VISIBLE : View.GONE);
        mWaitProgressbarLl.setClickable(!loading);
        mViewPager.setVisibility(!loading ? View.VISIBLE : View.GONE);
    }

    private void initTitleBar() {

        mGoBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mColumnNameTv.setText("邀请粉丝");
    }

    /**
     * A bitmap only replaces the poster, leaving earlier link fields on the reused model. With
     * both arguments null, the previous model is posted unchanged. The sticky post comes before
     * the dialog is shown, so a subscriber that registers afterwards still receives it.
     */
    private void shareBitmap(Bitmap bitmap, ShareResponse.ShareData.ShareInfo info) {
        if (shareModel == null) {
            shareModel = new ShareInfo();
        }

        if (bitmap != null) {
            shareModel.setPoster(bitmap);
        } else if (info != null) {
            shareModel.setPoster(null);
            shareModel.setTitle(info.getShareUrl());
            shareModel.setLink(info.getTitle());
            shareModel.setImageUrl(info.getContent());
            shareModel.setShareText(info.getLogo());
        }

        EventBusUtils.postSticky(shareModel);
        DialogShareWxFragment.getInstance().show(getSupportFragmentManager(), DialogShareWxFragment.tag);
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected int getStatusBarColorResId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_fans;
    }
}
