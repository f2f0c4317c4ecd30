package com.alibaba.baichuan.android.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Baichuan trade page opener. No network, no Taobao: show() records the page
 * in {@link #pages}, then tells the callback onTradeSuccess.
 */
public class AlibcTrade {
    /** 打开过的页面 */
    public static final List<AlibcPage> pages = new ArrayList<AlibcPage>();

    /**
     * @param taokeParams 淘客参数(应用传 null)
     * @param trackParams 统计参数(应用传 null)
     */
    public static void show(Activity activity, AlibcPage page, AlibcShowParams params, Object taokeParams,
                            Map<String, String> trackParams, AlibcTradeCallback callback) {
        pages.add(page);
        callback.onTradeSuccess(new AlibcTradeResult());
    }
}
