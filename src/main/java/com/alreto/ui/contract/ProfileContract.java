package com.alreto.ui.contract;

import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;

public interface ProfileContract {

    interface ProfilePresenter extends BasePresenter2 {
        void load();

        void setIndex(int index);

        void setNickName(String nickName);

        void setAvatar(String imgUrl);
    }

    interface ProfileView extends BaseView {
    }
}
