package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.fragment.ListPopularCateChildFragment;

import java.util.ArrayList;

public interface CateListContract {
    interface CateListPresenter extends BasePresenter2 {
        void setTabs(ArrayList<String> titles, ArrayList<BaseListFragment> fragments);

        void setPosition(int position);

        ListPopularCateChildFragment getFragment(int position);

        void load(String cate, int index, int pageIndex, int sortType);
    }

    interface CateListView extends BaseView {
        void refresh();
    }
}
