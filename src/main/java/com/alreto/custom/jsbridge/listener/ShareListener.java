package com.alreto.custom.jsbridge.listener;

/**
 * 页面点击分享（"open_share"），shareType是分享类型
 */
public interface ShareListener {
    /**
     * Receives the page's "type" string as sent; nothing checks it before this call.
     */
    void onShare(String shareType);
}
