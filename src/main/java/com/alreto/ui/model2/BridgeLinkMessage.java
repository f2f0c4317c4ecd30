package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 网页经 JS 桥发来的打开新窗口消息。
 */
public class BridgeLinkMessage implements Serializable {

    /**
     * Null when the message has no "data" object.
     */
    @SerializedName("data")
    private LinkData data;

    public LinkData getData() {
        return data;
    }

    public static class LinkData implements Serializable {

        /**
         * href and url are independent keys; neither is filled from the other, so either may be
         * null.
         */
        @SerializedName("href")
        private String href;
        @SerializedName("url")
        private String url;
        @SerializedName("title")
        private String title;

        public String getHref() {
            return href;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
