package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 网页内分享: 分享方式、文案、海报图以及二维码在海报上的位置和宽度。
 */
public class PosterResponse implements Serializable {

    /**
     * data is null when the key is missing, so callers of getData() must check it before reading
     * any poster field.
     */
    @SerializedName("data")
    private PosterData data;

    public PosterData getData() {
        return data;
    }

    /**
     * logo 为相对 ossHost 的海报图路径。
     */
    public static class PosterData implements Serializable {

        @SerializedName("type")
        private String type;
        @SerializedName("href")
        private String href;
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        /**
         * Neither ossHost nor logo holds the full image address alone; both are needed to load the
         * poster.
         */
        @SerializedName("oss_host")
        private String ossHost;
        @SerializedName("logo")
        private String logo;
        @SerializedName("cate")
        private String cate;
        @SerializedName("systype")
        private String systype;
        /**
         * codeWidth, codeX and codeY are ints, so an absent key reads as 0 and cannot be told
         * apart from an explicit 0.
         */
        @SerializedName("code_width")
        private int codeWidth;
        @SerializedName("code_x")
        private int codeX;
        @SerializedName("code_y")
        private int codeY;

        public String getType() {
            return type;
        }

        public String getHref() {
            return href;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getOssHost() {
            return ossHost;
        }

        public String getLogo() {
            return logo;
        }

        public String getCate() {
            return cate;
        }

        public String getSystype() {
            return systype;
        }

        public int getCodeWidth() {
            return codeWidth;
        }

        public int getCodeX() {
            return codeX;
        }

        public int getCodeY() {
            return codeY;
        }
    }
}
