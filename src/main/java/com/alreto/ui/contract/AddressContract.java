package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

public interface AddressContract {

    interface AddressView extends BaseView {
        void setIndex(int index);

        void load();

        void setCity(String city);

        void setKeyword(String keyword);

        String getCity();

        String getKeyword();

        String getRegion();
    }

    interface AddressPresenter extends IBasePresenter {
    }
}
