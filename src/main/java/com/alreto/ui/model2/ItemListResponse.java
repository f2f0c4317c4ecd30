package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 足迹: 按日期分组的浏览过的商品。
 */
public class ItemListResponse implements Serializable {

    @SerializedName("data")
    private List<DateGroup> data;

    public List<DateGroup> getData() {
        return data;
    }

    public static class DateGroup implements Serializable {

        /**
         * Group label as sent; groups keep the server's order and are not re-sorted here.
         */
        @SerializedName("date")
        private String date;
        /**
         * May be null or empty for a date; check it before sizing the group.
         */
        @SerializedName("items")
        private List<FootprintItem> items;

        public String getDate() {
            return date;
        }

        public List<FootprintItem> getItems() {
            return items;
        }

        /**
         * 键名同 HomeResponse.ProductEntry。
         */
        public static class FootprintItem implements Serializable {

            /**
             * Maps no shop_type or 0/1 flags, so these items cannot fill SkuInfo markers the way
             * list items do.
             */
            @SerializedName("num_iid")
            private String numIid;
            @SerializedName("is_ysd")
            private int isYsd;
            @SerializedName("pic_url")
            private String picUrl;
            @SerializedName("title")
            private String title;
            /**
             * Coupon amount as in HomeResponse.ProductEntry; 0 means no coupon.
             */
            @SerializedName("quantity")
            private int quantity;
            @SerializedName("coupon_price")
            private double couponPrice;
            @SerializedName("commission")
            private double commission;

            public String getNumIid() {
                return numIid;
            }

            public int getIsYsd() {
                return isYsd;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getTitle() {
                return title;
            }

            public int getQuantity() {
                return quantity;
            }

            public double getCouponPrice() {
                return couponPrice;
            }

            public double getCommission() {
                return commission;
            }
        }
    }
}
