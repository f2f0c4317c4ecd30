package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;
import com.alreto.ui.view.fragment.ListPopularCateChildFragment;

import java.util.ArrayList;

public interface ChildCateContract {
    interface ChildCatePresenter extends IBasePresenter {
        void loadNavList();
    }

    interface ChildCateView extends BaseView {
        void setupPages(ArrayList<String> titles, ArrayList<BaseListFragment> fragments);

        void addGridItem(String icon, String name);

        ListPopularCateChildFragment createChildFragment(String categoryId, int type);
    }
}
