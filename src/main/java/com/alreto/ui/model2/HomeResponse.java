package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表(首页、分类、排序列表共用)。data 为商品数组, by_mama 是与 data 并列的顶层标记。
 */
public class HomeResponse implements Serializable {

    /**
     * Top-level beside data, so it is one flag for the whole page, not one per item.
     */
    @SerializedName("by_mama")
    private int byMama;
    /**
     * Null when "data" is missing; an empty array gives an empty list instead.
     */
    @SerializedName("data")
    private List<ProductEntry> data;

    public int getByMama() {
        return byMama;
    }

    public List<ProductEntry> getData() {
        return data;
    }

    /**
     * 列表中的一个商品。isHaiwai、isJhs、isTqg 为 0/1 标记, shopType 为 "B"(天猫)或 "C"(淘宝)。
     */
    public static class ProductEntry implements Serializable {

        /**
         * Kept as a string; compare ids with equals.
         */
        @SerializedName("num_iid")
        private String numIid;
        @SerializedName("is_ysd")
        private int isYsd;
        @SerializedName("pic_url")
        private String picUrl;
        @SerializedName("is_haiwai")
        private int isHaiwai;
        @SerializedName("is_jhs")
        private int isJhs;
        @SerializedName("is_tqg")
        private int isTqg;
        /**
         * A value other than "B" or "C" matches neither label.
         */
        @SerializedName("shop_type")
        private String shopType;
        @SerializedName("title")
        private String title;
        @SerializedName("volume")
        private int volume;
        /**
         * 优惠券面额(元), 0 表示无券。
         */
        @SerializedName("quantity")
        private int quantity;
        /**
         * couponPrice and commission are doubles; format them before display, since arithmetic can
         * turn 9.9 into 9.900000000000002.
         */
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

        public int getIsHaiwai() {
            return isHaiwai;
        }

        public int getIsJhs() {
            return isJhs;
        }

        public int getIsTqg() {
            return isTqg;
        }

        public String getShopType() {
            return shopType;
        }

        public String getTitle() {
            return title;
        }

        public int getVolume() {
            return volume;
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
