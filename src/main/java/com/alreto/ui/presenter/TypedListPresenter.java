/*
 * Loads a paged list of users, filtered by the view's type, from the getFans endpoint, plus a
 * header block. start loads page 1 and loadNextPage loads the next. Each request carries the
 * view's token and type, the page, and an optional by_count flag. It runs on the io scheduler and
 * handles its result on the main thread. The page-1 response's data is kept in entries and shown
 * as the header, and the list rows gather in items for the view. A failure steps the page back and
 * passes the refreshing flag to the shared error handler before resetting it.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.LoginContract;
import com.alreto.ui.model2.LevelResponse;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.ApiClient;
import com.alreto.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TypedListPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    private LoginContract.LoginView view;

    private HashMap<String, Object> params;
    private List<LevelResponse.LevelData.LevelUser> items;
    /**
     * Holds at most one element, the data from the latest page-1 response, which getFirstItem
     * returns.
     */
    private List<LevelResponse.LevelData> entries;
    private int page;
    private boolean byCount;
    private boolean refreshing;

    public TypedListPresenter(LoginContract.LoginView view) {
        super(view);
        this.view = view;

        if (params == null) {
            params = new HashMap<>();
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        if (entries == null) {
            entries = new ArrayList<>();
        }
    }

    /**
     * The page is reset to 1 here, so start doubles as a full reload.
     */
    @Override
    public void start() {
        page = 1;
        loadPage(page);
    }

    @Override
    public void loadNextPage() {
        page++;
        loadPage(page);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public void setByCount(boolean byCount) {
        this.byCount = byCount;
    }

    @Override
    public LevelResponse.LevelData getFirstItem() {
        // null if no page-1 response has arrived yet, because entries is filled only there.
        return entries.isEmpty() ? null : entries.get(0);
    }

    @SuppressLint("CheckResult")
    private void loadPage(final int pageNumber) {
        if (params.size() > 0) {
            params.clear();
        }

        params.put("token", view.getToken());
        params.put("type", view.getType());
        params.put("page", pageNumber);
        // by_count is sent as 1 only when byCount is true; otherwise the key is left out.
        if (byCount) {
            params.put("by_count", 1);
        }

        ApiClient.getApiService().getFans(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LevelResponse>() {
                    @Override
                    public void accept(LevelResponse response) throws Exception {
                        LevelResponse.LevelData levelData = response.getData();
                        // This uses the captured pageNumber, so only a page-1 response replaces
                        // the header and entries. Later pages leave them alone.
                        if (pageNumber == 1) {
                            if (!entries.isEmpty()) {
                                entries.clear();
                            }

                            entries.add(levelData);
                            view.showHeader(levelData);
                        }

                        if (CommonUtils.isCollectionEmpty(levelData.getList())) {
                            TypedListPresenter.this.view.finishLoadMore();

                            // This reads the page field, which start and loadNextPage keep equal
                            // to pageNumber.
                            if (TypedListPresenter.this.page == 1) {
                                view.showEmptyView();
                            }

                            // An empty page returns before finishRefresh (finishLoadMore closes the
                            // layout), but the refreshing flag is reset.
                            resetRefreshing();
                            return;
                        }

                        // The same byCount flag that adds by_count is passed to clearCollection,
                        // which decides from it whether earlier rows are dropped before this page
                        // is added.
                        CommonUtils.clearCollection(items, TypedListPresenter.this.byCount);
                        items.addAll(levelData.getList());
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

    private void resetRefreshing() {
        refreshing = false;
    }
}
