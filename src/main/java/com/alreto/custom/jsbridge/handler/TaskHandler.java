package com.alreto.custom.jsbridge.handler;

import com.alreto.custom.jsbridge.core.BridgeFunction;
import com.alreto.custom.jsbridge.core.BridgeHandler;
import com.alreto.custom.jsbridge.listener.TaskActionListener;

import org.json.JSONObject;

/**
 * 任务中心的"task"：{"handlerName":"task","data":{"action":"6"}}，把action交给TaskActionListener
 */
public class TaskHandler implements BridgeHandler {

    private TaskActionListener listener;

    public void setListener(TaskActionListener listener) {
        this.listener = listener;
    }

    /**
     * Needs a listener set first and a "data" object in the message; a missing "action" still
     * reaches onAction as a non-null string.
     */
    @Override
    public void handle(JSONObject data, BridgeFunction function) {
        listener.onAction(data.optJSONObject("data").optString("action"));
    }
}
