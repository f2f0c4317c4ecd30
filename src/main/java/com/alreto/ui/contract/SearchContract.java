package com.alreto.ui.contract;

import com.alreto.ui.model2.OrderListResponse.OrderPage.OrderItem;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;

import java.util.List;

public interface SearchContract {

    interface SearchPresenter extends BasePresenter2 {
        void load();

        void clear();

        void setRefreshing(boolean isRefreshing);

        void showOrders(List<OrderItem> result, int count);

        String getKeyword();
    }

    interface SearchView extends BaseView {
        void refresh();

        void clearSearch();

        void setLoading(boolean b);

        void setPage(int page);

        void setSearchMode(boolean b);

        void setSortIndex(int position);
    }
}
