package com.alreto.ui.contract;

import com.alreto.ui.model2.CategoryListResponse.CategoryItem;
import com.alreto.ui.model2.HomeResponse.ProductEntry;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

import java.util.List;

public interface CartListContract {
    interface CartListView extends BaseView {
        void addCategoryTab(CategoryItem data);

        void clearCategoryTabs();

        void showNoCategory();

        void notifyCategoriesChanged();

        void showError();

        void finishLoadMore();

        void showItems(List<ProductEntry> result, int count);

        void showNoMoreData();

        void showRefreshing();

        void showLoadMore();

        void hideLoadMore();
    }

    interface CartListPresenter extends IBasePresenter {
        List<ProductEntry> getGoodsList();

        void setCategoryId(int categoryId);

        void selectCategory(int position);

        void loadNextPage();
    }
}
