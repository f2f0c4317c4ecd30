package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Replacement for AutoLayout's AutoUtils, written from its callers: auto(view) scales the px
 * sizes of one view (layout width/height, margins, padding, text size) from the design size to
 * the screen. The design size is read from the manifest meta-data "design_width" and
 * "design_height"; without it nothing is scaled.
 */
public class AutoUtils {

    private static int designWidth, designHeight;

    public static void auto(View view) {
        Context context = view.getContext();
        if (designWidth == 0) readDesignSize(context);
        // Without design size meta-data nothing is scaled here; AutoLayout itself throws when it
        // is missing.
        if (designWidth <= 0 || designHeight <= 0) return;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float sx = (float) dm.widthPixels / designWidth;
        float sy = (float) dm.heightPixels / designHeight;

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = Math.round(lp.width * sx);
            if (lp.height > 0) lp.height = Math.round(lp.height * sy);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = Math.round(mlp.leftMargin * sx);
                mlp.rightMargin = Math.round(mlp.rightMargin * sx);
                mlp.topMargin = Math.round(mlp.topMargin * sy);
                mlp.bottomMargin = Math.round(mlp.bottomMargin * sy);
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * sx), Math.round(view.getPaddingTop() * sy),
                Math.round(view.getPaddingRight() * sx), Math.round(view.getPaddingBottom() * sy));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * sx);
        }
    }

    private static void readDesignSize(Context context) {
        designWidth = -1;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) return;
            designWidth = meta.getInt("design_width", -1);
            designHeight = meta.getInt("design_height", -1);
        } catch (PackageManager.NameNotFoundException e) {
            // 没有设计尺寸就不缩放
        }
    }
}
