package com.alreto.ui.contract;

import com.alreto.ui.model2.LevelResponse.LevelData;
import com.alreto.ui.model2.LevelResponse.LevelData.LevelUser;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;

import java.util.List;

public interface LoginContract {

    interface LoginPresenter extends BasePresenter2 {
        void load();

        void showUsers(List<LevelUser> result, int count);

        void setLevelData(LevelData result);

        String getNickName();

        int getLevel();

        void submit();
    }

    interface LoginView extends BaseView {
        void setEnabled(boolean isRefreshing);

        void setLoading(boolean b);

        LevelData getLevelData();

        void clearInput();
    }
}
