package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

public interface ProfileContract {

    interface ProfileView extends BaseView {
        void saveUid(int uid);

        void onLoginStatus(int status);

        void onTokenReceived(String token);

        void onHeadPortraitReceived(String imgUrl);

        void onCountdownFinished();
    }

    interface ProfilePresenter extends IBasePresenter {
    }
}
