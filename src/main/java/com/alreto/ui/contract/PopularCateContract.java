package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.fragment.ListPopularCateChildFragment;

import java.util.ArrayList;
import java.util.List;

public interface PopularCateContract {
    interface PopularCateView extends BaseView {
        void refresh();

        ListPopularCateChildFragment getFragment(int currentItem);
    }

    interface PopularCatePresenter extends BasePresenter2 {
        void load();

        void setTitles(List<String> data);

        void setTabs(ArrayList<String> titles, ArrayList<BaseListFragment> fragments);

        ListPopularCateChildFragment getFragment(String cateId, int position);
    }
}
