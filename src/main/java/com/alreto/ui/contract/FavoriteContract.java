package com.alreto.ui.contract;

import com.alreto.ui.model2.HomeResponse.ProductEntry;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

import java.util.List;

public interface FavoriteContract {
    interface FavoritePresenter extends IBasePresenter {
        void loadNextPage();

        /**
         * 刷新状态
         *
         * @param result 刷新状态
         */
        void setRefreshing(boolean result);

        void setLoadMore(boolean loadMore);

        void setKissValue(String value);

        ProductEntry getItem(int index);


        void setSort(boolean tpAsc, int type, boolean byMama, boolean hasCoupon);
    }

    interface FavoriteView extends BaseView {
        void showNoMore();

        void finishRefresh();

        void showItems(List<ProductEntry> result, int count);

        @Override
        void showEmptyView();
    }
}
