package com.alreto.ui.contract;

import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;

public interface WebContract {

    interface WebPresenter extends BasePresenter2 {
        void load();

        void setLoading(boolean isLoading);

        void setUrl(String url);
    }

    interface WebView2 extends BaseView {
        void setCookie(String key, String ssid);

        String getUrl();

        String getTitle();
    }
}
