package com.alreto.ui.contract;

import com.alreto.ui.model2.ConfigResponse.AppConfig;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;
import com.alreto.ui.view.fragment.ListHomeVpMainFragment;
import com.alreto.ui.view.fragment.ListHomeVpOtherFragment;

import java.util.ArrayList;
import java.util.List;

public interface HomeContract {

    interface HomeView extends BaseView {
        void setTabTitles(ArrayList<String> titles);

        void setConfig(AppConfig data);

        ListHomeVpMainFragment createHomeFragment();

        void setupPages(ArrayList<String> titles, ArrayList<BaseListFragment> fragments);

        ListHomeVpOtherFragment createCategoryFragment(int cateId, int position);

        void setCategories(List<AppConfig.CateItem> result);
    }

    interface HomePresenter extends IBasePresenter {
        void loadTabs();
    }
}
