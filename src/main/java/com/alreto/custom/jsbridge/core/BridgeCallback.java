package com.alreto.custom.jsbridge.core;

/**
 * Java调用页面handler（CustomWebView.callHandler）后，页面回复的数据
 */
public interface BridgeCallback {
    /**
     * data is null when the page's reply carries no responseData.
     */
    void onCallBack(String data);
}
