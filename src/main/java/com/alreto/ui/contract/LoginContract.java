package com.alreto.ui.contract;

import com.alreto.ui.model2.LevelResponse.LevelData;
import com.alreto.ui.model2.LevelResponse.LevelData.LevelUser;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

import java.util.List;

public interface LoginContract {

    interface LoginView extends BaseView {
        void finishLoadMore();

        void showItems(List<LevelUser> result, int count);

        void showHeader(LevelData result);

        String getToken();

        int getType();

        void finishRefresh();
    }

    interface LoginPresenter extends IBasePresenter {
        void setByCount(boolean byCount);

        void setRefreshing(boolean refreshing);

        LevelData getFirstItem();

        void loadNextPage();
    }
}
