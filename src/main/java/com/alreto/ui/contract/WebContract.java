package com.alreto.ui.contract;

import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;

public interface WebContract {

    interface WebPresenter extends BasePresenter2 {
        void onCouponLoaded();

        void showLoading(boolean show);

        void showCouponLink(String link);
    }

    interface WebView2 extends BaseView {
        void loadCoupon(String token, String numIid);

        String getCouponLink();

        String getCouponCode();
    }
}
