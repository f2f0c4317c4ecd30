/*
 * Pairs a handler name with an article object parsed by Gson. The outer shape matches
 * HandlerActivity but the data type differs, so the caller must pick the class that matches the
 * payload before parsing.
 */
package com.alreto.ui.model2;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public class HandlerArticle implements Serializable {

    @SerializedName("handlerName")
    private String handlerName;
    /**
     * Null when the data key is missing or JSON null, so callers that dereference getData() must
     * check it first.
     */
    @SerializedName("data")
    private ArticleInfo data;

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public ArticleInfo getData() {
        return data;
    }

    public void setData(ArticleInfo data) {
        this.data = data;
    }

    /**
     * All five fields are Strings; Gson turns a JSON number or boolean under these keys into its
     * text, while a nested object or array makes parsing fail.
     */
    public static class ArticleInfo implements Serializable {
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("logo")
        private String logo;
        @SerializedName("href")
        private String href;
        @SerializedName("cate")
        private String cate;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }
    }


}
