/*
 * Loads the user's orders page by page, optionally filtered by a status code. setTkStatus maps the
 * view's tab index to the code that is sent as tk_status. loadPage rebuilds the parameters from
 * the view's token, the page and that code, runs the request on the io scheduler and handles it on
 * the main thread. Non-empty pages go into the shared items list, which hasMoreFlag decides
 * whether to clear first. loadFirstPage and loadNextPage move the page field, and a failure steps
 * it back.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.SearchContract;
import com.alreto.ui.model2.OrderListResponse;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.ApiClient;
import com.alreto.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class StatusListPresenter extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchPresenter {

    private SearchContract.SearchView view;

    private HashMap<String, Object> params;
    private HashMap<String, Object> emptyParams;

    private int page;
    /**
     * 0 means no status filter, and it starts at 0 until setTkStatus changes it.
     */
    private int tkStatus;

    private boolean failureRefreshing;
    private boolean hasMoreFlag;

    private List<OrderListResponse.OrderPage.OrderItem> items;

    public StatusListPresenter(SearchContract.SearchView view) {
        super(view);
        this.view = view;

        if (params == null) {
            params = new HashMap<>();
        }

        if (emptyParams == null) {
            emptyParams = new HashMap<>();
        }

        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void loadFirstPage() {
        page = 1;
        loadPage(page);
    }

    @Override
    public void loadNextPage() {
        page++;
        loadPage(page);
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadPage(final int pageNumber) {
        if (params.size() > 0) {
            params.clear();
        }

        params.put("token", view.getToken());
        params.put("page", pageNumber);
        // Only positive codes are sent, so tab 0 (code 0) requests orders of every status.
        if (tkStatus > 0) {
            params.put("tk_status", tkStatus);
        }

        ApiClient.getApiService().getOrders(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<OrderListResponse>() {
                    @Override
                    public void accept(OrderListResponse response) throws Exception {
                        // getData() is dereferenced before getItems(), so the response must carry
                        // a data object. An empty page returns before the wait overlay, loading
                        // and refresh are closed.
                        if (CommonUtils.isCollectionEmpty(response.getData().getItems())) {
                            view.showNoMore();

                            // This reads the page field, which loadFirstPage and loadNextPage keep
                            // equal to pageNumber.
                            if(page == 1) {
                                view.showEmptyView();
                            }

                            return;
                        }

                        // hasMoreFlag decides whether earlier pages stay in items before this page
                        // is added.
                        CommonUtils.clearCollection(items, hasMoreFlag);
                        items.addAll(response.getData().getItems());
                        view.showOrders(items, items.size());
                        // The wait overlay is hidden after both success and failure.
                        view.setWaitProgress(false);
                        view.hideLoading();

                        view.finishRefresh();
                        resetRefreshing();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        page--;
                        // handleError receives the refreshing flag before resetRefreshing clears
                        // it.
                        CommonUtils.handleError(failureRefreshing, view, throwable);
                        view.hideLoading();
                        resetRefreshing();

                        view.setWaitProgress(false);
                    }
                });
    }

    @Override
    public void setTkStatus(int status) {
        // Example: tab 1 sends 12, tab 2 sends 3, tab 3 sends 13, and tab 0 sends nothing. Any
        // other value keeps the previous code.
        switch (status) {
            case 0:
                tkStatus = 0;
                break;

            case 1:
                tkStatus = 12;
                break;

            case 2:
                tkStatus = 3;
                break;

            case 3:
                tkStatus = 13;
                break;

            default:
                break;

        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Stored as failureRefreshing, which only the error handler reads.
        failureRefreshing = refreshing;
    }

    @Override
    public void setLoadMore(boolean loadMore) {
        this.hasMoreFlag = loadMore;
    }

    private void resetRefreshing() {
        failureRefreshing = false;
    }
}
