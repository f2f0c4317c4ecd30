package com.alreto.util;

import android.content.Context;

/**
 * dp 转 px
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3dp at density
        // 1.5 is 4.5, which gives 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
