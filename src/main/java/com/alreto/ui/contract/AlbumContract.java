package com.alreto.ui.contract;

import com.alreto.ui.model2.OrderListResponse2.OrderListData.OrderShareInfo;
import com.alreto.ui.view.base.BaseView;

public interface AlbumContract {
    interface AlbumView extends BaseView {
        void refresh();

        void setPosition(int position, int offset);

        OrderShareInfo getShareInfo();
    }

    interface AlbumListener {
        int getPageSize();

        int getPageIndex();

        String getSearchKey();

        void onResult(int index, int count, com.alreto.ui.model2.OrderListResponse2.OrderListData result);

        void onLoading(boolean b);
    }
}
