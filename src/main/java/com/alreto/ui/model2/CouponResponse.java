package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情(含优惠券、店铺评分、相似商品和详情图)。
 */
public class CouponResponse implements Serializable {

    /**
     * Null when the reply has no "data" object.
     */
    @SerializedName("data")
    private ProductDetail data;

    public ProductDetail getData() {
        return data;
    }

    /**
     * price 是原价文本, couponPrice 与 commission 为数值; smallImages 为轮播图地址。
     */
    public static class ProductDetail implements Serializable {

        /**
         * Kept as text, so compare ids with equals, not ==.
         */
        @SerializedName("num_iid")
        private String numIid;
        @SerializedName("title")
        private String title;
        @SerializedName("pic_url")
        private String picUrl;
        @SerializedName("small_images")
        private List<String> smallImages;
        /**
         * Parsed as int; a non-numeric value here makes Gson reject the whole reply.
         */
        @SerializedName("nick")
        private int nick;
        @SerializedName("volume")
        private int volume;
        @SerializedName("provcity")
        private int provcity;
        @SerializedName("shop_type")
        private String shopType;
        /**
         * Text, not a number; parse it before any arithmetic with couponAmount or couponPrice.
         */
        @SerializedName("price")
        private String price;
        @SerializedName("coupon_amount")
        private double couponAmount;
        /**
         * Start and end times stay strings; this class enforces no date format.
         */
        @SerializedName("coupon_start_time")
        private String couponStartTime;
        @SerializedName("coupon_end_time")
        private String couponEndTime;
        /**
         * 0 when the key is missing, which looks the same as an exhausted coupon.
         */
        @SerializedName("coupon_remain_count")
        private int couponRemainCount;
        @SerializedName("coupon_price")
        private double couponPrice;
        /**
         * Commission as a number; OrderDetail keeps this value in totalPrice.
         */
        @SerializedName("commission")
        private double commission;
        /**
         * The coupon link; OrderDetail stores it as orderId.
         */
        @SerializedName("coupon_click_url")
        private String couponClickUrl;
        @SerializedName("logo")
        private String logo;
        @SerializedName("seller_id")
        private String sellerId;
        @SerializedName("shop_dsr")
        private int shopDsr;
        /**
         * The three scores are doubles and default to 0 when missing, which is indistinguishable
         * from a real zero score.
         */
        @SerializedName("desc_score")
        private double descScore;
        @SerializedName("service_score")
        private double serviceScore;
        @SerializedName("ship_score")
        private double shipScore;
        /**
         * Entries map no "volume" key, unlike HomeResponse.ProductEntry.
         */
        @SerializedName("similar_items")
        private List<ProductItem> similarItems;
        @SerializedName("desc_images")
        private List<ProductImage> descImages;

        public String getNumIid() {
            return numIid;
        }

        public String getTitle() {
            return title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public List<String> getSmallImages() {
            return smallImages;
        }

        public int getNick() {
            return nick;
        }

        public int getVolume() {
            return volume;
        }

        public int getProvcity() {
            return provcity;
        }

        public String getShopType() {
            return shopType;
        }

        public String getPrice() {
            return price;
        }

        public double getCouponAmount() {
            return couponAmount;
        }

        public String getCouponStartTime() {
            return couponStartTime;
        }

        public String getCouponEndTime() {
            return couponEndTime;
        }

        public int getCouponRemainCount() {
            return couponRemainCount;
        }

        public double getCouponPrice() {
            return couponPrice;
        }

        public double getCommission() {
            return commission;
        }

        public String getCouponClickUrl() {
            return couponClickUrl;
        }

        public String getLogo() {
            return logo;
        }

        public String getSellerId() {
            return sellerId;
        }

        public int getShopDsr() {
            return shopDsr;
        }

        public double getDescScore() {
            return descScore;
        }

        public double getServiceScore() {
            return serviceScore;
        }

        public double getShipScore() {
            return shipScore;
        }

        public List<ProductItem> getSimilarItems() {
            return similarItems;
        }

        public List<ProductImage> getDescImages() {
            return descImages;
        }

        /**
         * 相似商品, 键名同 HomeResponse.ProductEntry。
         */
        public static class ProductItem implements Serializable {

            @SerializedName("num_iid")
            private String numIid;
            @SerializedName("is_ysd")
            private int isYsd;
            @SerializedName("pic_url")
            private String picUrl;
            /**
             * Same meaning as HomeResponse.ProductEntry.quantity: the coupon amount, 0 for none.
             */
            @SerializedName("quantity")
            private int quantity;
            @SerializedName("is_haiwai")
            private int isHaiwai;
            @SerializedName("is_jhs")
            private int isJhs;
            @SerializedName("is_tqg")
            private int isTqg;
            @SerializedName("shop_type")
            private String shopType;
            @SerializedName("title")
            private String title;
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

            public int getQuantity() {
                return quantity;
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

            public double getCouponPrice() {
                return couponPrice;
            }

            public double getCommission() {
                return commission;
            }
        }

        /**
         * 详情图; 宽高为数字字符串, 由列表按比例缩放。
         */
        public static class ProductImage implements Serializable {

            @SerializedName("url")
            private String url;
            /**
             * Parse before scaling. For example, width "750" and height "1000" drawn 375 wide
             * gives a height of 1000 × 375 / 750 = 500. A non-numeric or "0" width breaks the
             * ratio.
             */
            @SerializedName("width")
            private String width;
            @SerializedName("height")
            private String height;

            public String getUrl() {
                return url;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }
        }
    }
}
