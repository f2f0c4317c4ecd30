package com.alreto.ui.contract;

import com.alreto.api.SortType;
import com.alreto.ui.model2.CategoryListResponse.CategoryItem;
import com.alreto.ui.model2.HomeResponse.ProductEntry;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;

import java.util.List;

public interface OrderContract {

    interface OrderPresenter extends BasePresenter2 {
        void setCategories(List<CategoryItem> result);

        void load();

        void clear();

        void setLoading(boolean isLoading);

        void showItems(List<ProductEntry> result, int count);
    }

    interface OrderView extends BaseView {
        void setPosition(int position);

        void refresh();

        void setCount(int count);

        void setRefreshing(boolean refreshing);

        void setLoading(boolean b);

        List<CategoryItem> getCategories();

        List<ProductEntry> getItems();

        void setSortType(SortType sortType);
    }
}
