package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for a Baichuan trade page given by its url.
 */
public class AlibcPage {
    private String url;

    public AlibcPage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
