package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请分享: 分享链接与文案, 以及可选的海报列表。
 */
public class ShareResponse implements Serializable {

    @SerializedName("data")
    private ShareData data;

    public ShareData getData() {
        return data;
    }

    public static class ShareData implements Serializable {

        @SerializedName("share")
        private ShareInfo share;
        /**
         * list is optional and is null when the key is absent. share can be present without it, so
         * check list before iterating.
         */
        @SerializedName("list")
        private List<PosterItem> list;

        public ShareInfo getShare() {
            return share;
        }

        public List<PosterItem> getList() {
            return list;
        }

        public static class ShareInfo implements Serializable {

            @SerializedName("share_url")
            private String shareUrl;
            @SerializedName("title")
            private String title;
            @SerializedName("content")
            private String content;
            /**
             * This logo belongs to the share card and is separate from each poster's haibao image.
             */
            @SerializedName("logo")
            private String logo;

            public String getShareUrl() {
                return shareUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getLogo() {
                return logo;
            }
        }

        /**
         * haibao 为海报底图地址。
         */
        public static class PosterItem implements Serializable {

            @SerializedName("haibao")
            private String haibao;

            public String getHaibao() {
                return haibao;
            }
        }
    }
}
