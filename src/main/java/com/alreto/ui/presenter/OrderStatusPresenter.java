/*
 * Builds the order screen's four fixed status tabs and one list fragment for each. The names are
 * set in the constructor. loadStatusTabs emits them through an io thread onto the main thread,
 * asks the view for one order fragment per position, and after the fourth hands names and
 * fragments to the view. getFragment then indexes that list.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.OrderListContract;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.fragment.ListOrderFragment;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class OrderStatusPresenter implements OrderListContract.OrderListPresenter {
    private ArrayList<String> statusNames;
    private ArrayList<BaseListFragment> fragments;
    private OrderListContract.OrderListView view;
    /**
     * Position of the next tab to create; it starts at 0 and is only ever incremented.
     */
    private int index;

    public OrderStatusPresenter(OrderListContract.OrderListView presenter) {
        this.view = presenter;
        if (this.statusNames == null) {
            this.statusNames = new ArrayList<>();
            this.statusNames.add("全部");
            this.statusNames.add("已付款");
            this.statusNames.add("已结算");
            this.statusNames.add("失效");
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadStatusTabs() {
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
        Observable.fromIterable(this.statusNames)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        fragments.add(view.createOrderFragment(index));
                        // True when the fragment just added is the last one, e.g. at index 3 of
                        // the 4 names.
                        if (statusNames.size() == index + 1) {
                            view.setupPages(statusNames, fragments);
                            view.setTabTitles(statusNames);
                        }
                        index++;
                    }
                });
    }

    @Override
    public ListOrderFragment getFragment(int position) {
        // Requires loadStatusTabs to have delivered this tab; before that the list is null or
        // shorter than position. The cast also requires the view to have returned a
        // ListOrderFragment.
        return (ListOrderFragment) this.fragments.get(position);
    }
}
