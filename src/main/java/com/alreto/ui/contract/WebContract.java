package com.alreto.ui.contract;

import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

public interface WebContract {

    interface WebView extends BaseView {
        void onCouponLoaded();

        void showLoading(boolean show);

        void showCouponLink(String link);
    }

    interface WebPresenter extends IBasePresenter {
        void loadCoupon(String token, String numIid);

        String getCouponLink();

        String getCouponCode();
    }
}
