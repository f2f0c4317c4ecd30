/*
 * Loads the items of one navigation entry and builds both an icon grid and a set of tabbed child
 * pages from them. setNav picks the entry, and loadNavList requests it on an io thread. On the
 * main thread buildNavList records, for each item, a title, the original icon and a derived
 * selected-state icon name, and adds a grid cell in the view. After the last item it creates one
 * child fragment per item and passes titles and fragments to the view. Errors go to
 * CountdownHelper.logError, with the error state shown only when the view reports no network.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.ChildCateContract;
import com.alreto.ui.model2.ProductSearchResponse;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.CountdownHelper;
import com.alreto.util.ApiClient;
import com.alreto.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NavListPresenter extends BasePresenter<ChildCateContract.ChildCateView> implements ChildCateContract.ChildCatePresenter {

    //页面标题
    private ArrayList<String> titles;
    //页面
    private ArrayList<BaseListFragment> fragments;
    //首页商品分类栏宫格icon列表
    public ArrayList<String> imageNames;
    //首页商品分类宫格原始icon列表
    public ArrayList<String> icons;
    //首页商品分类列表栏目ID
    private int navId;
    /**
     * Request map reused across loads and cleared before each one.
     */
    private HashMap<String, Object> params;

    private ChildCateContract.ChildCateView view;

    public void setNav(int navId) {
        this.navId = navId;
    }

    public NavListPresenter(ChildCateContract.ChildCateView navPagesView) {
        super(navPagesView);
        this.view = navPagesView;
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadNavList() {
        if (params == null)
            params = new HashMap<>();
        if (params.size() > 0) {
            params.clear();
        }
        params.put("nav", this.navId);
        ApiClient.getApiService().getNavItems(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductSearchResponse>() {
                    @Override
                    public void accept(ProductSearchResponse response) throws Exception {
                        // Items are delivered later on the main thread, so the grid and pages fill
                        // in after hideLoading has run.
                        buildNavList(response.getNav().getItem());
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
    private void buildNavList(final List<ProductSearchResponse.SearchNav.NavCategory> items) {

        if (titles == null)
            titles = new ArrayList<>();
        if (fragments == null)
            fragments = new ArrayList<>();
        if (imageNames == null)
            imageNames = new ArrayList<>();
        if (icons == null)
            icons = new ArrayList<>();
        // All four lists are cleared together so that their indices stay aligned with the item
        // order of the latest response.
        if(!titles.isEmpty()){
            titles.clear();
        }
        if(!fragments.isEmpty()){
            fragments.clear();
        }
        if(!imageNames.isEmpty()){
            imageNames.clear();
        }
        if(!icons.isEmpty()){
            icons.clear();
        }

        Observable.fromIterable(items)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ProductSearchResponse.SearchNav.NavCategory>() {
                    @Override
                    public void accept(ProductSearchResponse.SearchNav.NavCategory item) throws Exception {
                        titles.add(item.getName());
                        StringBuilder sb = ViewUtils.newStringBuilder();
                        sb.append(item.getIcon());
                        // 在.png前插入"-1"
                        if (sb.indexOf(".png") >= 0) // 不是png的图标没有选中图, 沿用原图
                            sb.insert(sb.indexOf(".png"), "-1");
                        // Example: an icon named a.png is stored here as a-1.png, while icons
                        // keeps a.png at the same index.
                        imageNames.add(sb.toString());
                        icons.add(item.getIcon());
                        // The grid cell uses the original icon, not the derived name.
                        view.addGridItem(item.getIcon(), item.getName());
                    }
                })
                .subscribe(new Consumer<ProductSearchResponse.SearchNav.NavCategory>() {
                    @Override
                    public void accept(ProductSearchResponse.SearchNav.NavCategory navCategory) throws Exception {
                        // titles was cleared first and doOnNext has already run, so this holds
                        // only on the last item; the fragments are then built once, one per item
                        // with its parameter and position. Only the pages are set up here; no tab
                        // titles are passed.
                        if (titles.size() == items.size()) {
                            for (int i = 0; i < items.size(); i++) {
                                fragments.add(view.createChildFragment(items.get(i).getParam(), i));
                            }
                            view.setupPages(titles, fragments);
                        }
                    }
                });
    }

    @Override
    public void start() {

    }
}
