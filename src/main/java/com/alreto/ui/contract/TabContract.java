package com.alreto.ui.contract;

import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.IBasePresenter;

public interface TabContract {

    interface TabView extends BasePresenter2 {
        void setStatus(int status);

        void setToken(String token);
    }

    interface TabPresenter extends IBasePresenter {
    }
}
