/*
 * Shows a product's detail page as a ListView of header modules: a picture banner, a coupon block,
 * an optional shop block and an optional similar-goods row, followed by description images.
 * initViews reads the item id and source type from the intent and asks GoodsDetailPresenter to
 * load. The presenter then calls back through the ImageContract.ImageView methods to add the
 * headers, fill their views, build the title-bar tabs and hand over the description images. Module
 * heights are recorded once laid out. Together with row offsets gathered in onScroll, they give a
 * scroll distance that fades in the title bar, highlights a tab and drives the back-to-top button.
 * Tab and back-to-top taps scroll to a header position.
 */
package com.alreto.ui.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import io.reactivex.functions.Consumer;

import com.alreto.R;
import com.alreto.api.UserPrefs;
import com.alreto.custom.BannerView;
import com.alreto.recyclerview.ItemClickHelper;
import com.alreto.recyclerview.RecyclerViewUtils;
import com.alreto.ui.contract.ImageContract;
import com.alreto.ui.model.OrderDetail;
import com.alreto.ui.model.PhotoPickerState;
import com.alreto.ui.model.SkuInfo;
import com.alreto.ui.model2.CouponResponse;
import com.alreto.ui.presenter.GoodsDetailPresenter;
import com.alreto.ui.view.adapter.BannerAdapter;
import com.alreto.ui.view.adapter.ProductListAdapter;
import com.alreto.ui.view.adapter.SimilarGoodsAdapter;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.ui.view.fragment.DialogRuleFragment;
import com.alreto.util.ActivityUtils;
import com.alreto.util.AlibcHelper;
import com.alreto.util.ClickHelper;
import com.alreto.util.EventBusUtils;
import com.alreto.util.ImageLoader;
import com.alreto.util.LevelIcons;
import com.alreto.util.NetworkUtils;
import com.alreto.util.PrefsUtils;
import com.alreto.util.RateIconBar;
import com.alreto.util.SpanUtils;
import com.alreto.util.StatusBarUtils;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券商品详情页面
 */

public class CommodityDetailsActivity extends BaseActivity implements ImageContract.ImageView {

    /**
     * These values are ListView positions, counting header views. With both optional modules
     * added, 0 to 3 are banner, coupon, shop and similar, and 4 is the first description row.
     * Without the shop module, position 2 is the similar row.
     */
    private static final int MODULE_BANNER = 0;
    private static final int MODULE_COUPON = 1;
    private static final int MODULE_SHOP = 2;
    private static final int MODULE_SIMILAR = 3;
    private static final int MODULE_RECOMMEND = 4;
    private GoodsDetailPresenter mPresenter;

    /**
     * Read from the is_ysd extra and passed unchanged to every loadDetail call, including the
     * retry in showError.
     */
    private int mSourceType;
    private String mItemId;
    private BannerView mBannerView;
    private RelativeLayout mCouponRoot;
    private TextView mGoodsNameTv;
    private TextView mOriginalPriceTv;
    private TextView mMonthlySalesTv;
    private LinearLayout mCouponLl;
    private TextView mDiscountCouponPriceTv;
    private TextView mCouponDateTv;
    private TextView mSaveMoneyTv;
    private TextView mPurchaseCountTv;
    private TextView mPurchasePriceTv;
    private RelativeLayout mShopRoot;
    private ImageView mShopLogoIv;
    private TextView mShopNameTv;
    private LinearLayout mOnlineStoreLl;
    private ImageView mShopTypeIv;
    private TextView mProductGradeTv;
    private TextView mSellerServiceTv;
    private TextView mLogisticsServiceTv;
    private ImageView mProductGradeIv;
    private ImageView mSellerServiceIv;
    private ImageView mLogisticsServiceIv;
    private ProductListAdapter mListAdapter;

    /**
     * Module root views, kept so their heights can be observed after layout.
     */
    private View mCouponView;
    private View mShopView;
    private View mSimilarView;
    private View mExtraView;
    /**
     * Each height stays 0 until its observeHeight listener fires, so the tab thresholds in
     * getTabSwitchStart are too small until all modules have been laid out.
     */
    private int mCouponHeight;
    private int mShopHeight;
    private SimilarGoodsAdapter mSimilarAdapter;
    private int mSimilarHeight;
    private int mExtraHeight;

