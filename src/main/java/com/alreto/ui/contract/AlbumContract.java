package com.alreto.ui.contract;

import com.alreto.ui.model2.OrderDetailResponse.OrderDetailData.OrderShareInfo;
import com.alreto.ui.view.base.IBasePresenter;

public interface AlbumContract {
    interface AlbumPresenter extends IBasePresenter {
        void loadOrder();

        void claimReward(int hbId, int pzId);

        OrderShareInfo getOrderDetail();
    }

    interface AlbumView {
        int getOrderId();

        int getClaimOrderId();

        String getToken();

        void showOrder(int index, int count, com.alreto.ui.model2.OrderDetailResponse.OrderDetailData result);

        void setRefreshing(boolean visible);
    }
}
