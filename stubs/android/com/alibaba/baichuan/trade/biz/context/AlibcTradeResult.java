package com.alibaba.baichuan.trade.biz.context;

/**
 * Stand-in for the Baichuan trade result handed to AlibcTradeCallback (the app reads nothing
 * from it).
 */
public class AlibcTradeResult {
}
