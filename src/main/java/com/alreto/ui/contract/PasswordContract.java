package com.alreto.ui.contract;

import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;

public interface PasswordContract {

    interface PasswordPresenter extends BasePresenter2 {
        void submit();

        void changePassword(String oldPsw, String newPsw);

        void clear();

        void setLoading(boolean loading);
    }

    interface PasswordView extends BaseView {
    }
}
