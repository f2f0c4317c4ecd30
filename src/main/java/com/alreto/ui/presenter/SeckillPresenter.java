/*
 * Loads the category navigation for a nav index, adds one tab per category to the view, then
 * builds a child fragment per category and shows them in a pager opened at a chosen tab. The work
 * runs in two asynchronous passes over the same list. renderCategories adds tabs and titles and
 * picks the selected position, and once the last title is in it starts loadFragments. The counters
 * itemCount and loadedCount give each category its index, because the callbacks receive only the
 * category itself. Network errors show the error view only when the device is offline.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.CateListContract.CateListView;
import com.alreto.ui.contract.CateListContract.CateListPresenter;
import com.alreto.ui.model2.ProductSearchResponse;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.ApiClient;
import com.alreto.util.CountdownHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class SeckillPresenter extends BasePresenter<CateListView> implements CateListPresenter {

    private CateListView view;
    private HashMap<String, Object> params;
    /**
     * Index of the category whose show-time flag is 1. If several categories carry the flag, the
     * last one wins; if none does, the previous value stays (0 at first).
     */
    private int selectedPosition;
    /**
     * loadedCount and itemCount are reset at the start of each render, so a second render counts
     * its positions from 0 again.
     */
    private int loadedCount;
    private int itemCount;
    /**
     * Defaults to 0; setNavIndex must be called before loadCategories to request another nav.
     */
    private int navIndex;

    private ArrayList<String> titles;
    private ArrayList<BaseListFragment> fragments;

    public SeckillPresenter(CateListView view) {
        super(view);
        this.view = view;
    }

    public void setNavIndex(int navIndex) {
        this.navIndex = navIndex;
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadCategories() {
        if (params == null) {
            params = new HashMap<>();
        }
        // The map is reused without clearing, and nav is its only key, so each call just
        // overwrites that value.
        params.put("nav", navIndex);
        ApiClient.getApiService()
                .getCategoryNav(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductSearchResponse>() {
                    @Override
                    public void accept(ProductSearchResponse response) throws Exception {
                        // hideLoading runs before any tab is added, because renderCategories only
                        // schedules its passes.
                        renderCategories(response.getNav().getItem());
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        CountdownHelper.logError(e);
                        if (!view.isNetworkAvailable()) {
                            view.showError();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void renderCategories(final List<ProductSearchResponse.SearchNav.NavCategory> categories) {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (!titles.isEmpty()) {
            titles.clear();
        }
        if (!fragments.isEmpty()) {
            fragments.clear();
        }
        // itemCount is the index of the category being added and is passed to addTab along with
        // the total. For example, the third of five categories gets index 2 and total 5.
        itemCount = 0;
        Observable.fromIterable(categories)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ProductSearchResponse.SearchNav.NavCategory>() {
                    @Override
                    public void accept(ProductSearchResponse.SearchNav.NavCategory category) throws Exception {
                        view.addTab(category.getName(), category.getShowTime(), itemCount, categories.size());
                        // the category flagged with 1 becomes the initially selected tab
                        if (category.getShowTime() == 1) {
                            selectedPosition = itemCount;
                        }
                        itemCount++;
                        titles.add(category.getName());
                    }
                }).subscribe(new Consumer<ProductSearchResponse.SearchNav.NavCategory>() {
            @Override
            public void accept(ProductSearchResponse.SearchNav.NavCategory category) throws Exception {
                // This is true only for the last category, since doOnNext has already added its
                // title before this runs. An empty list never reaches here, so no fragments are
                // created and no pager is set up.
                if (titles.size() == categories.size()) {
                    loadFragments(categories);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void loadFragments(final List<ProductSearchResponse.SearchNav.NavCategory> categories) {
        loadedCount = 0;
        Observable.fromIterable(categories)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductSearchResponse.SearchNav.NavCategory>() {
                    @Override
                    public void accept(ProductSearchResponse.SearchNav.NavCategory category) throws Exception {
                        // createChildFragment receives only the index, so fragment i is paired
                        // with title i purely by list order.
                        fragments.add(view.createChildFragment(loadedCount));
                        // The pager is set up once the last fragment has been added (for 4
                        // categories, when loadedCount is 3), and only then is the saved tab
                        // selected.
                        if (categories.size() == loadedCount + 1) {
                            view.setupPager(titles, fragments);
                            view.setCurrentItem(selectedPosition);
                        }
                        // The increment comes after the check, so the check compares against the
                        // index of the fragment just added.
                        loadedCount++;
                    }
                });
    }

    @Override
    public void detach() {

    }
}
