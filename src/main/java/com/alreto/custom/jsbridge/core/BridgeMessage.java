package com.alreto.custom.jsbridge.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java与页面之间的一条消息
 * 调用：handlerName + data（+ callbackId，需要回复时）
 * 回复：responseId（被回复消息的callbackId）+ responseData
 */
public class BridgeMessage {

    /**
     * Only set on outgoing calls. fromJson never reads callbackId or data, so parsed messages lack
     * both.
     */
    private String callbackId;
    private String responseId;
    private String responseData;
    private String handlerName;
    private String data;

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * data is a String, so the page receives it as text and must parse it itself.
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * 为null的字段不输出
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, which is why null fields are left
            // out.
            json.put("callbackId", callbackId);
            json.put("responseId", responseId);
            json.put("responseData", responseData);
            json.put("handlerName", handlerName);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * responseData是对象时取其JSON文本
     */
    public static BridgeMessage fromJson(JSONObject json) {
        BridgeMessage message = new BridgeMessage();
        // Fallback null applies only to a missing key. A key present with JSON null gives the text
        // "null".
        message.setResponseId(json.optString("responseId", null));
        message.setResponseData(json.optString("responseData", null));
        message.setHandlerName(json.optString("handlerName", null));
        return message;
    }
}
