/*
 * Loads a category's subcategories and pages through its goods, optionally sorted, and pushes the
 * results to the view. loadWithFilter resets to page 1 and stores the sort key and order.
 * loadNextPage advances the page and reuses whatever sort key is stored. Both end in loadGoods,
 * which rebuilds the shared params map and calls the category goods endpoint. The view supplies
 * the hasMore and lastPage flags through setters: hasMore is handed to CommonUtils.clearCollection
 * before new results are appended, and lastPage goes to CommonUtils.handleError on failure.
 * categoryId stays 0 until setCategoryId is called.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alreto.api.SortType;
import com.alreto.ui.contract.OrderContract;
import com.alreto.ui.model2.CategoryListResponse;
import com.alreto.ui.model2.CategoryListResponse.CategoryItem;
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
 * 分类商品
 */
public class CategoryGoodsPresenter extends BasePresenter<OrderContract.OrderView>
        implements OrderContract.OrderPresenter {
    private OrderContract.OrderView view;
    /*
     * 页码
     */
    private int page;
    private boolean hasMore;
    /**
     * Set by the view through setLastPage, passed to the error handler, and reset to false by
     * finishLoading after every response or failure.
     */
    private boolean lastPage;
    private HashMap<String, Object> params;
    /**
     * The sort key and its value from the last SortType. loadNextPage sends the pair only while
     * keyword is non-empty.
     */
    private String keyword;
    private String keywordValue;
    private int categoryId;

    private List<CategoryItem> items;
    private List<ProductEntry> goods;

    public CategoryGoodsPresenter(OrderContract.OrderView view) {
        super(view);
        this.view = view;
        if (items == null) {
            items = new ArrayList<>();
        }
        if (goods == null) {
            goods = new ArrayList<>();
        }
    }

    /**
     * 加载分类集合
     *
     * @param id 一级分类id
     */
    @SuppressLint("CheckResult")
    @Override
    public void loadItems(int id) {
        ApiClient.getApiService().getCategories(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CategoryListResponse>() {
                    @Override
                    public void accept(CategoryListResponse response) throws Exception {
                        // hasMore is passed to CommonUtils.clearCollection before the new
                        // subcategories are appended. The list being filled is the one that
                        // getItems returns and the view receives.
                        CommonUtils.clearCollection(items, hasMore);
                        items.addAll(response.getData());
                        view.setCategories(items);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CountdownHelper.logError(throwable);
                    }
                });
    }

    /**
     * 加载商品并应用过滤器
     *
     * @param item 过滤器
     */
    @Override
    public void loadWithFilter(SortType item) {
        // A new filter always starts from page 1; a null filter loads without sort keys and
        // later pages go without them too.
        page = 1;
        if (item != null) {
            keyword = item.getSortKey();
            keywordValue = item.getSortOrder();
            loadGoods(categoryId, page, keyword, keywordValue);
        } else {
            // Only keyword is cleared. The old keywordValue remains but is ignored, because
            // loadNextPage and loadGoods both skip the pair when keyword is empty.
            keyword = null;
            loadGoods(categoryId, page, null, null);
        }
    }

    /**
     * 加载下一页
     */
    @Override
    public void loadNextPage() {
        // The page is advanced before the request. If the request fails, loadGoods steps it back
        // so the same page is asked for again next time.
        page += 1;
        if (!TextUtils.isEmpty(keyword)) {
            loadGoods(categoryId, page, keyword, keywordValue);
        } else {
            loadGoods(categoryId, page, null, null);
        }
    }

    /**
     * 设置分类id
     *
     * @param id 分类id
     */
    @Override
    public void setCategoryId(int id) {
        categoryId = id;
    }

    /**
     * 获取分类集合
     *
     * @return 分裂集合
     */
    @Override
    public List<CategoryItem> getItems() {
        // Returns null rather than an empty list, so callers must check for null; getGoods below
        // works the same way.
        return items == null || items.isEmpty() ? null : items;
    }

    @Override
    public List<ProductEntry> getGoods() {
        return goods == null || goods.isEmpty() ? null : goods;
    }


    /**
     * 设置加载状态
     *
     * @param loading true 正在家加载更多 false 加载完毕
     */
    @Override
    public void setLastPage(boolean loading) {
        lastPage = loading;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @SuppressLint("CheckResult")
    private void loadGoods(int id, int page, String keyword, String keywordValue) {
        // The field is written here as well, so it always matches the page last requested.
        this.page = page;
        if (params == null) {
            params = new HashMap<>();
        }
        // Clearing keeps a sort key from an earlier call from lingering: after a sorted load, a
        // null-filter load sends only mcid and page.
        if (params.size() > 0) {
            params.clear();
        }
        params.put("mcid", id);
        params.put("page", page);
        if (!TextUtils.isEmpty(keyword)) {
            // The sort key itself becomes the parameter name. For example, a SortType with key K
            // and order V adds K=V next to mcid and page.
            params.put(keyword, keywordValue);
        }
        ApiClient.getApiService().getCategoryGoods(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeResponse>() {
                    @Override
                    public void accept(HomeResponse response) throws Exception {
                        if (CommonUtils.isCollectionEmpty(response.getData())) {
                            finishLoading();
                            // 加载更多没有数据: 底部提示没有更多, 已有的商品保留
                            if (page > 1) {
                                // page here is the parameter captured when the request was made.
                                // An empty later page keeps the field advanced and leaves the
                                // shown goods in place; an empty page 1 falls through to the empty
                                // view.
                                view.showNoMoreData();
                                return;
                            }
                            view.finishRefresh();// 关闭刷新动画
                            view.showEmptyView();// 判空
                            return;
                        }
                        CommonUtils.clearCollection(goods, hasMore);
                        goods.addAll(response.getData());
                        view.showItems(goods, goods.size());
                        view.setSortBarVisible(true);// 刷新状态
                        view.finishRefresh();// 关闭刷新动画
                        view.hideLoading();// 恢复状态
                        finishLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Steps the field back after a failure. For example, if loadNextPage moves
                        // the page from 2 to 3 and the request fails, page returns to 2, so the
                        // next call asks for 3 again.
                        CategoryGoodsPresenter.this.page -= 1;
                        CommonUtils.handleError(lastPage, view, throwable);
                        view.finishRefresh();// 关闭刷新动画
                        finishLoading();
                    }
                });
    }

    // 结束加载
    private void finishLoading() {
        lastPage = false;
    }

    @Override
    public void start() {

    }
}