    /**
     * String text
     */
    private String mOriginalPrice;
    /**
     * Captured from presenter callbacks and copied into OrderDetail by the share button. Each one
     * is null if its callback has not run.
     */
    private String mPrice;
    private String mCouponUrl;
    private String mPurchasePriceText;
    private String mShopId;
    /**
     * Created in initViews, filled by showBaseInfo, and handed to OrderDetail as the sku by the
     * share button.
     */
    private SkuInfo mCouponInfo;
    /**
     * One bundle reused for every similar-item tap. Each tap overwrites both keys before starting
     * the activity.
     */
    private Bundle mSimilarItemExtras;
    private String mTitle;
    /**
     * back to top
     */
    @BindView(R.id.fl_back_to_top)
    FrameLayout mBackToTopFl;
    @BindView(R.id.rbtn_back_to_top)
    RadioButton mBackToTopRbtn;
    @BindView(R.id.iv_back_to_top_bg)
    ImageView mBackToTopIv;
    /**
     * bottom button
     */
    @BindView(R.id.ll_tour_diy)
    LinearLayout mTourDiyLl;
    @BindView(R.id.tv_tour_diy)
    TextView mTourDiyTv;
    @BindView(R.id.ll_go_shopping)
    LinearLayout mGoShoppingLl;
    @BindView(R.id.tv_go_shopping)
    TextView mGoShoppingTv;

    /**
     * tabbar_details
     */
    @BindView(R.id.fl_titlebar)
    FrameLayout mTitlebarFl;
    @BindView(R.id.ll_titlebar_details_type)
    LinearLayout mTitlebarDetailsTypeLl;
    @BindView(R.id.ll_rule)
    LinearLayout mRuleLl;
    @BindView(R.id.iv_go_back)
    ImageView mGoBackIv;

    @BindView(R.id.btn_refresh_network)
    Button mNetWorkBtn;
    @BindView(R.id.ll_network_root)
    LinearLayout mNetWorkRootLl;
    @BindView(R.id.ll_wait_progress_bar)
    LinearLayout mWaitPbar;

    /**
     * 控制悬浮菜单
     */
    private int mSelectedTab = 0;
    /**
     * True while a scroll started by a tap should be repeated when the list goes idle. A touch
     * drag clears it.
     */
    private boolean mScrollingToTab = false;
    /**
     * Keyed by list position, header views included. Each entry keeps the height and top of that
     * row from the last time it was the first visible row.
     */
    private SparseArray<ChildScrollInfo> mChildOffsets = new SparseArray<>();
    private ArrayList<TextView> mTypeNameViews;
    private ArrayList<ImageView> mTypeUnderlineViews;

    /**
     * Updated on every onScroll. computeScrollDistance sums rows above this index.
     */
    private int mFirstVisibleItem = 0;

    /**
     * list
     */
    @BindView(R.id.listview)
    ListView mListView;

    /**
     * Set by the title bar height listener to height + statusHeight + 2 × (statusHeight / 2). With
     * a 48 px status bar and a 100 px height this gives 100 + 48 + 24 + 24 = 196. It is used as
     * the top offset when scrolling to a module.
     */
    private int mScrollThreshold;
    /**
     * Filled by the banner height listener in setImages. It is the base of both the fade range and
     * the tab thresholds.
     */
    private int mBannerHeight;

    /**
     * Does nothing, so an empty result leaves the page as it is.
     */
    @Override
    public void showEmptyView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_details;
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
    protected void initViews() {
        // Created before loading so the presenter callbacks, such as showBaseInfo, can write into
        // it right away.
        if (mCouponInfo == null) {
            mCouponInfo = new SkuInfo();
        }
        // mItemId comes from num_iid and mSourceType from is_ysd. Bundle.getInt returns 0 when
        // is_ysd is missing.
        Bundle extras = getIntent().getExtras();
        mItemId = extras.getString("num_iid");
        mSourceType = extras.getInt("is_ysd");
        //init
        initTitleBar();
        // Hides the blocking overlay before the first load starts.
        hideLoadingIndicator();
        initBackToTop();

        //create view
        createSimilarView();
        initClickListeners();
        //load data
        if (mPresenter == null) {
            mPresenter = new GoodsDetailPresenter(this);
        }
        // Results arrive later through the callbacks below, starting with setSectionsVisible and
        // onDetailLoaded.
        mPresenter.loadDetail(mItemId, mSourceType);
    }

