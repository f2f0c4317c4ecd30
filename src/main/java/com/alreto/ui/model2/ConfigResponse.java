package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 首页配置: 顶部分类标签、轮播图、功能入口、活动入口和弹窗。
 */
public class ConfigResponse implements Serializable {

    /**
     * This is the nested ConfigResponse.AppConfig, not com.alreto.ui.model.AppConfig; the two
     * share a simple name, so check imports.
     */
    @SerializedName("data")
    private AppConfig data;

    public AppConfig getData() {
        return data;
    }

    /**
     * 图片多为相对路径, 由 ossHost 拼接(中间不加分隔符)。
     */
    public static class AppConfig implements Serializable {

        /**
         * Joined to relative paths with no separator: "h/" plus "a.png" gives "h/a.png", but "h"
         * plus "a.png" gives "ha.png".
         */
        @SerializedName("oss_host")
        private String ossHost;
        @SerializedName("cate")
        private List<CateItem> cate;
        /**
         * The "setting" object groups the banner, gong_neng_ad and active lists; it is null if the
         * key is missing.
         */
        @SerializedName("setting")
        private Banners setting;
        /**
         * The key is "popu_list"; each entry carries only a logo.
         */
        @SerializedName("popu_list")
        private List<PopupItem> popuList;

        public String getOssHost() {
            return ossHost;
        }

        public List<CateItem> getCate() {
            return cate;
        }

        public Banners getSetting() {
            return setting;
        }

        public List<PopupItem> getPopuList() {
            return popuList;
        }

        /**
         * Any of the three lists may be null when its key is absent.
         */
        public static class Banners implements Serializable {

            @SerializedName("banner")
            private List<BannerItem> banner;
            @SerializedName("gong_neng_ad")
            private List<FunctionAd> gongNengAd;
            @SerializedName("active")
            private List<ActiveLink> active;

            public List<BannerItem> getBanner() {
                return banner;
            }

            public List<FunctionAd> getGongNengAd() {
                return gongNengAd;
            }

            public List<ActiveLink> getActive() {
                return active;
            }

            public static class BannerItem implements Serializable {

                /**
                 * image_url and link_url are mapped separately; either may be null on its own.
                 */
                @SerializedName("image_url")
                private String imageUrl;
                @SerializedName("link_url")
                private String linkUrl;
                @SerializedName("title")
                private String title;

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getTitle() {
                    return title;
                }
            }

            public static class FunctionAd implements Serializable {

                @SerializedName("src")
                private String src;
                @SerializedName("text")
                private String text;

                public String getSrc() {
                    return src;
                }

                public String getText() {
                    return text;
                }
            }

            public static class ActiveLink implements Serializable {

                @SerializedName("src")
                private String src;

                public String getSrc() {
                    return src;
                }
            }
        }

        /**
         * 首页顶部的分类标签, id 为分类 id。
         */
        public static class CateItem implements Serializable {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            /**
             * May be a relative path like other images here; join it with ossHost as described
             * above.
             */
            @SerializedName("icon")
            private String icon;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }
        }

        public static class PopupItem implements Serializable {

            @SerializedName("logo")
            private String logo;

            public String getLogo() {
                return logo;
            }
        }
    }
}
