package com.alreto.ui.contract;

import android.widget.ImageView;

import com.alreto.ui.model2.CouponResponse;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface ImageContract {

    interface ImageView2 extends BasePresenter2 {
        void load();

        void setTotal(int siz);

        void setCount(int count);

        void setPosition(int position);

        void setIndex(int index);

        void setImages(List<CouponResponse.ProductDetail.ProductImage> images);

        void showImage(String tag, int result, boolean isAssets);

        void setName(String tag);

        void setDesc(String tag);

        void setTag(String tag);

        void setImageViews(ArrayList<android.widget.ImageView> mImageViews);

        void setRating(double rating);

        void setFlags(boolean isFirst, boolean isLast);

        void setPrice(double price);

        void setDiscount(double discount);

        void setTotalPrice(double totalPrice);

        void setSubtitle(String subtitle);

        void setFooter(String footer);

        void clear();

        void hide();

        void setEnabled(boolean enabled);

        android.widget.ImageView getImageView(String tag);

        String getName();

        void showText(String title, String text);

        void setVisible(boolean visible);

        void setUrl(String tag);

        void showItem(String title, int count, int position, int header, String first);

        void setRatio(double ratio);

        void setItems(List<CouponResponse.ProductDetail.ProductItem> items);

        void refresh();

        void showError();

        void setScore(double score);

        void showScore(double score, String mName, String mDesc);
    }

    interface ImageListView extends BaseView {
        void setImage(String url, int pos);

        String getTitle();

        void showDetail(String desc2, String name, String desc, String tag);

        int getCount();

        double getScore();

        com.alreto.ui.model2.CouponResponse.ProductDetail.ProductItem getItem(int item);

        ArrayList<String> getImageUrls();
    }
}
