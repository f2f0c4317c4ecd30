/*
 * Loads the user's footprint records page by page, grouped by date, into a list this presenter
 * owns. start loads page 1, and loadNextPage moves to the next page. loadPage builds a
 * token-and-page request, runs it on the io scheduler and handles it on the main thread. Each
 * non-empty page is added to items, which the refreshing flag decides whether to clear first, and
 * the whole list goes to the view. The contract is implemented directly, and detach does nothing.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.NoteContract;
import com.alreto.ui.model2.ItemListResponse;
import com.alreto.util.ApiClient;
import com.alreto.util.CommonUtils;
import com.alreto.util.CountdownHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RecordListPresenter implements NoteContract.NotePresenter {

    private NoteContract.NoteView view;

    /**
     * One map is reused for every request and cleared first, so only token and page are ever sent.
     */
    private HashMap<String, Object> params;

    /**
     * Stays 0 until loadFirstPage sets it to 1.
     */
    private int page;

    private boolean refreshing;

    private List<ItemListResponse.DateGroup> items;

    public RecordListPresenter(NoteContract.NoteView view) {
        this.view = view;

        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public void start() {
        // 从第 1 页开始, 之后 loadNextPage 取第 2 页
        loadFirstPage();
    }

    @Override
    public void loadFirstPage() {
        page = 1;
        loadPage();
    }

    @Override
    public void loadNextPage() {
        page++;
        loadPage();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public void detach() {
    }

    @SuppressLint("CheckResult")
    private void loadPage() {
        if (params == null) {
            params = new HashMap<>();
        }

        if (!params.isEmpty()) {
            params.clear();
        }

        // The token is read from the view on every request, so a new token takes effect from the
        // next page.
        params.put("token", view.getToken());
        params.put("page", page);

        ApiClient.getApiService().getFootprints(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ItemListResponse>() {
                    @Override
                    public void accept(ItemListResponse response) throws Exception {
                        // An empty page only signals that there is no more. Loading is not hidden
                        // and items is left untouched, even during a refresh.
                        if (CommonUtils.isCollectionEmpty(response.getData())) {
                            view.showNoMore();
                            return;
                        }

                        // The refreshing flag is passed as it was last set; nothing in this class
                        // resets it.
                        CommonUtils.clearCollection(items, refreshing);
                        items.addAll(response.getData());
                        view.showItems(items, items.size());
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure steps the page back, so a retried loadNextPage asks for the page
                        // that failed.
                        page--;
                        CountdownHelper.logError(throwable);
                        view.hideLoading();
                    }
                });

    }
}
