package com.alreto.ui.contract;

import com.alreto.ui.model2.ConfigResponse.AppConfig.Banners.ActiveLink;
import com.alreto.ui.model2.ConfigResponse.AppConfig.Banners.BannerItem;
import com.alreto.ui.model2.ConfigResponse.AppConfig.Banners.FunctionAd;
import com.alreto.ui.model2.ConfigResponse.AppConfig.PopupItem;
import com.alreto.ui.model2.HomeResponse.ProductEntry;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

import java.util.List;

public interface CartContract {

    interface CartView extends BaseView {
        void finishRefresh();

        void stopLoadingMore();

        void showPopup(PopupItem result);

        void showActiveLinks(List<ActiveLink> result);

        void showBanners(List<BannerItem> result);

        void showFunctionAds(List<FunctionAd> result);

        void showItems(List<ProductEntry> result, int count);
    }

    interface CartPresenter extends IBasePresenter {
        void setRefreshing(boolean refreshing);

        void loadHeader();

        void setHasMore(boolean hasMore);

        ProductEntry getItemAt(int position);

        void loadNextPage();

        BannerItem getGoodsAt(int index);
    }
}
