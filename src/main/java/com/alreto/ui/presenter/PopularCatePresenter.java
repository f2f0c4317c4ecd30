/*
 * Fetches the category navigation for one nav index and turns it into a list of titles plus one
 * child fragment per category, then hands both to the view's pager. loadCategories builds its
 * request from navIndex, so setNavIndex must be called first to ask for any nav other than 0.
 * renderCategories clears the title and fragment lists it owns and refills them, so a repeated
 * load replaces the tabs rather than appending to them. Fragments are built in one pass once the
 * last title has been collected, and getFragment reads from that list. On a failure the error view
 * is shown only when the network is unavailable.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.PopularCateContract;
import com.alreto.ui.contract.PopularCateContract.PopularCateView;
import com.alreto.ui.model2.ProductSearchResponse;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.ui.view.fragment.ListPopularCateChildFragment;
import com.alreto.util.ApiClient;
import com.alreto.util.CountdownHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class PopularCatePresenter extends BasePresenter<PopularCateView> implements PopularCateContract.PopularCatePresenter {

    private PopularCateView view;
    private HashMap<String, Object> params;
    /**
     * Defaults to 0 until setNavIndex is called. It is read each time loadCategories builds its
     * request.
     */
    private int navIndex;
    private ArrayList<String> titles;
    private ArrayList<BaseListFragment> fragments;

    public PopularCatePresenter(PopularCateView view) {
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
        if (params.size() > 0) {
            params.clear();
        }
        // After the clear, nav is the only key in the map.
        params.put("nav", navIndex);
        ApiClient.getApiService()
                .getPopularCategories(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductSearchResponse>() {
                    @Override
                    public void accept(ProductSearchResponse response) throws Exception {
                        // renderCategories only starts an asynchronous pass, so hideLoading runs
                        // before the pager is set up.
                        renderCategories(response.getNav().getItem());
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        CountdownHelper.logError(e);
                        // When a network connection is present, a failure is only logged and the
                        // view is left as it was.
                        if (!view.isNetworkAvailable()) {
                            view.showError();
                        }
                    }
                });
    }

    @Override
    public ListPopularCateChildFragment getFragment(int position) {
        // The cast assumes createChildFragment returned a ListPopularCateChildFragment. The call
        // throws if the categories are not loaded or the position is out of range.
        return (ListPopularCateChildFragment) fragments.get(position);
    }

    /**
     * Each category goes through doOnNext, which adds its name, and then through the subscriber,
     * both on the main thread. So when the subscriber sees the last item, the title count equals
     * the category count and the fragment loop runs exactly once. For 3 categories the check fails
     * at sizes 1 and 2 and passes at 3, creating fragments at indices 0, 1 and 2. An empty list
     * emits nothing, so the pager is never set up.
     */
    @SuppressLint("CheckResult")
    private void renderCategories(final List<ProductSearchResponse.SearchNav.NavCategory> categories) {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // Emptying the list first is what lets the size check in the subscriber line up with
        // categories.size() on a repeated load.
        if (!titles.isEmpty()) {
            titles.clear();
        }
        if (!fragments.isEmpty()) {
            fragments.clear();
        }
        Observable.fromIterable(categories)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ProductSearchResponse.SearchNav.NavCategory>() {
                    @Override
                    public void accept(ProductSearchResponse.SearchNav.NavCategory category) throws Exception {
                        titles.add(category.getName());
                    }
                }).subscribe(new Consumer<ProductSearchResponse.SearchNav.NavCategory>() {
            @Override
            public void accept(ProductSearchResponse.SearchNav.NavCategory category) throws Exception {
                // fragments are built once, after every title has been collected
                if (titles.size() == categories.size()) {
                    for (int i = 0; i < categories.size(); i++) {
                        // Each fragment gets its category's param and its index in the list, so
                        // fragment i pairs with title i.
                        fragments.add(view.createChildFragment(categories.get(i).getParam(), i));
                    }
                    // The view receives the presenter's own lists, not copies; a later render
                    // clears and refills those same objects.
                    view.setupPager(titles, fragments);
                    view.setTitles(titles);
                    view.onCategoriesLoaded();
                }

            }
        });
    }

    @Override
    public void detach() {

    }
}
