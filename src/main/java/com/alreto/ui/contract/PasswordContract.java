package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

public interface PasswordContract {

    interface PasswordView extends BaseView {
        void onSuccess();

        void onBindSuccess(String token, String name);

        void onFailure();

        void setLoading(boolean loading);

        void onRefresh();

        void onLoadMore();
    }

    interface PasswordPresenter extends IBasePresenter {
    }
}
