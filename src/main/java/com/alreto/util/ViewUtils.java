/*
 * View and number helpers for the UI: drawing one bitmap over another, reacting once to a view's
 * laid-out height, and turning numbers into display strings. formatNumber relies on
 * isThousandOrMore and hasZeroDecimal to drop fractional parts. setMonthlySales builds a sales
 * label, switching to tens-of-thousands units from five digits up and using parseRoundedFloat to
 * round to one decimal.
 */
package com.alreto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alreto.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ViewUtils {

    public interface HeightListener {
        void onHeightChanged(int height);
    }

    //将logo绘制到图片的指定位置
    public static Bitmap mergeBitmap(Bitmap srcBitmap, int destWidth, int destHeight, Bitmap srcBmpLogo, int left, int top) {
        // The output takes the source bitmap's config. The source is drawn unscaled at the origin
        // and the logo with its top-left corner at (left, top), so anything outside destWidth by
        // destHeight is clipped.
        Bitmap destBmp = Bitmap.createBitmap(destWidth, destHeight, srcBitmap.getConfig());
        Canvas canvas = new Canvas(destBmp);
        canvas.drawBitmap(srcBitmap, new Matrix(), null);

        Matrix matrix = new Matrix();
        matrix.setTranslate(left, top);
        canvas.drawBitmap(srcBmpLogo, matrix, null);
        return destBmp;
    }

    public static void applyTopPadding(Context context, final View view, final ViewUtils.HeightListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = view.getHeight();
                int statusBarHeight;
                // Padding and the callback happen only once the view has a real height. On API 16
                // and above the listener is removed after the first pass whether or not that
                // happened, so a zero-height first pass applies nothing. Below API 16 the listener
                // stays registered and runs on every layout.
                if (height > 0) {
                    statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
                    view.setPadding(0, statusBarHeight, 0, 0);
                    if (listener != null) {
                        listener.onHeightChanged(height);
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    //如果你的API Level >= 16 则使用removeOnGlobalLayoutListener()，否则使用removeGlobalOnLayoutListener()
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public static void observeHeight(final View view, final ViewUtils.HeightListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = view.getHeight();
                if (height > 0) {
                    if (listener != null) {
                        listener.onHeightChanged(height);
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    //如果你的API Level >= 16 则使用removeOnGlobalLayoutListener()，否则使用removeGlobalOnLayoutListener()
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * new StringBuilder()
     * 统一代码管理
     */
    public static StringBuilder newStringBuilder() {
        return new StringBuilder();
    }

    public static float parseRoundedFloat(String value, int newScale) {
        BigDecimal bd = new BigDecimal(value);
        // Half-up rounding on the decimal text, so ("2.35", 1) gives 2.4; text that is not a
        // number makes the BigDecimal constructor throw NumberFormatException.
        bd = bd.setScale(newScale, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    //格式化价格显示
    public static String formatPrice(Double price) {
        // The "#" allows no integer digit, so 0.5 formats as ".50" and 5 as "5.00".
        final DecimalFormat decimalFormat = new DecimalFormat("#.00");
        return decimalFormat.format(price);
    }


    public static boolean hasZeroDecimal(String str) {
        // Takes the text after the first dot. With no dot, indexOf gives -1 and the whole string
        // is compared, so "12.0" gives true and "12.05" gives false.
        String decimal = str.substring(str.indexOf(".") + 1);
        return decimal.equals("0");
    }

    public static boolean isThousandOrMore(double value) {
        // The value is cast to float before flooring, so 999.99 gives 999 and false.
        return Math.floor((float) value) >= 1000;
    }

    /**
     * 拼接前缀、数值和后缀，整数值不显示小数部分
     *
     * @param value
     * @param preStr
     * @param suffixStr
     * @return
     */
    public static String formatNumber(double value, String preStr, String suffixStr) {
        String valueStr;
        if (isThousandOrMore(value)) {
            // For example, 1234.7 becomes "1234". Below 1000, 12.0 gives "12" and 12.5 stays
            // "12.5".
            long floorValue = Math.round(Math.floor((float) value));
            valueStr = String.valueOf(floorValue);
        } else {
            if (hasZeroDecimal(String.valueOf(value))) {
                valueStr = String.valueOf(Math.round(value));
            } else {
                valueStr = String.valueOf(value);
            }

        }

        StringBuilder valueBuilder = ViewUtils.newStringBuilder();
        if (!TextUtils.isEmpty(preStr)) {
            valueBuilder.append(preStr);
        }
        valueBuilder.append(valueStr);
        if (!TextUtils.isEmpty(suffixStr)) {
            valueBuilder.append(suffixStr);
        }
        return valueBuilder.toString();
    }

    public static void setMonthlySales(Context context, TextView tv, String salesNum) {
        StringBuilder unitBuilder = null;
        StringBuilder numBuilder = null;
        int intUnit = 0;
        // salesNum must be plain digits, or the parses below throw.
        int length = salesNum.length();
        final String hint = context.getResources().getString(R.string.monthly_sales);
        if (length < 5) {
            tv.setText(new StringBuilder(hint).append("  ").append(salesNum).append("件").toString());
            return;
        }
        if (length == 5) {//万号
            unitBuilder = new StringBuilder("10000");
            numBuilder = new StringBuilder(salesNum).insert(1, ".");
            intUnit = Integer.parseInt(salesNum.substring(0, 1));
            unitBuilder.replace(0, 1, String.valueOf(intUnit));
        } else if (length > 5) {//十万单位
            unitBuilder = new StringBuilder("100000");
            numBuilder = new StringBuilder(salesNum).insert(length - 4, ".");
            intUnit = Integer.parseInt(salesNum.substring(0, length - 4));
            // For five digits and for six or more, unitBuilder ends as intUnit followed by four
            // zeros. For example, "123456" gives intUnit 12, a unit of 120000 and the number
            // "12.3456".
            unitBuilder.replace(0, 2, String.valueOf(intUnit));
        }

        double realVolume = Double.valueOf(salesNum) / Double.valueOf(unitBuilder.toString());
        // The ratio is exactly 1 only when the last four digits are zero, so "120000" shows 12万,
        // while "123456" shows 12.3万 after rounding.
        if (Double.valueOf(realVolume) == 1) {
            tv.setText(new StringBuilder(hint).append("  ").append(intUnit).append("万").toString());
        } else {
            float result = parseRoundedFloat(numBuilder.toString(), 1);
            tv.setText(ViewUtils.newStringBuilder().append(hint).append("  ").append(result).append
                    ("万").toString());
        }
    }

}
