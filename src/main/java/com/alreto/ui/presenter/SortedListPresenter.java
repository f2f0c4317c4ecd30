/*
 * Loads a sorted, filterable product list page by page for the view. setSort stores the two
 * filters, maps the sort type to a SortType, and reloads from page 1 through applySort. applySort
 * remembers the sort key and value so loadNextPage can repeat them. Each request is rebuilt from
 * the kiss value, the page, the optional sort pair and the optional byMama and has_coupon flags.
 * It runs on the io scheduler and is handled on the main thread. Pages are added to the shared
 * items list, which loadMore decides whether to clear first. A failure steps the page back and
 * resets refreshing.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alreto.api.SortType;
import com.alreto.ui.contract.FavoriteContract;
import com.alreto.ui.model2.HomeResponse;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.ApiClient;
import com.alreto.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SortedListPresenter extends BasePresenter<FavoriteContract.FavoriteView> implements FavoriteContract.FavoritePresenter {

    private FavoriteContract.FavoriteView view;

    /**
     * Stays 0 until applySort sets it to 1, so a loadNextPage before any setSort increments it to
     * 1 and asks for page 1.
     */
    private int page;
    private HashMap<String, Object> queryParams;
    private boolean refreshing;
    private boolean loadMore;

    /**
     * Set together by applySort; both are null when no sort is chosen.
     */
    private String sortKey;
    private String sortValue;

    /**
     * Sent as "kiss" on every request, even while it is still null.
     */
    private String kissValue;
    private boolean byMama;
    private boolean hasCoupon;

    private List<HomeResponse.ProductEntry> items;

    public SortedListPresenter(FavoriteContract.FavoriteView view) {
        super(view);
        this.view = view;

        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public void loadNextPage() {
        page++;

        // Example: after setSort with type 1, a loadNextPage resends VOLUME's key and order for
        // page 2. With no sort chosen, it sends only the base parameters.
        if (!TextUtils.isEmpty(sortKey)) {
            loadPage(page, sortKey, sortValue);
        } else {
            loadPage(page, null, null);
        }
    }

    @Override
    public void setSort(boolean tpAsc, int type, boolean byMama, boolean hasCoupon) {
        this.byMama = byMama;
        this.hasCoupon = hasCoupon;

        switch (type) {
            case 0:
                applySort(null);
                break;

            case 1:
                applySort(SortType.VOLUME);
                break;

            case 2:
                if (tpAsc) {
                    applySort(SortType.COUPON_PRICE_ASC);
                } else {
                    applySort(SortType.COUPON_PRICE_DESC);
                }
                break;

            case 3:
                applySort(SortType.MOST_CAN_SAVE);
                break;

            case 4:
                applySort(SortType.QUAND);
                break;

            default:
                break;
        }
    }

    @Override
    public HomeResponse.ProductEntry getItem(int position) {
        return items.get(position);
    }


    @Override
    public void setKissValue(String value) {
        this.kissValue = value;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    private void resetRefreshing() {
        refreshing = false;
    }

    @Override
    public void start() {

    }

    @SuppressLint("CheckResult")
    private void loadPage(final int pageNumber, String key, String value) {
        if (queryParams == null) {
            queryParams = new HashMap<>();
        }
        // Clearing the map on every call means switching a filter off removes its key; for
        // example, hasCoupon set to false drops has_coupon.
        queryParams.clear();

        queryParams.put("kiss", kissValue);
        queryParams.put("page", pageNumber);

        if (!TextUtils.isEmpty(key)) {
            queryParams.put(key, value);
        }

        // The two filters are sent as 1 only when true; when false, the key is left out entirely.
        if (byMama) {
            queryParams.put("byMama", 1);
        }

        if (hasCoupon) {
            queryParams.put("has_coupon", 1);
        }

        ApiClient.getApiService().getProductList(queryParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeResponse>() {
                    @Override
                    public void accept(HomeResponse response) throws Exception {
                        // Whether or not the response's byMama is 1, the same steps follow: an
                        // empty page signals that there is no more, otherwise the page is merged
                        // and shown.
                        if (response.getByMama() == 1) {
                            if (CommonUtils.isCollectionEmpty(response.getData())) {
                                view.showNoMore();

                                // This uses the captured pageNumber, so the empty view is shown
                                // only for a request made for page 1.
                                if (pageNumber == 1) {
                                    view.showEmptyView();
                                }
                                return;
                            }

                            // loadMore decides whether earlier pages stay in items before this
                            // page is added.
                            CommonUtils.clearCollection(items, loadMore);
                            items.addAll(response.getData());
                            view.showItems(items, items.size());
                            view.hideLoading();

                            view.finishRefresh();
                            resetRefreshing();

                            return;
                        }

                        if (CommonUtils.isCollectionEmpty(response.getData())) {
                            view.showNoMore();

                            if (pageNumber == 1) {
                                view.showEmptyView();
                            }
                            return;
                        }

                        CommonUtils.clearCollection(items, loadMore);
                        items.addAll(response.getData());
                        view.showItems(items, items.size());
                        view.hideLoading();

                        view.finishRefresh();
                        resetRefreshing();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Stepping back means a later loadNextPage asks for the failed page again.
                        page--;
                        CommonUtils.handleError(refreshing, view, throwable);
                        view.hideLoading();
                        resetRefreshing();
                    }
                });
    }

    /**
     * Every sort change restarts at page 1, whether a key is given or the sort is cleared.
     */
    private void applySort(SortType key) {
        page = 1;

        if (key != null) {
            sortKey = key.getSortKey();
            sortValue = key.getSortOrder();

            loadPage(page, sortKey, sortValue);

        } else {
            sortKey = null;
            sortValue = null;

            loadPage(page, null, null);
        }
    }
}
