package com.alreto.ui.contract;

public interface ShareContract {
    interface SharePresenter {
        void loadAccount();
    }

    interface ShareView {
        void setUserLevel(String level);

        void setOrderCountUrl(String url);

        void finishLoading();

        void showOrderStatistics(int monthOrderCount, double monthOrderFee, int dayOrderCount, double dayOrderFee);

        void showPriceInfo(double allowPrice, double hongbaoPrice);

        void notifyMoreChanged();

        String getToken();
    }
}
