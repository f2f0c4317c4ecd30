package com.alreto.custom.jsbridge.core;

import android.content.Context;
import android.webkit.WebView;

import com.alreto.custom.WebViewCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带JS桥的WebView
 * 页面的调用经BridgeWebViewClient按URL收到；发给页面的消息用
 * loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative({...});")
 * 还可以监听滚动到顶部、底部（CustomRefreshLayout使用）
 */
public class CustomWebView extends WebView {

    /**
     * 页面加载完成前调用callHandler的消息先放在这里，onPageFinished时发送后置为null
     */
    private List<BridgeMessage> startupMessage = new ArrayList<>();
    /**
     * 等待页面回复的callHandler回调，key是callbackId
     */
    private Map<String, BridgeCallback> responseCallbacks = new HashMap<>();
    /**
     * Only increases, giving ids JAVA_CB_1, JAVA_CB_2, and so on, unique within this WebView.
     */
    private long uniqueId = 0;
    private WebViewCallbacks.WebScrollListener scrollChangeListener;

    /**
     * Only a Context constructor exists, so this view cannot be inflated from XML.
     */
    public CustomWebView(Context context) {
        super(context);
    }

    public List<BridgeMessage> getStartupMessage() {
        return startupMessage;
    }

    /**
     * Setting null makes later callHandler calls dispatch immediately instead of queuing.
     */
    public void setStartupMessage(List<BridgeMessage> startupMessage) {
        this.startupMessage = startupMessage;
    }

    /**
     * 调用页面注册的handler，页面回复后回调callback
     */
    public void callHandler(String handlerName, String data, BridgeCallback callback) {
        BridgeMessage message = new BridgeMessage();
        message.setHandlerName(handlerName);
        message.setData(data);
        // Without a callback no callbackId is sent, and the page script only replies when
        // callbackId is set.
        if (callback != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId);
            responseCallbacks.put(callbackId, callback);
            message.setCallbackId(callbackId);
        }
        if (startupMessage != null) {
            startupMessage.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    /**
     * 把消息交给页面
     */
    public void dispatchMessage(BridgeMessage message) {
        // The JSON text is inserted directly as a JavaScript object literal.
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + message.toJson() + ");");
    }

    /**
     * 页面回复了callHandler的调用
     */
    void handleResponse(BridgeMessage message) {
        // remove makes each callback fire at most once. An unknown or repeated responseId is
        // ignored. A call the page never answers keeps its callback in the map.
        BridgeCallback callback = responseCallbacks.remove(message.getResponseId());
        if (callback != null) {
            callback.onCallBack(message.getResponseData());
        }
    }

    public void setScrollChangeListener(WebViewCallbacks.WebScrollListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener == null) {
            return;
        }
        // 内容高度（px）减去已显示到的位置
        float contentHeight = getContentHeight() * getResources().getDisplayMetrics().density;
        // getContentHeight is in CSS pixels, so it is multiplied by density. For example, 1000 × 2
        // = 2000 px; a height of 800 with scrollY 1200 leaves 0, which counts as the bottom (1 px
        // tolerance). Content shorter than the view reports the bottom even at scrollY 0.
        if (contentHeight - (getHeight() + getScrollY()) <= 1) {
            scrollChangeListener.onReachBottom(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            scrollChangeListener.onReachTop(l, t, oldl, oldt);
        } else {
            scrollChangeListener.onLeaveEdge(l, t, oldl, oldt);
        }
    }
}
