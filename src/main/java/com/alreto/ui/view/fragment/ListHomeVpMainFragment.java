/*
 * Builds the home screen as one vertical list: three header views (an auto-playing banner, a
 * five-column shortcut grid and a two-column activity grid) stacked above a paged product list. A
 * PagedListPresenter feeds the screen by calling back into the show* methods of
 * CartContract.CartView, and those methods write into the banner and the adapters built during
 * initData. Pull-to-refresh restarts the presenter, load-more asks it for the next page, and a
 * scroll listener shows or hides a back-to-top button. Taps on headers and products open other
 * screens, and every click handler passes its data through one shared Bundle.
 */
package com.alreto.ui.view.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.api.UserPrefs;
import com.alreto.custom.CustomGridView;
import com.alreto.custom.MultiPageLayout;
import com.alreto.custom.banner.Banner;
import com.alreto.custom.banner.BannerCallbacks;
import com.alreto.custom.refreshlayout.CustomRefreshLayout;
import com.alreto.custom.refreshlayout.RefreshCallbacks;
import com.alreto.custom.refreshlayout.RefreshHelper;
import com.alreto.recyclerview.HeaderRecyclerAdapter;
import com.alreto.recyclerview.ItemClickHelper;
import com.alreto.recyclerview.RecyclerViewUtils;
import com.alreto.ui.contract.CartContract;
import com.alreto.ui.model.AddressInfo;
import com.alreto.ui.model2.ConfigResponse;
import com.alreto.ui.model2.HomeResponse;
import com.alreto.ui.presenter.PagedListPresenter;
import com.alreto.ui.view.adapter.GoodsSimpleAdapter;
import com.alreto.ui.view.adapter.HomeGridAdapter;
import com.alreto.ui.view.adapter.HomeHorizontalAdapter;
import com.alreto.ui.view.activity.CommodityDetailsActivity;
import com.alreto.ui.view.activity.LoginGuidanceActivity;
import com.alreto.ui.view.activity.PopularCateTitleActivity;
import com.alreto.ui.view.activity.WebViewActivity;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.util.ActivityUtils;
import com.alreto.util.DensityUtils;
import com.alreto.util.EventBusUtils;
import com.alreto.util.ImageLoader;
import com.alreto.util.NetworkUtils;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.Logger;

import java.util.List;

public class ListHomeVpMainFragment extends BaseListFragment implements CartContract.CartView {

