package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.fragment.ListPopularCateChildFragment;

import java.util.ArrayList;

public interface ChildCateListContract {
    interface ChildCateListView extends BaseView {
        void refresh();
    }

    interface ChildCateListPresenter extends BasePresenter2 {
        void setTabs(ArrayList<String> titles, ArrayList<BaseListFragment> fragments);

        void setCateId(String categoryId);

        void setTitles(ArrayList<String> result);

        ListPopularCateChildFragment getFragment(String categoryId, int type);
    }
}
