package com.alreto.ui.contract;

import com.alreto.ui.model2.CategoryListResponse.CategoryItem;
import com.alreto.ui.model2.HomeResponse.ProductEntry;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;

import java.util.List;

public interface CartListContract {
    interface CartListPresenter extends BasePresenter2 {
        void setCategory(CategoryItem data);

        void load();

        void clear();

        void showEmpty();

        void showError();

        void showContent();

        void showItems(List<ProductEntry> result, int count);
    }

    interface CartListView extends BaseView {
        List<ProductEntry> getItems();

        void setCount(int count);

        void setPosition(int position);

        void refresh();
    }
}
