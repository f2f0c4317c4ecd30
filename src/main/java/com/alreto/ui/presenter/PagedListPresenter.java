/*
 * Drives a home screen made of a header and a paged product list. The header is built from the
 * config endpoint: banners, function ads, activity links and the first popup. start loads the
 * header and page 1, and loadNextPage advances the page and loads it; both list paths append into
 * itemList through loadPage. The view reports its refresh and has-more state through setRefreshing
 * and setHasMore. refreshing suppresses header error logging and is passed to
 * CommonUtils.handleError for list errors, and finishLoading clears it after each list response or
 * failure.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.CartContract;
import com.alreto.ui.model2.ConfigResponse;
import com.alreto.ui.model2.ConfigResponse.AppConfig.Banners;
import com.alreto.ui.model2.ConfigResponse.AppConfig.Banners.ActiveLink;
import com.alreto.ui.model2.ConfigResponse.AppConfig.Banners.BannerItem;
import com.alreto.ui.model2.ConfigResponse.AppConfig.Banners.FunctionAd;
import com.alreto.ui.model2.HomeResponse;
import com.alreto.ui.model2.HomeResponse.ProductEntry;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.ApiClient;
import com.alreto.util.CommonUtils;
import com.alreto.util.CountdownHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 首页
 */
public class PagedListPresenter extends BasePresenter<CartContract.CartView>
        implements CartContract.CartPresenter {
    private CartContract.CartView view;
    private int page;
    private boolean hasMore;
    private boolean refreshing;

    /**
     * 首页商品
     */
    private List<ProductEntry> itemList;
    /**
     * 首页轮播图
     */
    private List<BannerItem> goodsList;
    /**
     * 功能模块
     */
    private List<FunctionAd> sectionList;
    /**
     * 活动入口
     */
    private List<ActiveLink> bannerList;
    /**
     * The popup from the config is offered only on the first successful header load; later loads
     * skip it.
     */
    private boolean firstLoad = true;
    private HashMap<String, Object> params;

    public PagedListPresenter(CartContract.CartView view) {
        super(view);
        this.view = view;
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        if (sectionList == null) {
            sectionList = new ArrayList<>();
        }
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void start() {
        loadHeader();
        page = 1;
        loadPage(page);
    }

    /**
     * 加载配置数据
     */
    @SuppressLint("CheckResult")
    @Override
    public void loadHeader() {
        ApiClient.getApiService().getHomeConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConfigResponse>() {
                    @Override
                    public void accept(ConfigResponse response) throws Exception {
                        // The lists are cleared before refilling, so a reload replaces the
                        // banners, ads and links instead of adding to them.
                        if (goodsList != null && !goodsList.isEmpty()) {
                            goodsList.clear();
                        }
                        if (sectionList != null && !sectionList.isEmpty()) {
                            sectionList.clear();
                        }
                        if (bannerList != null && !bannerList.isEmpty()) {
                            bannerList.clear();
                        }
                        Banners banners = response.getData().getSetting();
                        goodsList.addAll(banners.getBanner());
                        view.showBanners(goodsList);
                        sectionList.addAll(banners.getGongNengAd());
                        view.showFunctionAds(sectionList);
                        bannerList.addAll(banners.getActive());
                        view.showActiveLinks(bannerList);
                        if (firstLoad) {
                            firstLoad = false;
                            // Only the first popup entry is shown; an empty list shows none.
                            if (!response.getData().getPopuList().isEmpty()) {
                                view.showPopup(response.getData().getPopuList().get(0));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Header errors are not logged while a refresh is in progress.
                        if (refreshing) {
                            return;
                        }
                        CountdownHelper.logError(throwable);
                    }
                });
    }

    /**
     * 加载商品列表
     *
     * @param page 页码
     */
    @SuppressLint("CheckResult")
    private void loadPage(int page) {
        if (params == null) {
            params = new HashMap<>();
        }
        // params only ever holds the page key, so each call overwrites it instead of clearing the
        // map.
        params.put("page", page);
        ApiClient.getApiService().getHomeGoods(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeResponse>() {
                    @Override
                    public void accept(HomeResponse response) throws Exception {
                        // 数据为空的处理
                        if (CommonUtils.isCollectionEmpty(response.getData())) {
                            finishLoading();
                            // 加载更多没有数据: 底部提示没有更多, 已有的商品保留, 页码退回以便再取这一页
                            if (page > 1) {
                                // page here is the parameter captured with the request. For
                                // example, if loading page 3 returns nothing, the field drops back
                                // to 2, so the next loadNextPage asks for 3 again.
                                PagedListPresenter.this.page -= 1;
                                view.stopLoadingMore();
                                return;
                            }
                            view.finishRefresh();// 关闭刷新动画
                            view.showEmptyView();// 判空
                            return;
                        }
                        // hasMore, set through setHasMore, is passed to
                        // CommonUtils.clearCollection before the new products are appended.
                        CommonUtils.clearCollection(itemList, hasMore);
                        itemList.addAll(response.getData());
                        view.showItems(itemList, itemList.size());
                        view.finishRefresh();// 关闭刷新动画
                        view.hideLoading();// 恢复状态
                        finishLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Steps the counter back after a failure, so the next loadNextPage
                        // requests the same page again.
                        PagedListPresenter.this.page -= 1;
                        CommonUtils.handleError(refreshing, view, throwable);
                        view.finishRefresh();// 关闭刷新动画
                        finishLoading();
                    }
                });
    }

    @Override
    public ProductEntry getItemAt(int pos) {
        // Indices follow itemList, which holds every product passed to showItems.
        return itemList.get(pos);
    }

    @Override
    public BannerItem getGoodsAt(int pos) {
        return goodsList.get(pos);
    }

    /**
     * 加载下一页
     */
    @Override
    public void loadNextPage() {
        page += 1;
        loadPage(page);
    }

    /**
     * 设置刷新中
     *
     * @param refreshing true 正在刷新 false 刷新完成
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * 是否有更多
     */
    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    // 页面加载完毕
    private void finishLoading() {
        refreshing = false;
    }
}
