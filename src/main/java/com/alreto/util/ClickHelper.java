/*
 * Turns a view's clicks into an Observable that passes the first click and drops any further click
 * within the next second.
 */
package com.alreto.util;

import android.view.View;

import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import com.jakewharton.rxbinding2.view.RxView;

public class ClickHelper {


    /**
     * 快速点击检测
     */
    public static Observable<Object> observeClicks(View view) {
        return RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS);
    }
}
