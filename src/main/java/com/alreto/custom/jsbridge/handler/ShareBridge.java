package com.alreto.custom.jsbridge.handler;

import com.alreto.custom.jsbridge.core.BridgeFunction;
import com.alreto.custom.jsbridge.core.BridgeHandler;
import com.alreto.custom.jsbridge.listener.ShareListener;

import org.json.JSONObject;

/**
 * "open_share"：{"handlerName":"open_share","data":{"type":"..."}}，把type交给ShareListener
 */
public class ShareBridge implements BridgeHandler {

    private ShareListener shareListener;

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Needs a listener set first and a "data" object in the message; a missing "type" still
     * reaches onShare as a non-null string.
     */
    @Override
    public void handle(JSONObject data, BridgeFunction function) {
        shareListener.onShare(data.optJSONObject("data").optString("type"));
    }
}
