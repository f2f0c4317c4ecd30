package com.alibaba.baichuan.android.trade;

/**
 * Stand-in for the Baichuan SDK entry: keeps the "force H5" setting; there is nothing to release.
 */
public class AlibcTradeSDK {
    public static boolean forceH5;

    public static void setForceH5(boolean forceH5) {
        AlibcTradeSDK.forceH5 = forceH5;
    }

    /** SDK 自身的拼写 */
    public static void destory() {
    }
}
