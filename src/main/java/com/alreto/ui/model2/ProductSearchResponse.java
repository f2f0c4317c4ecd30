package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索、频道与导航接口共用。搜索接口填 data(商品数组), 导航接口填顶层的 nav。
 */
public class ProductSearchResponse implements Serializable {

    /**
     * Each endpoint fills only one of nav and data, so the other getter returns null for that
     * response.
     */
    @SerializedName("nav")
    private SearchNav nav;
    @SerializedName("data")
    private List<ProductItem> data;

    public SearchNav getNav() {
        return nav;
    }

    public List<ProductItem> getData() {
        return data;
    }

    /**
     * 导航: item 为分类标签, banner 为顶部图片。
     */
    public static class SearchNav implements Serializable {

        /**
         * item and banner are null when the key is absent; an empty JSON array gives an empty list
         * instead.
         */
        @SerializedName("item")
        private List<NavCategory> item;
        @SerializedName("banner")
        private List<NavBanner> banner;

        public List<NavCategory> getItem() {
            return item;
        }

        public List<NavBanner> getBanner() {
            return banner;
        }

        /**
         * param 是以 & 连接的 k=v 查询参数, showTime 为 1 时标签显示为时间段。
         */
        public static class NavCategory implements Serializable {

            @SerializedName("name")
            private String name;
            @SerializedName("param")
            private String param;
            @SerializedName("icon")
            private String icon;
            /**
             * showTime is an int flag, so an absent key gives 0, which is treated the same as a
             * plain label.
             */
            @SerializedName("show_time")
            private int showTime;

            public String getName() {
                return name;
            }

            public String getParam() {
                return param;
            }

            public String getIcon() {
                return icon;
            }

            public int getShowTime() {
                return showTime;
            }
        }

        public static class NavBanner implements Serializable {

            @SerializedName("src")
            private String src;

            public String getSrc() {
                return src;
            }
        }
    }

    /**
     * 搜索结果中的商品。键名与 HomeResponse.ProductEntry 不同: ishaiwai、isjhs、istqg 不带下划线,
     * 券额为 quan, sellVolume 为榜单的"今日已抢"。
     */
    public static class ProductItem implements Serializable {

        /**
         * numIid is read as a String, so a long numeric id is kept digit for digit and never
         * rounded or overflowed.
         */
        @SerializedName("num_iid")
        private String numIid;
        @SerializedName("is_ysd")
        private int isYsd;
        @SerializedName("sell_volume")
        private int sellVolume;
        @SerializedName("pic_url")
        private String picUrl;
        @SerializedName("ishaiwai")
        private int ishaiwai;
        @SerializedName("isjhs")
        private int isjhs;
        @SerializedName("istqg")
        private int istqg;
        @SerializedName("shop_type")
        private String shopType;
        @SerializedName("title")
        private String title;
        @SerializedName("volume")
        private int volume;
        /**
         * quan is an int, so a fractional coupon amount in the JSON makes the whole parse fail.
         * couponPrice and commission are doubles and accept decimals.
         */
        @SerializedName("quan")
        private int quan;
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

        public int getSellVolume() {
            return sellVolume;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getIshaiwai() {
            return ishaiwai;
        }

        public int getIsjhs() {
            return isjhs;
        }

        public int getIstqg() {
            return istqg;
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

        public int getQuan() {
            return quan;
        }

        public double getCouponPrice() {
            return couponPrice;
        }

        public double getCommission() {
            return commission;
        }
    }
}
