package com.alreto.ui.contract;

import com.alreto.ui.model2.OrderListResponse.OrderPage.OrderItem;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

import java.util.List;

public interface SearchContract {

    interface SearchView extends BaseView {
        void finishRefresh();

        void showNoMore();

        void setWaitProgress(boolean show);

        void showOrders(List<OrderItem> result, int count);

        String getToken();
    }

    interface SearchPresenter extends IBasePresenter {
        void loadFirstPage();

        void loadNextPage();

        void setLoadMore(boolean loadMore);

        void loadPage(int pageNumber);

        void setRefreshing(boolean refreshing);

        void setTkStatus(int status);
    }
}
