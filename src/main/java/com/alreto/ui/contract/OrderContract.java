package com.alreto.ui.contract;

import com.alreto.api.SortType;
import com.alreto.ui.model2.CategoryListResponse.CategoryItem;
import com.alreto.ui.model2.HomeResponse.ProductEntry;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

import java.util.List;

public interface OrderContract {

    interface OrderView extends BaseView {
        void setCategories(List<CategoryItem> result);

        void finishRefresh();

        void showNoMoreData();

        void setSortBarVisible(boolean visible);

        void showItems(List<ProductEntry> result, int count);
    }

    interface OrderPresenter extends IBasePresenter {
        void setCategoryId(int id);

        void loadNextPage();

        void loadItems(int id);

        void setLastPage(boolean lastPage);

        void setHasMore(boolean hasMore);

        List<CategoryItem> getItems();

        List<ProductEntry> getGoods();

        void loadWithFilter(SortType sortType);
    }
}
