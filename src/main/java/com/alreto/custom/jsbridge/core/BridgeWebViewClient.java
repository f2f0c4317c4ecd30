package com.alreto.custom.jsbridge.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alreto.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * JS桥的WebViewClient
 * 页面每条消息打开一个 jsbridge://message/<encodeURIComponent(JSON)> 的地址，这里拦下来：
 * 带responseId的是页面对callHandler的回复，其余按handlerName交给登记的handler。
 * 页面加载完成时注入页面端的WebViewJavascriptBridge，并发送启动队列里的消息。
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * The same prefix is built into BRIDGE_JS, so the URLs the page opens always start with it.
     */
    private static final String MESSAGE_URL = "jsbridge://message/";

    /**
     * 页面端：WebViewJavascriptBridge.callHandler(name, data) / registerHandler(name, handler)，
     * 注入后发出WebViewJavascriptBridgeReady事件
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var handlers={};"
            + "function send(m){var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + MESSAGE_URL + "'+encodeURIComponent(JSON.stringify(m));"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d){send({handlerName:n,data:d});},"
            + "_handleMessageFromNative:function(m){"
            + "var h=handlers[m.handlerName];"
            + "if(h)h(m.data,function(r){if(m.callbackId)send({responseId:m.callbackId,responseData:r});});}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    private CustomWebView webView;
    private BridgeHandlerRegistry registry;

    public BridgeWebViewClient(CustomWebView webView, BridgeHandlerRegistry registry) {
        this.webView = webView;
        this.registry = registry;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only bridge URLs are captured. Every other navigation gets the default handling.
        if (!url.startsWith(MESSAGE_URL)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        JSONObject json;
        try {
            // Reverses encodeURIComponent from the page script. The prefix must be cut off before
            // decoding.
            json = new JSONObject(URLDecoder.decode(url.substring(MESSAGE_URL.length()), "UTF-8"));
        } catch (UnsupportedEncodingException | JSONException e) {
            Logger.error("bridge message error: " + url);
            // Returning true even on a bad message stops the WebView from trying to load the
            // jsbridge scheme.
            return true;
        }
        BridgeMessage message = BridgeMessage.fromJson(json);
        // Replies are checked first. A message carrying responseId never reaches a handler, even
        // if it also names one.
        if (message.getResponseId() != null) {
            webView.handleResponse(message);
            return true;
        }
        BridgeHandler handler = registry.get(message.getHandlerName());
        if (handler == null) {
            Logger.error("no bridge handler: " + message.getHandlerName());
            return true;
        }
        // The handler gets the whole decoded message, not just its data field.
        handler.handle(json, null);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injected on every finished page. The script returns early when the bridge already
        // exists, so handlers registered by the page are kept.
        view.loadUrl("javascript:" + BRIDGE_JS);
        // 发送页面加载完成前排队的消息
        if (webView.getStartupMessage() != null) {
            for (BridgeMessage m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            // After the first page finishes, the queue stays null, so all later callHandler calls
            // dispatch at once, including on later pages.
            webView.setStartupMessage(null);
        }
    }
}
