package com.alreto.ui.contract;

import android.view.View;

import com.alreto.ui.model2.ShareResponse.ShareData.ShareInfo;
import com.alreto.ui.view.base.BaseView;

import java.util.List;

public interface ProductContract {
    interface ProductPresenter {

        void setViews(List<View> rows);

        View createItemView(String desc, String name, boolean isFirst, int isLast);

        String getTitle();
    }

    interface ProductView extends BaseView {
        ShareInfo getShareInfo();
    }
}
