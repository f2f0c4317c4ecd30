package com.alreto.ui.contract;

import com.alreto.ui.model2.ProductSearchResponse.ProductItem;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

import java.util.List;

public interface HistoryContract {

    interface HistoryView extends BaseView {
        void showNoMore();

        void finishRefresh();

        void showItems(List<ProductItem> datas, int count);
    }

    interface HistoryPresenter extends IBasePresenter {
        void setRefreshing(boolean refreshing);

        void setLoadMore(boolean flag);

        void loadFirstPage();

        void loadNextPage();

        void loadPage(int pageNumber);

        void setQueryString(String string);

        ProductItem getItem(int position);
    }
}
