/*
 * Loads the app configuration and builds the home screen's top tabs from its category list. start
 * triggers loadTabs, which requests the config on an io thread and keeps the subscription's
 * Disposable. On the main thread it builds the tabs, gives the config and categories to the view,
 * hides loading and then disposes. buildTabs collects one title per category; after the last one
 * it creates the home fragment for position 0 and a category fragment for every other position,
 * then hands titles and fragments to the view, and getFragments exposes that fragment list.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.HomeContract;
import com.alreto.ui.model2.ConfigResponse;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.CountdownHelper;
import com.alreto.util.ApiClient;
import com.alreto.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TabPagesPresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {

    private HomeContract.HomeView view;
    // tab对应的fragment
    private ArrayList<BaseListFragment> fragments;
    // 显示的tab
    private ArrayList<String> titles;
    /**
     * Set in doOnSubscribe so that both consumers can dispose the request when it ends.
     */
    private Disposable disposable;

    public ArrayList<BaseListFragment> getFragments() {
        // Null until the first config response has been turned into tabs.
        return fragments;
    }

    public TabPagesPresenter(HomeContract.HomeView mainView) {
        super(mainView);
        this.view = mainView;
    }

    @Override
    public void start() {
        loadTabs();
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadTabs() {
        ApiClient.getApiService().getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        disposable = d;
                    }
                })
                .subscribe(new Consumer<ConfigResponse>() {
                               @Override
                               public void accept(ConfigResponse data) throws Exception {
                                   // A null response returns here without updating the view or
                                   // disposing the subscription.
                                   if (data == null)
                                       return;
                                   // Tabs are built before the view gets the config, but buildTabs
                                   // delivers on the main thread later, so pages may be set up
                                   // after hideLoading runs.
                                   buildTabs(data.getData().getCate());
                                   view.setConfig(data.getData());
                                   view.setCategories(data.getData().getCate());
                                   view.hideLoading();
                                   // Disposal happens only after the view has been updated; the
                                   // error consumer instead disposes first and then hands the
                                   // error on.
                                   CountdownHelper.dispose(disposable);
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                CountdownHelper.dispose(disposable);
                                CountdownHelper.logError(e);
                                if (!view.isNetworkAvailable())
                                    view.showError();
                            }
                        });
    }

    @SuppressLint("CheckResult")
    private void buildTabs(final List<ConfigResponse.AppConfig.CateItem> cate) {
        // The lists are created lazily and cleared on every load, so a second load replaces the
        // titles and fragments of the first.
        if (fragments == null)
            fragments = new ArrayList<>();
        if (titles == null)
            titles = new ArrayList<>();
        fragments.clear();
        titles.clear();
        Observable.fromIterable(cate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConfigResponse.AppConfig.CateItem>() {
                    @Override
                    public void accept(ConfigResponse.AppConfig.CateItem response) throws Exception {
                        Logger.error(response.getName());
                        titles.add(response.getName());
                        // titles is cleared before emission starts, so this is true only for the
                        // last category; an empty category list emits nothing and sets up no
                        // pages.
                        if (titles.size() == cate.size()) {
                            for (int i = 0; i < cate.size(); i++) {
                                // Position 0 always gets the home fragment and its category id is
                                // not used; e.g. categories A, B, C give the home fragment, then
                                // category fragments for B's id at 1 and C's id at 2.
                                if (i == 0) {
                                    fragments.add(view.createHomeFragment());
                                } else {
                                    fragments.add(view.createCategoryFragment(cate.get(i).getId(), i));
                                }
                            }
                            view.setupPages(titles, fragments);
                            view.setTabTitles(titles);
                        }
                    }
                });
    }
}
