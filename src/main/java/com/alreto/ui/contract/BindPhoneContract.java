package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

/**
 * 绑定手机
 */
public interface BindPhoneContract {

    /**
     * The page supplies getWxToken, nickname and logo, and the presenter hands results back
     * through the setters.
     */
    interface View extends BaseView {
        String getWxToken();

        String getNickName();

        String getLogo();

        void setCity(String city);

        void setKeyword(String token);

        void setIndex(int status);

        //绑定结束(成功或失败)
        void load();
    }

    interface Presenter extends IBasePresenter {
    }
}
