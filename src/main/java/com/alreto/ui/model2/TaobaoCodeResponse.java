package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 淘口令: content 为可复制的口令文案, href 为链接。
 */
public class TaobaoCodeResponse implements Serializable {

    @SerializedName("data")
    private TaobaoCodeData data;

    public TaobaoCodeData getData() {
        return data;
    }

    public static class TaobaoCodeData implements Serializable {

        /**
         * content and haibao-style links are read independently; either field is null if the
         * server omits it.
         */
        @SerializedName("content")
        private String content;
        @SerializedName("href")
        private String href;

        public String getContent() {
            return content;
        }

        public String getHref() {
            return href;
        }
    }
}
