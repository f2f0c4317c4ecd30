/*
 * Loads the child categories and banner for one navigation entry and turns them into tabbed pages.
 * setNav selects the entry, and loadCategories requests it on an io thread. On the main thread
 * buildCategories collects one tab name per item, then, once the last item arrives, creates one
 * child fragment per item from its parameter and position and hands names and fragments to the
 * view. The first banner's source is passed to the view as well. Errors go to
 * CountdownHelper.logError, and the error state is shown only when the view reports no network.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.ChildCateListContract;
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

public class NavCategoryPresenter extends BasePresenter<ChildCateListContract.ChildCateListView> implements ChildCateListContract.ChildCateListPresenter {

    private ArrayList<String> names;
    private ArrayList<BaseListFragment> fragments;
    /**
     * Navigation entry sent as the "nav" request parameter; set it through setNav before calling
     * loadCategories.
     */
    private int navId;

    private HashMap<String, Object> params;
    private ChildCateListContract.ChildCateListView view;

    public void setNav(int mid) {
        this.navId = mid;
    }

    public NavCategoryPresenter(ChildCateListContract.ChildCateListView categoryView) {
        super(categoryView);
        this.view = categoryView;
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadCategories() {
        if (params == null)
            params = new HashMap<>();
        // Cleared before refilling so each request carries only the current nav id.
        if (params.size() > 0) {
            params.clear();
        }
        params.put("nav", this.navId);
        ApiClient.getApiService().getNavCategories(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductSearchResponse>() {
                    @Override
                    public void accept(ProductSearchResponse response) throws Exception {
                        // buildCategories delivers its items asynchronously on the main thread, so
                        // the pages are set up after setBanner and hideLoading below have already
                        // run.
                        buildCategories(response.getNav().getItem());
                        // Assumes at least one banner; an empty list throws here, the error
                        // consumer runs, and hideLoading is skipped.
                        view.setBanner(response.getNav().getBanner().get(0).getSrc());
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
    private void buildCategories(final List<ProductSearchResponse.SearchNav.NavCategory> items) {
        if (names == null)
            names = new ArrayList<>();
        if (fragments == null)
            fragments = new ArrayList<>();

        // Cleared so a repeated load replaces the previous tabs instead of appending to them.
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
                        names.add(item.getName());
                    }
                })
                .subscribe(new Consumer<ProductSearchResponse.SearchNav.NavCategory>() {
                    @Override
                    public void accept(ProductSearchResponse.SearchNav.NavCategory item) throws Exception {
                        // names was cleared first and doOnNext runs before this consumer, so the
                        // sizes match only on the last item; e.g. with 3 items the fragments are
                        // built once, on the third. An empty item list emits nothing, so no pages
                        // are set up.
                        if (names.size() == items.size()) {
                            for (int i = 0; i < items.size(); i++) {
                                // Each fragment gets its item's parameter and that item's position
                                // in the list.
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
