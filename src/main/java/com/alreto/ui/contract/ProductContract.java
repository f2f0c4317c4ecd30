package com.alreto.ui.contract;

import android.view.View;

import com.alreto.ui.model2.ShareResponse.ShareData.ShareInfo;
import com.alreto.ui.view.base.IBasePresenter;

import java.util.List;

public interface ProductContract {
    interface ProductView {

        void setPages(List<View> rows);

        View createPage(String imgUrl, String shareUrl, boolean isLast, int index);

        String getServiceToken();
    }

    interface ProductPresenter extends IBasePresenter {
        ShareInfo getInfo();
    }
}
