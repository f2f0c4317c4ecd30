package com.alreto.custom.jsbridge.core;

import org.json.JSONObject;

/**
 * 页面按名字调用的Java端handler
 * data是页面发来的整条消息：{"handlerName":"...","data":{...}}
 */
public interface BridgeHandler {
    /**
     * As called from BridgeWebViewClient, function is always null, so a handler cannot send a
     * reply. It runs on the thread that delivers WebViewClient callbacks.
     */
    void handle(JSONObject data, BridgeFunction function);
}
