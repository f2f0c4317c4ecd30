package com.alreto.custom.jsbridge.core;

/**
 * handler签名里的回复参数；页面调用Java时不等回复，这里传null
 */
public interface BridgeFunction {
}
