package com.alreto.custom.jsbridge.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字登记Java端handler，交给BridgeWebViewClient使用
 */
public class BridgeHandlerRegistry {

    private Map<String, BridgeHandler> handlers = new HashMap<>();

    public void register(String handlerName, BridgeHandler handler) {
        // Registering the same name again replaces the earlier handler.
        handlers.put(handlerName, handler);
    }

    BridgeHandler get(String handlerName) {
        // An unregistered name gives null, which BridgeWebViewClient logs and drops.
        return handlers.get(handlerName);
    }
}
