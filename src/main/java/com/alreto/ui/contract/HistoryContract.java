package com.alreto.ui.contract;

import com.alreto.ui.model2.ProductSearchResponse.ProductItem;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;

import java.util.List;

public interface HistoryContract {

    interface HistoryPresenter extends BasePresenter2 {
        void load();

        void clear();

        void showItems(List<ProductItem> datas, int count);
    }

    interface HistoryView extends BaseView {
        void setLoading(boolean b);

        void setEmpty(boolean empty);

        void refresh();

        void clearAll();

        void setPosition(int position);

        void setKeyword(String keyword);

        ProductItem getItem(int position);
    }
}
