package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.fragment.ListOrderFragment;

import java.util.ArrayList;
import java.util.List;

public interface OrderListContract {
    interface OrderListPresenter extends BasePresenter2 {
        void setTabs(ArrayList<String> titles, ArrayList<BaseListFragment> fragments);

        ListOrderFragment getFragment(int position);

        void setTitles(List<String> data);
    }

    interface OrderListView {
        void refresh();

        ListOrderFragment getFragment(int position);
    }
}
