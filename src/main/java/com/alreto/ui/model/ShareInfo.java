package com.alreto.ui.model;

import android.graphics.Bitmap;

/**
 * 发给微信分享弹窗的内容: 海报位图或链接、标题、图片与文案。
 */
public class ShareInfo {

    /**
     * Held by reference; the sender should not recycle the Bitmap until the share dialog is done
     * with it.
     */
    private Bitmap poster;
    private String title;
    /**
     * Either poster or link is set for a share; the other one may stay null.
     */
    private String link;
    private String imageUrl;
    private String shareText;

    public Bitmap getPoster() {
        return poster;
    }

    public void setPoster(Bitmap poster) {
        this.poster = poster;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
}
