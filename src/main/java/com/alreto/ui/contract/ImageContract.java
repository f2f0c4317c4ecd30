package com.alreto.ui.contract;

import android.widget.ImageView;

import com.alreto.ui.model2.CouponResponse;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

public interface ImageContract {

    interface ImageView extends BaseView {
        String getToken();

        void setSectionsVisible(boolean shopModule, boolean similarModule);

        void onDetailLoaded();

        void showDescImages(List<CouponResponse.ProductDetail.ProductImage> images);

        void setCommission(double commission);

        void setLoadFailed(boolean failed);

        void addTab(String name, int position, boolean hasExtra);

        void disableTab(int position);

        void openTaobaoLink(String url);

        android.widget.ImageView createImageView(String url);

        void setImages(ArrayList<android.widget.ImageView> mImageViews);

        void showDetailItems(List<CouponResponse.ProductDetail.ProductItem> items);

        void showBaseInfo(String title, int nick, int volume, int provcity, String shopType);

        void showPrice(String price);

        void showUserType(int userType);

        void hideCoupon();

        void showCoupon(double amount, String startTime, String endTime);

        void showCouponTime(String startTime, String endTime);

        void showCommission(double commission);

        void showRemainCount(int count);

        void showCouponPrice(double price);

        void setNumIid(String numIid);

        void setCouponUrl(String couponUrl);

        void showLogo(String logo);

        void showSellerId(String sellerId);

        void showShopTypeB();

        void showShopTypeC();

        void showShopDsr(int shopDsr);

        void showDescScore(double score);

        void showServiceScore(double score);

        void showShipScore(double score);

        void resetTitleBarStyle();

        void showLoading(boolean show);

        void showError();

        boolean isErrorShown();
    }

    interface ImagePresenter extends IBasePresenter {
        void loadDetail(String id, int isShow);

        String getTitle();

        void collectActivity(String id, String activityId, String token, String url);

        int getTabCount();

        double getPrice();

        com.alreto.ui.model2.CouponResponse.ProductDetail.ProductItem getDetailItem(int pos);

        ArrayList<String> getPicUrls();
    }
}