    @BindView(R.id.custom_refreshlayout)
    CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.widget_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_back_to_top)
    FrameLayout mBackToTopFl;
    @BindView(R.id.iv_back_to_top_bg)
    ImageView mBackToTopIv;
    @BindView(R.id.rbtn_back_to_top)
    RadioButton mBackToTopRbtn;
    // 快捷菜单Grid布局
    private GridView specialGridView;
    // banner
    public Banner banner;
    private HomeHorizontalAdapter specialGridAdapter;
    private HomeGridAdapter activityGridAdapter;
    private Resources resources;
    /**
     * Created lazily and reused by every click handler; only openChannel clears it, so other
     * handlers add their keys on top of whatever an earlier click left in it.
     */
    private Bundle extras;
    // 首页弹窗数据
    private AddressInfo popupData;
    // 大Grid布局
    private CustomGridView activityGridView;
    private RefreshHelper refreshHelper;
    // 商品列表适配器
    private GoodsSimpleAdapter goodsAdapter;
    /**
     * Wraps goodsAdapter and places the three header views before its product rows, so list
     * positions include the headers.
     */
    private HeaderRecyclerAdapter recyclerAdapter;

    private PagedListPresenter presenter;

    @Override
    protected void initData() {
        // Views and adapters are built before the presenter exists, because the presenter's show*
        // callbacks write into the banner and adapters created in these two calls.
        initRefreshLayout();
        initRecyclerView();
        presenter = new PagedListPresenter(this);
        presenter.start();
    }

    // 顶部滚动
    @Override
    public void showBanners(final List<ConfigResponse.AppConfig.Banners.BannerItem> banners) {

        // With exactly two banners the caller's list is doubled in place by appending copies of
        // the first and second (A,B becomes A,B,A,B) and havaData is passed as true. Any other
        // count is passed unchanged with false.
        boolean havaData = false;
        if (banners.size() == 2) {
            banners.add(banners.get(0));
            banners.add(banners.get(1));
            havaData = true;
        }

        banner.setImages(banners.size(), havaData)
                .build()
                .refreshDots()
                .setImageLoader(new BannerCallbacks.OnLoadImageListener() {
                    @Override
                    public void onLoadImage(ImageView imageView, int i) {
                        // The loader indexes the same list, so for two banners positions 2 and 3
                        // load the copied entries.
                        if (!banners.isEmpty()) {
                            ImageLoader.loadOssImage(getActivity(), banners.get(i).getImageUrl(), imageView);
                        }
                    }
                })
                .setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // Only logged-in users follow a banner link; everyone else is sent to the
                        // login guidance screen.
                        if (UserPrefs.isLoggedIn(getActivity())) {
                            // The link and title are read through presenter.getGoodsAt(position);
                            // an empty link opens nothing.
                            String loadurl = presenter.getGoodsAt(position).getLinkUrl();
                            if (TextUtils.isEmpty(loadurl)) {
                                return;
                            }
                            if (extras == null) {
                                extras = new Bundle();
                            }
                            extras.putString("load_url", loadurl);
                            extras.putString("title_name", presenter.getGoodsAt(position).getTitle());
                            ActivityUtils.startActivity(getActivity(), WebViewActivity.class, extras);
                        } else {
                            ActivityUtils.startActivity(getActivity(), LoginGuidanceActivity.class);
                        }

                    }
                })
                .apply();
    }


    // 特殊结构
    @Override
    public void showFunctionAds(List<ConfigResponse.AppConfig.Banners.FunctionAd> list) {
        // Replaces the shortcut grid's items wholesale and redraws it.
        specialGridAdapter.setItems(list);
        specialGridAdapter.notifyDataSetChanged();
    }

    // 大结构
    @Override
    public void showActiveLinks(List<ConfigResponse.AppConfig.Banners.ActiveLink> list) {
        activityGridAdapter.setItems(list);
        activityGridAdapter.notifyDataSetChanged();
    }

    // 底部list
    @Override
    public void showItems(List<HomeResponse.ProductEntry> goods, int totalCount) {
        // goodsAdapter receives the whole list and the total. Range notifications start at
        // goodsAdapter.getDataCount() and span totalCount, then notifyDataSetChanged redraws
        // everything, headers included.
        goodsAdapter.setData(goods, totalCount);
        recyclerAdapter.notifyItemRangeInserted(goodsAdapter.getDataCount(), totalCount);
        recyclerAdapter.notifyItemRangeChanged(goodsAdapter.getDataCount(), totalCount);
        recyclerAdapter.notifyDataSetChanged();
    }

    // 刷新结束
    @Override
    public void finishRefresh() {
        if (refreshHelper != null) refreshHelper.finishRefresh();
    }

    // 加载更多结束
    @Override
    public void stopLoadingMore() {
        // Load-more finishes by showing the no-more-data footer rather than simply stopping the
        // spinner.
        if (refreshHelper != null) refreshHelper.showNoMoreData();
    }


    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getActivity());
    }


    private int headerHeight;

    /**
     * 初始化下拉刷新
     */
    private void initRefreshLayout() {
        // The same helper owns both gestures. Refresh marks the presenter as refreshing with more
        // pages available and restarts it; load-more marks it refreshing, clears hasMore, then
        // requests the next page.
        refreshHelper = RefreshHelper.getInstance()
                .bindLayout(mRefreshLayout)
                .setListeners(new RefreshCallbacks.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        //刷新时需要做的事
                        presenter.setRefreshing(true);
                        // hasMore is reset to true so paging can continue after a refresh.
                        presenter.setHasMore(true);
                        presenter.start();
                    }
                }, new RefreshCallbacks.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        //加载更多时需要做的事
                        presenter.setRefreshing(true);
                        // hasMore is cleared before the request, so a new load-more depends on the
                        // presenter setting it again.
                        presenter.setHasMore(false);
                        presenter.loadNextPage();
                    }
                })
                .bindScrollListener(null);
    }

    /**
     * RecyclerView的逻辑
     */
    private void initRecyclerView() {
        // The button starts hidden; updateBackToTop decides its visibility from the scroll
        // distance on each scroll.
        mBackToTopFl.setVisibility(View.GONE);
        mBackToTopRbtn.setOnClickListener(v -> mRecyclerView.scrollToPosition(0));
        // 240 of 255 leaves the background image almost fully opaque.
        mBackToTopIv.getDrawable().setAlpha(240);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        goodsAdapter = new GoodsSimpleAdapter(getActivity());
        recyclerAdapter = new HeaderRecyclerAdapter<>(goodsAdapter);
        // Header order here is the on-screen order: banner, shortcut grid, activity grid.
        // createSpecialHeader must run before createActivityHeader because it caches resources,
        // which the activity grid's click handler reads.
        recyclerAdapter.addHeaderView(createBannerHeader());
        recyclerAdapter.addHeaderView(createSpecialHeader());
        recyclerAdapter.addHeaderView(createActivityHeader());

        mRecyclerView.setAdapter(recyclerAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Measured with the header heights included, so the distance grows while the
                // headers scroll out of view.
                int scrollDistance = RecyclerViewUtils.computeScrollYWithHeader(recyclerView);

                Logger.error("当前滑动距离: " + scrollDistance + " :当前Header总高度: " + headerHeight);
                // 根据滑动距离显示或隐藏回到顶部按钮
                RecyclerViewUtils.updateBackToTop(mBackToTopFl, scrollDistance);
            }
        });

        // 列表底部点击,打开详情界面
        recyclerAdapter.setOnItemListeners(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // 打开详情页
                if (extras == null) {
                    extras = new Bundle();
                }
                // The product id and is_ysd flag come from presenter.getItemAt with the position
                // the wrapper adapter reports.
                extras.putString("num_iid", presenter.getItemAt(position).getNumIid());
                extras.putInt("is_ysd", presenter.getItemAt(position).getIsYsd());
                ActivityUtils.startActivity(getActivity(), CommodityDetailsActivity.class, extras);
            }
        }, null);
    }

    /**
     * 初始化Banner的数据
     */
    public View createBannerHeader() {
        // Inflated with no parent; the header adapter attaches the view later.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.module_banner, null);
        banner = (Banner) view.findViewById(R.id.banner);
        // Height is 110dp converted to pixels. Images are center-cropped to fill it, and 3 is
        // handed to setInterval for auto-play.
        banner.setDotStyle(5, 5, 5, 5, 6.8f, 6.8f)
                .setBannerHeight(DensityUtils.dip2px(getActivity(), 110))
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .setInterval(3);
        return view;
    }

    /**
     * 特殊结构
     *
     * @return View
     */
    private View createSpecialHeader() {
        // Cached once. Both grids' click handlers read this field later, so it must be set before
        // any tap.
        if (resources == null) {
            resources = getActivity().getResources();
        }
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.header_main_special, null);
        specialGridView = (GridView) rootView.findViewById(R.id.widget_gridview);
        //设置GridView列数
        specialGridView.setNumColumns(5);
        if (specialGridAdapter == null) {
            specialGridAdapter = new HomeHorizontalAdapter(getActivity());
        }
        specialGridView.setAdapter(specialGridAdapter);
        specialGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each position maps to a channel title string and a nav number for openChannel;
                // positions past 4 do nothing.
                switch (position) {
                    case 0:
                        openChannel(resources.getString(R.string.channel_super_seckill), 133);
                        break;
                    case 1:
                        openChannel(resources.getString(R.string.channel_brand_list), 24);
                        break;
                    case 2:
                        openChannel(resources.getString(R.string.channel_popularity), 43);
                        break;
                    case 3:
                        openChannel(resources.getString(R.string.channel_pinkage), 5);
                        break;
                    case 4:
                        openChannel(resources.getString(R.string.channel_overseas), 61);
                        break;
                }
            }
        });
        return rootView;
    }


    /**
     * 大结构
     *
     * @return View
     */
    private View createActivityHeader() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.header_main_activity, null);
        activityGridView = (CustomGridView) rootView.findViewById(R.id.widget_gridview);

        // 1dp gaps between cells let the grey grid background show through as thin dividers.
        int space = DensityUtils.dip2px(getActivity(), 1);
        activityGridView.setHorizontalSpacing(space);
        activityGridView.setVerticalSpacing(space);
        activityGridView.setBackgroundColor(Color.parseColor("#F8F8F8"));
        activityGridView.setNumColumns(2);
        if (activityGridAdapter == null) {
            activityGridAdapter = new HomeGridAdapter(getActivity());
        }
        activityGridView.setAdapter(activityGridAdapter);
        activityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 opens an invite web page for the current user; the other three
                // positions open channels.
                switch (position) {
                    case 0:
                        openChannel(resources.getString(R.string.channel_tqg_or_jhs), 79);
                        break;
                    case 1:
                        if (extras == null) {
                            extras = new Bundle();
                        }
                        // The page address is the base path, a slash, then the logged-in user's id
                        // as the last segment.
                        String url = ViewUtils.newStringBuilder()
                                .append("http://h5.app.example/#/invite")
                                .append("/")
                                .append(UserPrefs.getUserId(getActivity())).toString();
                        extras.putString("load_url", url);
                        extras.putString("title_name", getActivity().getResources().getString(R.string.invite_fans));
                        ActivityUtils.startActivity(getActivity(), WebViewActivity.class, extras);
                        break;
                    case 2:
                        openChannel(resources.getString(R.string.channel_today_new), 97);
                        break;
                    case 3:
                        openChannel(resources.getString(R.string.channel_super_province), 115);
                        break;
                }
            }
        });
        return rootView;
    }

    /**
     * Both banner controls are null-checked, so calling them before createBannerHeader has run
     * does nothing.
     */
    public void startBanner() {
        if (banner != null) {
            banner.resumeAutoPlay();
        }
    }

    public void stopBanner() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    private void openChannel(String channelName, int nav) {
        if (extras == null) {
            extras = new Bundle();
        }
        // Cleared first so only channel_name and nav reach the channel screen, dropping keys left
        // by other handlers.
        extras.clear();
        extras.putString("channel_name", channelName);
        extras.putInt("nav", nav);
        ActivityUtils.startActivity(getActivity(), PopularCateTitleActivity.class, extras);
    }

    // 首页弹窗
    @Override
    public void showPopup(ConfigResponse.AppConfig.PopupItem data) {
        // One holder object is reused, and only the popup's logo is copied into it as the detail.
        // It is posted as a sticky event before the dialog is shown, so a subscriber that
        // registers afterwards still receives it.
        if (popupData == null) {
            popupData = new AddressInfo();
        }
        popupData.setDetail(data.getLogo());
        EventBusUtils.postSticky(popupData);
        DialogHomePopupWindow.newInstance().show(getChildFragmentManager(), DialogHomePopupWindow.TAG);
    }


    @Override
    public void showLoading() {
        super.showLoading();
    }


    @Override
    public void hideLoading() {
        super.hideLoading();
    }


    @Override
    public void showEmptyView() {
        super.showEmptyView();
    }


    @Override
    public void showError() {
        super.showError();
        // A retry listener is installed on each error; retry reloads the headers and then restarts
        // the list from the first page.
        setOnNetworkRefreshListener(new MultiPageLayout.OnNetworkRefreshListener() {
            @Override
            public void onRefresh() {
                //重新刷新首页的所有内容
                presenter.loadHeader();
                presenter.start();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.module_goods_list;
    }
}
