package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Baichuan trade page parameters: keeps the open type.
 */
public class AlibcShowParams {
    private OpenType openType;

    public AlibcShowParams(OpenType openType, boolean backup) {
        this.openType = openType;
    }

    public OpenType getOpenType() {
        return openType;
    }
}
