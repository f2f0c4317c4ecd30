package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Baichuan trade page parameters; the stand-in trade page needs none of them.
 */
public class AlibcShowParams {
    public AlibcShowParams(OpenType openType, boolean backup) {
    }
}
