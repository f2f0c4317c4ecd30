package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;
import com.alreto.ui.view.fragment.ListPopularCateChildFragment;

import java.util.ArrayList;

public interface ChildCateListContract {
    interface ChildCateListPresenter extends IBasePresenter {
        void loadCategories();
    }

    interface ChildCateListView extends BaseView {
        void setupPages(ArrayList<String> titles, ArrayList<BaseListFragment> fragments);

        void setBanner(String bannerName);

        void setTabTitles(ArrayList<String> result);

        ListPopularCateChildFragment createChildFragment(String categoryId, int type);
    }
}
