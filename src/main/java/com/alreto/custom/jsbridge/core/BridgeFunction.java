package com.alreto.custom.jsbridge.core;

/**
 * 交给Java端handler，用来回复页面的这次调用
 */
public interface BridgeFunction {
    void onCallBack(String data);
}
