/*
 * Fetches sharing data with the view's service token and turns its posters into pager pages. start
 * triggers loadInfo. On success, the share info is stored for getInfo and addItems builds the page
 * list. That list is wrapped with a copy of the last poster in front and a copy of the first
 * poster at the end, then handed to the view. Errors are only logged.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;
import android.view.View;

import com.alreto.ui.contract.ProductContract;
import com.alreto.ui.model2.ShareResponse;
import com.alreto.ui.model2.ShareResponse.ShareData;
import com.alreto.ui.model2.ShareResponse.ShareData.PosterItem;
import com.alreto.ui.model2.ShareResponse.ShareData.ShareInfo;
import com.alreto.util.ApiClient;
import com.alreto.util.CountdownHelper;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class ImagePagerPresenter implements ProductContract.ProductPresenter {
    private ProductContract.ProductView view;
    private List<View> items;
    /**
     * The index passed to createPage for each poster. As a field, it is not reset between calls to
     * addItems.
     */
    private int position;
    private ShareInfo currentInfo;

    public ImagePagerPresenter(ProductContract.ProductView view) {
        this.view = view;
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public void start() {
        loadInfo();
    }

    @SuppressLint("CheckResult")
    private void loadInfo() {
        ApiClient.getApiService().getShareInfo(view.getServiceToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareResponse>() {
                    @Override
                    public void accept(ShareResponse simpleResult) throws Exception {
                        ShareData data = simpleResult.getData();
                        currentInfo = data.getShare();
                        addItems(data.getList(), data.getShare().getShareUrl());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CountdownHelper.logError(throwable);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void addItems(List<PosterItem> data, String url) {
        // The poster list must not be empty, since an empty list makes get(-1) throw. For example,
        // with posters A, B and C the pages are C(0), A(0), B(1), C(2, marked last), A(2).
        int lastPosition = data.size() - 1;
        items.add(view.createPage(data.get(lastPosition).getHaibao(),
                url, false, 0));
        // No scheduler is given, so this runs synchronously. Every poster page is therefore in
        // items before the trailing page is added and setPages is called.
        Observable.fromIterable(data)
                .subscribe(new Consumer<PosterItem>() {
                    @Override
                    public void accept(PosterItem posterItem) throws Exception {
                        items.add(view.createPage(posterItem.getHaibao(), url,
                                position == lastPosition, position));
                        position += 1;
                    }
                });
        items.add(view.createPage(data.get(0).getHaibao(),
                url, false, lastPosition));
        view.setPages(items);
    }

    /**
     * 获取分享信息
     */
    @Override
    public ShareInfo getInfo() {
        return currentInfo;
    }

    @Override
    public void detach() {
    }
}
