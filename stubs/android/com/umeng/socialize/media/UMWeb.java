package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's web-link media: keeps url and title.
 */
public class UMWeb {
    private String url;
    private String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Ignored, unlike Umeng's UMWeb.
     */
    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
