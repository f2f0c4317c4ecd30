package com.alreto.ui.model2;

import java.io.Serializable;

/**
 * Pairs a handler name with article data. The handler name is kept as given and is not checked
 * against anything here.
 */
public class HandlerArticle implements Serializable {

    @com.b.a.a.c_2(a="handlerName")
    private String handlerName;
    @com.b.a.a.c_2(a="data")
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
     * Article fields are all Strings, including href and cate. Each one is null until set.
     */
    public static class ArticleInfo implements Serializable {
        @com.b.a.a.c_2(a="title")
        private String title;
        @com.b.a.a.c_2(a="content")
        private String content;
        @com.b.a.a.c_2(a="logo")
        private String logo;
        @com.b.a.a.c_2(a="href")
        private String href;
        @com.b.a.a.c_2(a="cate")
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
