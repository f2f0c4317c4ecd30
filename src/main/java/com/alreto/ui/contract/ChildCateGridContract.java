package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;
import com.alreto.ui.view.fragment.ListPopularCateChildFragment;

import java.util.ArrayList;

public interface ChildCateGridContract {
    interface ChildCateGridPresenter extends IBasePresenter {
        void loadSubCategories();
    }

    interface ChildCateGridView extends BaseView {
        void setupPages(ArrayList<String> titles, ArrayList<BaseListFragment> fragments);

        void setTabTitles(ArrayList<String> result);

        ListPopularCateChildFragment createChildFragment(String categoryId, int type);
    }
}
