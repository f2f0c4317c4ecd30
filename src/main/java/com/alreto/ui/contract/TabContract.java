package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

public interface TabContract {

    interface TabView extends BaseView {
        void setStatus(int status);

        void setToken(String token);
    }

    interface TabPresenter extends IBasePresenter {
    }
}
