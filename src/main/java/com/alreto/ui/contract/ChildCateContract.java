package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.fragment.ListPopularCateChildFragment;

import java.util.ArrayList;

public interface ChildCateContract {
    interface ChildCateView extends BaseView {
        void refresh();
    }

    interface ChildCatePresenter extends BasePresenter2 {
        void setTabs(ArrayList<String> titles, ArrayList<BaseListFragment> fragments);

        void setCategory(String id, String title);

        ListPopularCateChildFragment getFragment(String categoryId, int type);
    }
}