    /**
     * 列表滚动到顶部按钮
     */
    private void initBackToTop() {
        mBackToTopFl.setVisibility(View.GONE);
        mBackToTopRbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag set, onScrollStateChanged issues the same scroll again when the
                // list goes idle. This corrects where a smooth scroll ended if row heights changed
                // along the way.
                mScrollingToTab = true;
                // Stores MODULE_BANNER (0) as the target and scrolls to the top of the list.
                scrollToTab(mSelectedTab = MODULE_BANNER);

            }
        });
        // Sets the button background drawable to alpha 240 out of 255.
        mBackToTopIv.getDrawable().setAlpha(240);
    }


    /**
     * 开启页面模块
     *
     * @param layoutId
     */
    private View inflateModule(@LayoutRes int layoutId) {
        // The list is passed as parent so layout params suit a ListView child. attachToRoot is
        // false because addHeaderView does the attaching.
        return LayoutInflater.from(this).inflate(layoutId, mListView, false);
    }

    /**
     * 创建图片展示视图
     */
    private View createBannerView() {
        // The banner is built in code, not inflated. createImageView and setImages need this field
        // to be set first.
        mBannerView = new BannerView(this);
        return mBannerView;
    }

    /**
     * 创建优惠券信息视图
     *
     * @return
     */
    private View createCouponView() {
        // The coupon callbacks (showBaseInfo, showPrice, showCoupon and the rest) write into these
        // fields, so setSectionsVisible must have created this view before they run.
        mCouponView = inflateModule(R.layout.module_commodity_coupon);
        mCouponRoot = (RelativeLayout) mCouponView.findViewById(R.id.rl_coupon_root);
        mGoodsNameTv = (TextView) mCouponView.findViewById(R.id.tv_goods_name);
        mOriginalPriceTv = (TextView) mCouponView.findViewById(R.id.tv_share_original_price);
        mMonthlySalesTv = (TextView) mCouponView.findViewById(R.id.tv_monthly_sales);
        mCouponLl = (LinearLayout) mCouponView.findViewById(R.id.ll_coupon);
        mDiscountCouponPriceTv = (TextView) mCouponView.findViewById(R.id.tv_discount_coupon_Price);
        mCouponDateTv = (TextView) mCouponView.findViewById(R.id.tv_discount_coupon_date_of_service);
        mSaveMoneyTv = (TextView) mCouponView.findViewById(R.id.tv_save_money);
        mPurchaseCountTv = (TextView) mCouponView.findViewById(R.id.tv_purchase_number_of_people);
        mPurchasePriceTv = (TextView) mCouponView.findViewById(R.id.tv_purchase_price);
        return mCouponView;
    }

    /**
     * 加载商店商品信息
     *
     * @return
     */
    private View createShopView() {
        // The shop callbacks (showLogo through showShipScore) write into these fields. They are
        // only set when setSectionsVisible was called with shopModule true.
        mShopView = inflateModule(R.layout.module_commodity_shop_details);
        mShopRoot = (RelativeLayout) mShopView.findViewById(R.id.rl_shop_root);
        mShopLogoIv = (ImageView) mShopView.findViewById(R.id.iv_shop_logo);
        mShopNameTv = (TextView) mShopView.findViewById(R.id.tv_shop_name);
        mOnlineStoreLl = (LinearLayout) mShopView.findViewById(R.id.ll_basic_online_store);
        mShopTypeIv = (ImageView) mShopView.findViewById(R.id.iv_shop_type);
        mProductGradeTv = (TextView) mShopView.findViewById(R.id.tv_product_info_grade);
        mSellerServiceTv = (TextView) mShopView.findViewById(R.id.tv_seller_service);
        mLogisticsServiceTv = (TextView) mShopView.findViewById(R.id.tv_logistics_service);
        mProductGradeIv = (ImageView) mShopView.findViewById(R.id.iv_info_grade);
        mSellerServiceIv = (ImageView) mShopView.findViewById(R.id.iv_seller_service);
        mLogisticsServiceIv = (ImageView) mShopView.findViewById(R.id.iv_logistics_service);
        return mShopView;
    }

    /**
     * 加载商品相似视图
     *
     * @return
     */
    private View createSimilarView() {
        mSimilarView = inflateModule(R.layout.module_commodity_similar_to_recommend);
        RecyclerView recyclerView = (RecyclerView) mSimilarView.findViewById(R.id.widget_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        mSimilarAdapter = new SimilarGoodsAdapter(this);
        recyclerView.setAdapter(mSimilarAdapter);
        // The tapped position indexes the presenter's detail items. That item's id and source type
        // open a new instance of this same activity.
        mSimilarAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (mSimilarItemExtras == null) {
                    mSimilarItemExtras = new Bundle();
                }
                mSimilarItemExtras.putString("num_iid",
                        mPresenter.getDetailItem(position).getNumIid());
                mSimilarItemExtras.putInt("is_ysd", mPresenter.getDetailItem(position).getIsYsd());
                ActivityUtils.startActivity(CommodityDetailsActivity.this, CommodityDetailsActivity.class,
                        mSimilarItemExtras);
            }

        });
        return mSimilarView;
    }

    /**
     * 初始化标题栏
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTitleBar() {
        mGoBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Returns true for every touch, so touches on the title bar never reach the list
        // underneath.
        mTitlebarFl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // adjust layout for status bar
        ViewUtils.observeHeight(mTitlebarFl, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                int statusHeight = StatusBarUtils.getStatusBarHeight(CommodityDetailsActivity.this);
                // Half the status bar height is used as extra padding. A 48 px status bar gives 72
                // px top padding and 24 px bottom padding.
                int statusPadding = statusHeight / 2;
                mTitlebarFl.setPadding(0, statusHeight + statusPadding, 0, statusPadding);
                mScrollThreshold = height + statusHeight + statusPadding + statusPadding;
            }
        });
        // The tab row stays hidden until updateTitleBar sees a positive scroll distance.
        mTitlebarDetailsTypeLl.setVisibility(View.GONE);

    }

    /**
     * 初始化监听事件
     */
    @SuppressLint("CheckResult")
    private void initClickListeners() {
        // observeClicks returns a stream that emits on each click. The subscriptions are not
        // stored.
        ClickHelper.observeClicks(mRuleLl).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                DialogRuleFragment.getInstance().show(getSupportFragmentManager(),
                        DialogRuleFragment.tag);
            }
        });
        ClickHelper.observeClicks(mTourDiyLl).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // A logged-out user is sent to the login guidance screen, and nothing else
                // happens.
                if (!UserPrefs.isLoggedIn(CommodityDetailsActivity.this)) {
                    ActivityUtils.startActivity(CommodityDetailsActivity.this, LoginGuidanceActivity.class);
                    return;
                }
                // Fills the shared OrderDetail instance, overwriting earlier values. It is posted
                // as a sticky EventBus event so ShareCreatActivity can receive it after it starts
                // and registers.
                OrderDetail orderDetail = OrderDetail.getInstance();
                orderDetail.setSku(mCouponInfo);
                orderDetail.setImages(mPresenter.getPicUrls());
                orderDetail.setShopName(mPresenter.getTitle());
                orderDetail.setStatus(mOriginalPrice);
                orderDetail.setPayMethod(mPrice);
                orderDetail.setCreateTime(mPurchasePriceText);
                orderDetail.setTotalPrice(mPresenter.getPrice());
                orderDetail.setOrderId(mCouponUrl);
                EventBusUtils.postSticky(orderDetail);
                ActivityUtils.startActivity(CommodityDetailsActivity.this, ShareCreatActivity.class);
            }
        });
        ClickHelper.observeClicks(mGoShoppingLl).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!UserPrefs.isLoggedIn(CommodityDetailsActivity.this)) {
                    ActivityUtils.startActivity(CommodityDetailsActivity.this, LoginGuidanceActivity.class);
                    return;
                }
                // Blocks the page while collectActivity runs. onResume hides the overlay when the
                // user comes back.
                showLoading(true);
                // Takes the first picture URL, so the presenter must hold at least one picture by
                // the time this button is tapped.
                String img_url = mPresenter.getPicUrls().get(0);
                // Sends the stored coupon URL, the shop id, the service token and the first
                // picture to the presenter.
                mPresenter.collectActivity(mCouponUrl, mShopId,
                        UserPrefs.getServiceToken(CommodityDetailsActivity.this), img_url);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the overlay raised by the shopping button when this page returns to the
        // foreground.
        if (mWaitPbar != null) {
            showLoading(false);
        }
    }

    /**
     * 隐藏加载状态
     */
    private void hideLoadingIndicator() {
        showLoading(false);

    }

    /**
     * 恢复控件的颜色
     *
     * @param color
     * @param alpha
     */
    private void setTypeTabColor(int color, int alpha) {
        if (mPresenter == null) {
            return;
        }
        // Tabs are created lazily in addTab. Until then there is nothing to colour. The loop
        // expects at least getTabCount() entries in both lists.
        if (mTypeNameViews == null) {
            return;
        }
        // The bound comes from the presenter's tab count, not the list sizes.
        for (int i = 0; i < mPresenter.getTabCount(); i++) {
            mTypeNameViews.get(i).setTextColor(color);
            mTypeUnderlineViews.get(i).setAlpha(alpha);
        }

    }

    /**
     * 选中控件和未选中空间的样式
     *
     * @param position
     */
    private void selectTypeTab(int position) {
        if (mPresenter == null) {
            return;
        }
        if (mTypeNameViews == null) {
            return;
        }
        // The chosen tab gets 14→15 sp text and a visible underline. The rest get 14 sp and
        // INVISIBLE underlines, which keep their space so the row does not shift.
        for (int i = 0; i < mPresenter.getTabCount(); i++) {
            if (position == i) {
                mTypeNameViews.get(position).setTextSize(15);
                mTypeUnderlineViews.get(position).setVisibility(View.VISIBLE);
            } else {
                mTypeNameViews.get(i).setTextSize(14);
                mTypeUnderlineViews.get(i).setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 滚动到对应的视图
     *
     * @param position
     */
    private void scrollToTab(int position) {
        // Scrolls so the target header lands just below the title bar, offset by mScrollThreshold,
        // taking 50 ms. The position is a list index, so the MODULE_ constants must match the
        // order in which setSectionsVisible adds the headers.
        mListView.smoothScrollToPositionFromTop(position, mScrollThreshold, 50);
    }


    /**
     * listview 适配器的头部刷新,监听事件
     */
    @Override
    public void onDetailLoaded() {
        // Created once and reused when a retry calls onDetailLoaded again.
        if (mListAdapter == null) {
            mListAdapter = new ProductListAdapter(this);
        }
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The flag is not cleared on idle, so each later idle state repeats the scroll to
                // mSelectedTab until a touch drag clears it.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mScrollingToTab) {
                        scrollToTab(mSelectedTab);
                    }

                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // A drag by the user cancels any pending tap scroll.
                    mScrollingToTab = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Stored so computeScrollDistance knows how many rows lie above the visible area.
                mFirstVisibleItem = firstVisibleItem;

                View childView = view.getChildAt(0);
                if (childView != null) {
                    // An existing entry is reused. append replaces the value when the key is
                    // already present.
                    ChildScrollInfo childInfo = mChildOffsets.get(firstVisibleItem);
                    if (childInfo == null) {
                        childInfo = new ChildScrollInfo();
                    }
                    // The top is zero or negative when the first row is partly scrolled off. For
                    // example, top = -50 means 50 px of that row are hidden.
                    childInfo.height = childView.getHeight();
                    childInfo.top = childView.getTop();
                    mChildOffsets.append(firstVisibleItem, childInfo);

                    // update list scroll
                    int scrollStart = computeScrollDistance();

                    // update back-to-top button
                    RecyclerViewUtils.updateBackToTop(mBackToTopFl, scrollStart);

                    // update titlebar & categorybar
                    updateTitleBar(scrollStart);

                }
            }

        });
    }

    /**
     * 获取服务token
     *
     * @return
     */
    @Override
    public String getToken() {
        // Reads the token saved under service_token and casts the stored value to String.
        return (String) PrefsUtils.getString(CommodityDetailsActivity.this, "service_token");

    }

    /**
     * 重置悬浮按钮的样式:默认显示第一个
     */
    @Override
    public void resetTitleBarStyle() {
        // Selects tab 0 and makes every tab label and underline fully transparent, matching an
        // unscrolled page.
        selectTypeTab(MODULE_BANNER);
        setTypeTabColor(Color.argb(0, 0, 0, 0), 0);

    }

    private void showNetworkError() {
        setLoadFailed(true);
    }

    @Override
    public void hideLoading() {
        setLoadFailed(false);
    }

    @Override
    public void setLoadFailed(boolean visible) {
        // isErrorShown reads this same visibility, so both methods stay consistent.
        mNetWorkRootLl.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    @Override
    public boolean isErrorShown() {
        return mNetWorkRootLl.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showError() {
        showNetworkError();
        // The retry hides the error and reloads the same item. The listener is replaced each time
        // showError runs.
        mNetWorkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadFailed(false);
                mPresenter.loadDetail(mItemId,mSourceType);
            }
        });
    }

    /**
     * Adds the recorded heights of all rows above the first visible one, then subtracts that row's
     * top. Rows with no entry count as 0. With rows 0 and 1 recorded at 600 and 400, and row 2
     * first with top -50, the result is 600 + 400 + 50 = 1050.
     */
    private int computeScrollDistance() {
        int scrollY = 0;
        // totally scrolled distance
        for (int i = 0; i < mFirstVisibleItem; i++) {
            ChildScrollInfo info = mChildOffsets.get(i);
            if (info != null) {
                scrollY += info.height;
            }
        }
        ChildScrollInfo info = mChildOffsets.get(mFirstVisibleItem);
        // With no entry for the first visible row, a fresh one with top 0 is used, so nothing is
        // subtracted.
        if (info == null) {
            info = new ChildScrollInfo();
        }
        scrollY -= info.top;
        return scrollY;
    }

    /**
     * 并设置动态背景色
     *
     * @param scrollY
     */
    private void updateTitleBar(int scrollY) {
        // The tab row appears as soon as the page is scrolled at all.
        mTitlebarDetailsTypeLl.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
        // With banner 800, coupon 300, shop 200 and title bar 150, tab switching starts at 1150.
        // With similar height 250 the next threshold is 1400. A scroll of 1200 passes
        // MODULE_COUPON's value 1 as the tab index, and 1400 or more passes MODULE_SHOP's value 2.
        if (scrollY >= getTabSwitchStart() && scrollY < getSimilarScrollStart()) {
            selectTypeTab(MODULE_COUPON);
        } else if (scrollY >= getSimilarScrollStart()) {
            selectTypeTab(MODULE_SHOP);
        } else {
            selectTypeTab(MODULE_BANNER);
        }
        updateTitleBarAlpha(scrollY);
    }

    /**
     * 设置动态背景色
     *
     * @param scrollY
     */
    private void updateTitleBarAlpha(int scrollY) {
        // Below or at zero the bar and labels are transparent. Past the fade range they are opaque
        // white and grey 51.
        if (scrollY <= 0) {
            mTitlebarFl.setBackgroundColor(Color.argb(0, 0, 0, 0));
            setTypeTabColor(Color.argb(0, 0, 0, 0), 0);
        } else if (scrollY <= getBannerScrollRange()) {
            // This branch runs only when 1 ≤ scrollY ≤ range, so the divisor is at least 1. With
            // range 650 and scrollY 325, alpha is 127.5, and the cast makes it 127.
            float alpha = ((float) scrollY / getBannerScrollRange()) * 255;
            mTitlebarFl.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            setTypeTabColor(Color.argb((int) alpha, 51, 51, 51), (int) alpha);
        } else {
            mTitlebarFl.setBackgroundColor(Color.argb(255, 255, 255, 255));
            setTypeTabColor(Color.argb(255, 51, 51, 51), 255);

        }

    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(this);
    }

    @Override
    public ImageView createImageView(String url) {
        // Needs mBannerView, so setSectionsVisible must have added the banner first.
        return mBannerView.createImageView(url);
    }

    @Override
    public void setImages(ArrayList<ImageView> imageViews) {
        // The banner pages are the image views built through createImageView.
        mBannerView.setViewPagerData(imageViews);
        mBannerView.start();
        /**点击图片进入大图浏览*/
        mBannerView.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Fills the shared picker state with all picture URLs and passes the tapped
                // position to setMaxCount. It is posted sticky so PhotoViewerActivity receives it
                // after starting.
                PhotoPickerState state = PhotoPickerState.getInstance();
                state.setSelectedPaths(mPresenter.getPicUrls());
                state.setThumbnails(null);
                state.setMaxCount(position);
                //通过EventBus将更新事件发送出去
                EventBusUtils.postSticky(state);
                ActivityUtils.startActivity(CommodityDetailsActivity.this, PhotoViewerActivity.class);

            }
        });
        // Feeds getBannerScrollRange and getTabSwitchStart once the banner is laid out.
        ViewUtils.observeHeight(mBannerView, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                mBannerHeight = height;
            }
        });

    }

    @Override
    public void showBaseInfo(String spu_name, int stock, int platform, int sales, String skuCode) {
        // The same name goes to the title view and to mCouponInfo, which the share button passes
        // on.
        mTitle = spu_name;
        mGoodsNameTv.setText(spu_name);
        mGoodsNameTv.setEllipsize(TextUtils.TruncateAt.END);
        mGoodsNameTv.setSingleLine(true);
        mCouponInfo.setStock(stock);
        mCouponInfo.setPrice(platform);
        mCouponInfo.setSales(sales);
        mCouponInfo.setSkuCode(skuCode);
        mCouponInfo.setSkuName(spu_name);

        // The platform icon is applied only when setLevelIcon returns false.
        if (!LevelIcons.setLevelIcon(this, mCouponInfo, mGoodsNameTv)) {
            LevelIcons.setPlatformIcon(this, mCouponInfo, mGoodsNameTv);
        }
    }

    @Override
    public void showPrice(String original_price) {
        mOriginalPrice = original_price;
        // Builds the resource label, then " ¥ ", then the price string as received.
        mOriginalPriceTv.setText(ViewUtils.newStringBuilder()
                .append(getResources().getString(R.string.original_price))
                .append(" ¥ ").append(original_price).toString());
    }

    @Override
    public void showUserType(int monthly_sales) {
        // The count is turned into a string before formatting.
        ViewUtils.setMonthlySales(this, mMonthlySalesTv, String.valueOf(monthly_sales));
    }


    @Override
    public void showCoupon(double price, String valid_date_start, String valid_date_end) {
        // Stores the coupon value as Java prints a double, so 5 becomes "5.0". The share button
        // later copies it into OrderDetail.
        mPrice = String.valueOf(price);
        mDiscountCouponPriceTv.setText(ViewUtils.formatNumber(Double.parseDouble(String.valueOf(price)), null, getResources().getString(R.string.discount_coupon_Price)));
    }

    @Override
    public void showCouponTime(String valid_date_start, String valid_date_end) {
        // Shows the start and end dates joined by a spaced dash, after a fixed label.
        mCouponDateTv.setText(ViewUtils.newStringBuilder().append("使用期限： ").append(valid_date_start).append("  -  ").append(valid_date_end).toString());
    }

    @Override
    public void hideCoupon() {
        // Hides only the coupon row. The other parts of the coupon module stay visible.
        mCouponLl.setVisibility(View.GONE);
    }

    @Override
    public void showCommission(double saving) {
        // The prefix is the save_money text followed by " ¥".
        mSaveMoneyTv.setText(ViewUtils.formatNumber(saving, getResources().getString(R.string.save_money) + " ¥", null));
    }

    @Override
    public void showRemainCount(int amount_day) {
        // Builds two spaces, the resource text, a space, the count and a trailing unit character.
        mPurchaseCountTv.setText(ViewUtils.newStringBuilder().append("  ")
                .append(getResources().getString(R.string.today_has_been_robbed))
                .append(" ")
                .append(amount_day).append("人").toString());
    }

    @Override
    public void showCouponPrice(double platform_price) {
        // The price is formatted by formatPrice, parsed back to a double, then formatted again
        // with the "¥ " prefix.
        mPurchasePriceTv.setText(ViewUtils.formatNumber(Double.parseDouble(ViewUtils.formatPrice(platform_price)), "¥ ", null));
        //设置文本加粗
        mPurchasePriceTv.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        mPurchasePriceTv.getPaint().setAntiAlias(true); // 抗锯齿
        // Enlarges the text 1.5 times from index 2 to the end, which skips the two-character "¥ "
        // prefix. In "¥ 19.9", only "19.9" is enlarged.
        SpanUtils.setRelativeSize(mPurchasePriceTv, mPurchasePriceTv.getText().toString(), 1.5f,
                2, mPurchasePriceTv.getText().toString().length());
        // The trimmed display text is what the share button puts into OrderDetail.
        mPurchasePriceText = mPurchasePriceTv.getText().toString().trim();

        // record the height of the module
        ViewUtils.observeHeight(mCouponView, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                // Feeds getTabSwitchStart once the coupon module is laid out.
                mCouponHeight = height;
            }
        });
    }

    @Override
    public void setNumIid(String couponUrl) {
        // The value stored here is used as mCouponUrl by collectActivity and by OrderDetail.
        mCouponUrl = couponUrl;
    }

    @Override
    public void setCouponUrl(String shop_id) {
        // The value stored here becomes mShopId, which the shopping button sends to
        // collectActivity.
        mShopId = shop_id;
    }

    @Override
    public void showLogo(String shop_logo) {
        ImageLoader.loadImage(this, shop_logo, mShopLogoIv);
    }

    @Override
    public void showSellerId(String shop_name) {
        mShopNameTv.setText(shop_name);
    }

    @Override
    public void showShopTypeB() {
        // Hides the row that showShopDsr fills with rate icons.
        mOnlineStoreLl.setVisibility(View.GONE);
    }

    @Override
    public void showShopTypeC() {
        // Hides only the shop type icon.
        mShopTypeIv.setVisibility(View.GONE);
    }


    @Override
    public void showShopDsr(int store_level) {
        // Fills mOnlineStoreLl according to store_level.
        RateIconBar.showRateIcons(this, mOnlineStoreLl, store_level);
    }

    @Override
    public void showDescScore(double grade) {
        // Label, a space, then the score as Java prints a double, for example "4.8".
        mProductGradeTv.setText(ViewUtils.newStringBuilder().append(getResources().getString(R.string.product_info_grade)).append(" ").append(grade).toString());
        setStoreLevelIcon(mProductGradeIv, grade);
    }

    @Override
    public void showServiceScore(double grade) {
        mSellerServiceTv.setText(ViewUtils.newStringBuilder().append(getResources().getString(R.string.seller_service)).append(" ").append(grade).toString());
        setStoreLevelIcon(mSellerServiceIv, grade);
    }

    @Override
    public void showShipScore(double grade) {
        mLogisticsServiceTv.setText(ViewUtils.newStringBuilder().append(getResources().getString(R.string.logistics_service)).append(" ").append(grade).toString());
        // The shop height is observed from here, after the last shop score has been set.
        setStoreLevelIcon(mLogisticsServiceIv, grade);

        // record the height of the module
        ViewUtils.observeHeight(mShopView, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                mShopHeight = height;
            }
        });
    }

    private void setStoreLevelIcon(ImageView view, double value) {
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Scores from 4.8 up show the high icon, scores from 4.7 below 4.8 the flat icon, and
        // scores below 4.7 the low icon.
        if (value >= 4.8) {
            view.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.img_shop_store_level_hight));
        } else if (value >= 4.7) {
            view.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.img_shop_store_level_flat));
        } else if (value < 4.7) {
            view.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.img_shop_store_level_low));
        }
    }


    @Override
    public void showDetailItems(List<CouponResponse.ProductDetail.ProductItem> productDetails) {
        // Passes the list together with its size to the adapter.
        mSimilarAdapter.updateItems(productDetails, productDetails.size());

        // record the height of the module
        ViewUtils.observeHeight(mSimilarView, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                // Feeds getSimilarScrollStart, which decides when the third tab is highlighted.
                mSimilarHeight = height;
            }
        });

    }


    @Override
    public void addTab(String type_name, final int position, final boolean hasExtra) {

        // Both lists are created by the first tab. Each later tab adds at the same index in both
        // lists and in the tab row, and the colouring loops rely on this.
        if (mTypeNameViews == null) {
            mTypeNameViews = new ArrayList<>();
        }
        if (mTypeUnderlineViews == null) {
            mTypeUnderlineViews = new ArrayList<>();
        }

        View tabView = LayoutInflater.from(this).
                inflate(R.layout.item_commodity_titlebar_details_type, mTitlebarDetailsTypeLl, false);
        TextView nameView = (TextView) tabView.findViewById(R.id.tv_type_name);
        ImageView underlineView = (ImageView) tabView.findViewById(R.id.iv_underline);
        // Every tab starts unselected. selectTypeTab later enlarges one of them.
        nameView.setTextSize(14);
        underlineView.setVisibility(View.INVISIBLE);
        nameView.setText(type_name);

        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollingToTab = true;
                // Turns a tab index into a list position. Tab 0 is always the banner. Tabs 1 and 2
                // point one row further down when hasExtra is set, so the choice depends on which
                // headers setSectionsVisible actually added.
                if (position == 0) {//商品
                    mSelectedTab = MODULE_BANNER;
                } else if (position == 1) {
                    if (hasExtra) {
                        mSelectedTab = MODULE_SIMILAR;
                    } else {
                        mSelectedTab = MODULE_SHOP;
                    }
                } else {
                    if (hasExtra) {
                        mSelectedTab = MODULE_RECOMMEND;
                    } else {
                        mSelectedTab = MODULE_SIMILAR;
                    }
                }
                scrollToTab(mSelectedTab);
            }
        });
        // The index here must match the tab's child index in mTitlebarDetailsTypeLl, which
        // disableTab uses.
        mTypeNameViews.add(nameView);
        mTypeUnderlineViews.add(underlineView);
        mTitlebarDetailsTypeLl.addView(tabView);
    }

    @Override
    public void disableTab(int pos) {
        // Hides the tab by child index. Its views stay in both lists, so the colouring and
        // selection loops still update them.
        mTitlebarDetailsTypeLl.getChildAt(pos).setVisibility(View.GONE);
    }

    @Override
    public void openTaobaoLink(final String url) {
        Logger.info("淘宝链接: " + url);
        // Logs the link, then hands it to AlibcHelper with the flag false.
        AlibcHelper.openTradeUrl(this, url, false);
    }

    @Override
    public void showDescImages(List<CouponResponse.ProductDetail.ProductImage> productImages) {
        // Replaces the description images shown below the header modules.
        mListAdapter.setItems(productImages);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCommission(double value) {
        // The same value feeds both bottom labels, each with its own prefix and the same unit.
        mTourDiyTv.setText(ViewUtils.formatNumber(value, "赚 ¥", "元"));
        mGoShoppingTv.setText(ViewUtils.formatNumber(value, "省 ¥", "元"));
    }

    @Override
    public void setSectionsVisible(boolean shopModule, boolean similarModule) {
        // The order of adding sets the list positions the MODULE_ values refer to. With the shop
        // module off and the similar module on, the similar row sits at position 2.
        mListView.addHeaderView(createBannerView());
        mListView.addHeaderView(createCouponView());
        if (shopModule) {
            mListView.addHeaderView(createShopView());
        }
        if (similarModule) {
            mListView.addHeaderView(createSimilarView());
        }
    }

    /**
     * 显示加载状态
     *
     * @param show
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void showLoading(final boolean show) {
        // The touch listener returns show, so the overlay absorbs touches only while it is
        // visible.
        mWaitPbar.setVisibility(show ? View.VISIBLE : View.GONE);
        mWaitPbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return show;
            }
        });
    }

    /**
     * 获取标题栏渐变的滚动范围
     *
     * @return
     */
    private int getBannerScrollRange() {
        // This is how far the page scrolls before the banner's bottom meets the title bar's
        // bottom, for example 800 − 150 = 650.
        return mBannerHeight - mTitlebarFl.getHeight();
    }


    /**
     * 获取相似商品的悬浮
     *
     * @return
     */
    private int getTabSwitchStart() {
        // A hidden shop view counts as zero height even if an earlier height was recorded.
        if (mShopView != null && mShopView.getVisibility() == View.GONE) {
            mShopHeight = 0;
        }
        return mBannerHeight + mCouponHeight
                + mShopHeight - mTitlebarFl.getHeight();
    }

    private int getSimilarScrollStart() {
        // Adds the similar row height to the first threshold, giving the point where the third tab
        // takes over.
        return getTabSwitchStart() + mSimilarHeight;
    }

    /**
     * Uses the same thresholds as setStoreLevelIcon: 0 for high, 1 for flat (4.7 below 4.8), and
     * 2 for low.
     */
    private int getStoreLevel(double value) {
        if (value >= 4.8) {
            return 0;
        }
        if (value >= 4.7) {
            return 1;
        }
        return 2;
    }

    /**
     * One record per list row. Missing rows fall back to a fresh instance with zero height and
     * top.
     */
    class ChildScrollInfo {
        int height = 0;
        int top = 0;
    }
}
