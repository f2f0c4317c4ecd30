package com.alreto.ui.contract;

import com.alreto.ui.model2.ConfigResponse.AppConfig.Banners.ActiveLink;
import com.alreto.ui.model2.ConfigResponse.AppConfig.Banners.BannerItem;
import com.alreto.ui.model2.ConfigResponse.AppConfig.Banners.FunctionAd;
import com.alreto.ui.model2.ConfigResponse.AppConfig.PopupItem;
import com.alreto.ui.model2.HomeResponse.ProductEntry;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;

import java.util.List;

public interface CartContract {

    interface CartPresenter extends BasePresenter2 {
        void load();

        void clear();

        void setPopup(PopupItem result);

        void setActiveLinks(List<ActiveLink> result);

        void setBanners(List<BannerItem> result);

        void setFunctionAds(List<FunctionAd> result);

        void showItems(List<ProductEntry> result, int count);
    }

    interface CartView extends BaseView {
        void setEditMode(boolean editMode);

        void refresh();

        void setSelectAll(boolean result);

        ProductEntry getItem(int position);

        void clear();

        BannerItem getBanner(int index);
    }
}
