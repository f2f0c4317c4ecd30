/*
 * Loads the child categories of one navigation entry and turns them into tabbed pages. setNav
 * chooses the entry, and loadSubCategories requests it on an io thread. On the main thread
 * buildSubCategories collects one name per item; after the last item it creates a child fragment
 * per item from its parameter and position, then hands names and fragments to the view. Errors go
 * to CountdownHelper.logError, and the error state is shown only when the view reports no network.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.ChildCateGridContract;
import com.alreto.ui.model2.ProductSearchResponse;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.CountdownHelper;
import com.alreto.util.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SubCategoryPresenter extends BasePresenter<ChildCateGridContract.ChildCateGridView> implements ChildCateGridContract.ChildCateGridPresenter {

    private ArrayList<String> names;
    private ArrayList<BaseListFragment> fragments;

    private int navId;
    private HashMap<String, Object> params;
    private ChildCateGridContract.ChildCateGridView view;

    public void setNav(int mid) {
        this.navId = mid;
    }

    public SubCategoryPresenter(ChildCateGridContract.ChildCateGridView categoryView) {
        super(categoryView);
        this.view = categoryView;
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadSubCategories() {
        if (params == null)
            params = new HashMap<>();
        // The map is not cleared, but "nav" is its only key, so put overwrites the previous id and
        // each request carries just the current one.
        params.put("nav", this.navId);
        ApiClient.getApiService().getNavCategories(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductSearchResponse>() {
                    @Override
                    public void accept(ProductSearchResponse response) throws Exception {
                        // Item delivery is asynchronous, so hideLoading below runs before the
                        // pages are set up.
                        buildSubCategories(response.getNav().getItem());
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        CountdownHelper.logError(e);
                        if (!view.isNetworkAvailable())
                            view.showError();

                    }
                });
    }

    @SuppressLint("CheckResult")
    private void buildSubCategories(final List<ProductSearchResponse.SearchNav.NavCategory> items) {
        if (names == null)
            names = new ArrayList<>();
        if (fragments == null)
            fragments = new ArrayList<>();
        // Cleared so a second load replaces the earlier tabs rather than adding to them.
        if(!names.isEmpty()){
            names.clear();
        }
        if(!fragments.isEmpty()){
            fragments.clear();
        }
        Observable.fromIterable(items)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ProductSearchResponse.SearchNav.NavCategory>() {
                    @Override
                    public void accept(ProductSearchResponse.SearchNav.NavCategory item) throws Exception {
                        SubCategoryPresenter.this.names.add(item.getName());
                    }
                })
                .subscribe(new Consumer<ProductSearchResponse.SearchNav.NavCategory>() {
                    @Override
                    public void accept(ProductSearchResponse.SearchNav.NavCategory item) throws Exception {
                        // names was emptied first and doOnNext fills it before this consumer runs,
                        // so the sizes are equal only at the last item; e.g. with 4 items the
                        // fragments are built once, on the fourth. An empty response emits nothing
                        // and leaves the pages untouched.
                        if (names.size() == items.size()) {
                            for (int i = 0; i < items.size(); i++) {
                                fragments.add(view.createChildFragment(items.get(i).getParam(), i));
                            }
                            view.setupPages(names, fragments);
                            view.setTabTitles(names);
                        }
                    }
                });
    }

    @Override
    public void start() {

    }

}
