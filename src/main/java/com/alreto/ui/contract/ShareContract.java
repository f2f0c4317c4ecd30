package com.alreto.ui.contract;

public interface ShareContract {
    interface ShareListener {
        void onShare();
    }

    interface SharePresenter {
        void setTitle(String terr);

        void setQrCode(String str);

        void load();

        void shareTo(int index, double mPrice, int mStock, double offPrice);

        void setLocation(double loc1, double loc2);

        void release();

        String getShareUrl();
    }
}
