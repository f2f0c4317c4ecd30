package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.fragment.ListOrderFragment;

import java.util.ArrayList;
import java.util.List;

public interface OrderListContract {
    interface OrderListView extends BaseView {
        void setupPages(ArrayList<String> titles, ArrayList<BaseListFragment> fragments);

        ListOrderFragment createOrderFragment(int position);

        void setTabTitles(List<String> data);
    }

    interface OrderListPresenter {
        void loadStatusTabs();

        ListOrderFragment getFragment(int position);
    }
}
