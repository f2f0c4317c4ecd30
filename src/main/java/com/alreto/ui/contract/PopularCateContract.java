package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;
import com.alreto.ui.view.fragment.ListPopularCateChildFragment;

import java.util.ArrayList;
import java.util.List;

public interface PopularCateContract {
    interface PopularCatePresenter extends IBasePresenter {
        void loadCategories();

        ListPopularCateChildFragment getFragment(int currentItem);
    }

    interface PopularCateView extends BaseView {
        void onCategoriesLoaded();

        void setTitles(List<String> data);

        void setupPager(ArrayList<String> titles, ArrayList<BaseListFragment> fragments);

        ListPopularCateChildFragment createChildFragment(String cateId, int position);
    }
}
