package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.fragment.ListOrderFragment;

import java.util.ArrayList;
import java.util.List;

public interface OrderListContract {
    interface OrderListPresenter extends BasePresenter2 {
        void setupPages(ArrayList<String> titles, ArrayList<BaseListFragment> fragments);

        ListOrderFragment createOrderFragment(int position);

        void setTabTitles(List<String> data);
    }

    interface OrderListView {
        void loadStatusTabs();

        ListOrderFragment getFragment(int position);
    }
}
