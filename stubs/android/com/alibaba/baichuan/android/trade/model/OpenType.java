package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Baichuan way of opening a trade page: the Taobao app or an H5 page.
 */
public enum OpenType {
    Native, H5
}
