package com.alreto.util;

import android.view.View;

import java.util.concurrent.TimeUnit;

public class ClickHelper {


    /**
     * 快速点击检测
     */
    public static a.a.x<Object> observeClicks(View view) {
        // Passes on at most one click per second from the view's click stream.
        return com.c.a.b.o.d(view).m(1, TimeUnit.SECONDS);
    }
}
