/*
 * Drives a category-filtered product list with paging and sorting. reload fetches the category
 * tabs for the current navId and adds them to the view one by one. selectCategory or setCategoryId
 * change navId, and setSortType restarts at page 1 with an optional sort key/value pair that
 * loadNextPage keeps reusing. Each product request sends the category, page and optional sort
 * pair, appends the results to the shared goods list and hands the whole list to the view, with
 * results delivered on the Android main thread.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alreto.api.SortType;
import com.alreto.ui.contract.CartListContract;
import com.alreto.ui.model2.CategoryListResponse;
import com.alreto.ui.model2.HomeResponse;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.CommonUtils;
import com.alreto.util.CountdownHelper;
import com.alreto.util.ApiClient;
import com.alreto.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 商品列表的presenter
 */
public class GoodsListPresenter extends BasePresenter<CartListContract.CartListView> implements CartListContract.CartListPresenter {
    private CartListContract.CartListView view;
    private int navId;
    /**
     * The current page number; it is reset to 1 by setSortType, incremented before each next-page
     * load, and rolled back when a load fails.
     */
    private int page;
    /**
     * Sort parameter name taken from SortType.getSortKey; when null or empty, pages load without
     * any sort pair.
     */
    private String keyword;
    /**
     * Sort value paired with keyword; it is only sent when keyword is non-empty.
     */
    private String keywordValue;
    /**
     * Request map reused by every loadGoods call and cleared before it is refilled.
     */
    private HashMap<String, Object> params;
    private List<CategoryListResponse.CategoryItem> categories;
    /**
     * Products accumulated across pages; setSortType clears it before page 1 so a new sort does
     * not append to the old results.
     */
    private List<HomeResponse.ProductEntry> goods;

    public GoodsListPresenter(CartListContract.CartListView goodListView) {
        super(goodListView);
        this.view = goodListView;
        if (categories == null) {
            categories = new ArrayList<>();
        }
        if (goods == null) {
            goods = new ArrayList<>();
        }
    }

    /**
     * The existing categories and the view's tabs are cleared first because loadCategories appends
     * with addAll; without this a reload would show every tab twice.
     */
    public void reload() {
        if (categories != null && !categories.isEmpty()) {
            categories.clear();
            this.view.clearCategoryTabs();
        }
        loadCategories(navId);
    }

    @Override
    public void setCategoryId(int categoryId) {
        this.navId = categoryId;
    }

    @Override
    public void loadNextPage() {
        // The counter is advanced before the request, e.g. page 1 becomes 2 and page 2 is
        // requested.
        page++;
        if (!TextUtils.isEmpty(keyword)) {
            loadGoods(navId, page, keyword, keywordValue);
        } else {
            loadGoods(navId, page, null, null);
        }
    }

    @Override
    public void selectCategory(int position) {
        if (categories != null && !categories.isEmpty()) {
            // position must be a valid index into the loaded categories; with none loaded, navId
            // is left unchanged.
            navId = categories.get(position).getId();
        }
    }

    @Override
    public List<HomeResponse.ProductEntry> getGoodsList() {
        // Returns null rather than an empty list when nothing has loaded, so callers must
        // null-check.
        return goods != null && !goods.isEmpty() ? goods : null;
    }

    @SuppressLint("CheckResult")
    private void loadCategories(int navId) {
        Logger.error("分类ID:" + navId);
        ApiClient.getApiService().getCategories(navId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CategoryListResponse>() {
                    @Override
                    public void accept(CategoryListResponse data) throws Exception {
                        // Appends rather than replaces; reload clears the list beforehand.
                        GoodsListPresenter.this.categories.addAll(data.getData());
                        showCategories(categories);
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // On failure a null category is handed to the view.
                        GoodsListPresenter.this.view.addCategoryTab(null);
                        CountdownHelper.logError(e);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void showCategories(List<CategoryListResponse.CategoryItem> categoryList) {
        if (categoryList != null && !categoryList.isEmpty()) {
            // fromArray emits the whole list as one item and flatMap splits it into one emission
            // per category; with no scheduler given, this runs synchronously on the calling main
            // thread, so every tab is added before notifyCategoriesChanged below.
            Observable.fromArray(categoryList)
                    .flatMap(new Function<List<CategoryListResponse.CategoryItem>, Observable<CategoryListResponse.CategoryItem>>() {
                        @Override
                        public Observable<CategoryListResponse.CategoryItem> apply(List<CategoryListResponse.CategoryItem> categories) throws Exception {
                            return Observable.fromIterable(categories);
                        }
                    })
                    .subscribe(new Consumer<CategoryListResponse.CategoryItem>() {
                        @Override
                        public void accept(CategoryListResponse.CategoryItem category) throws Exception {
                            GoodsListPresenter.this.view.addCategoryTab(category);
                        }
                    });
        } else {
            this.view.showNoCategory();
        }
        // Called for both the filled and the empty case.
        this.view.notifyCategoriesChanged();
    }

    /**
     * 重置页码并按给定排序加载第一页
     *
     * @param order 排序方式,为null时不排序
     */
    public void setSortType(SortType order) {
        this.page = 1;
        if (goods != null && !goods.isEmpty()) {
            goods.clear();
        }
        if (order != null) {
            this.keyword = order.getSortKey();
            keywordValue = order.getSortOrder();
            // Requests page 1 with the new sort pair; loadNextPage keeps sending the same pair
            // afterwards.
            loadGoods(navId, page, keyword, keywordValue);
        } else {
            // 综合排序不带排序参数，翻页时也不能再带上一次的排序
            this.keyword = null;
            loadGoods(navId, page, null, null);
        }

    }

    @SuppressLint("CheckResult")
    private void loadGoods(int categoryId, int page, String keyword, String orderVal) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() > 0) {
            params.clear();
        }
        // Example: category 5, page 2 and sort key k with value v give the map {mcid=5, page=2,
        // k=v}.
        params.put("mcid", categoryId);
        params.put("page", page);
        if (!TextUtils.isEmpty(keyword))
            params.put(keyword, orderVal);
        ApiClient.getApiService().getGoods(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeResponse>() {
                    @Override
                    public void accept(HomeResponse response) throws Exception {
                        // An empty page shows the no-more-data state, leaves page at its advanced
                        // value and keeps the existing goods untouched.
                        if (CommonUtils.isCollectionEmpty(response.getData())) {
                            GoodsListPresenter.this.view.showNoMoreData();
                        } else {
                            GoodsListPresenter.this.goods.addAll(response.getData());
                            // The view receives the full accumulated list and its size, not just
                            // the newly loaded page.
                            view.showItems(goods, goods.size());
                            view.finishLoadMore();
                            view.hideLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The next loadNextPage then asks for the same page again, e.g. a failed
                        // page 3 leaves page at 2.
                        GoodsListPresenter.this.page--;
                        GoodsListPresenter.this.view.finishLoadMore();
                        CountdownHelper.logError(e);
                    }
                });
    }

    @Override
    public void start() {

    }
}
