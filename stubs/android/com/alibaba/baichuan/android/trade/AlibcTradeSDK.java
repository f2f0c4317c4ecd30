package com.alibaba.baichuan.android.trade;

/**
 * Stand-in for the Baichuan SDK entry: the stand-in trade page always opens the same way, so
 * "force H5" changes nothing, and there is nothing to release.
 */
public class AlibcTradeSDK {
    public static void setForceH5(boolean forceH5) {
    }

    /** SDK 自身的拼写 */
    public static void destory() {
    }
}
