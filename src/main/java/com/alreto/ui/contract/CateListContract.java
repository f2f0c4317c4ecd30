package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;
import com.alreto.ui.view.fragment.ListPopularCateChildFragment;

import java.util.ArrayList;

public interface CateListContract {
    interface CateListView extends BaseView {
        void setupPager(ArrayList<String> titles, ArrayList<BaseListFragment> fragments);

        void setCurrentItem(int position);

        ListPopularCateChildFragment createChildFragment(int position);

        void addTab(String name, int showTime, int index, int total);
    }

    interface CateListPresenter extends IBasePresenter {
        void loadCategories();
    }
}
