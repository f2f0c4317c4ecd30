/*
 * Appends rating icons to a LinearLayout for an integer score. The score is first placed in a tier
 * by upper-bound checks in order: red up to 250, blue up to 10000, cap up to 500000, crown up to
 * 10000000. The tier's min and max tables then give the band's position, and that position plus
 * one is the number of identical icons added. Each icon is a 16dp square ImageView with a 5dp
 * right margin, and views already in the layout are kept.
 */
package com.alreto.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alreto.R;

public class RateIconBar {

    /**
     * Parallel arrays: band i covers redMin[i] to redMax[i] and yields i+1 icons. Each band starts
     * one past the previous band's max; for example, 11 to 40 is band 1 and gives 2 red icons.
     */
    private static final int[] redMin = new int[]{4, 11, 41, 91, 151};
    private static final int[] redMax = new int[]{10, 40, 90, 150, 250};

    private static final int[] blueMin = new int[]{251, 501, 1001, 2001, 5001};
    private static final int[] blueMax = new int[]{500, 1000, 2000, 5000, 10000};

    private static final int[] capMin = new int[]{10001, 20001, 50001, 100001, 200001};
    private static final int[] capMax = new int[]{20000, 50000, 100000, 200000, 500000};

    private static final int[] crownMin = new int[]{500001, 1000001, 2000001, 5000001};
    private static final int[] crownMax = new int[]{1000000, 2000000, 5000000, 10000000};

    /**
     * 显示等级图标
     *
     * @param mContext
     * @param rateIcons 等级数值
     * @param llRate    存放图标的父控件
     */
    public static void showRateIcons(Context mContext, LinearLayout llRate, int rateIcons) {
        // The tier checks test upper bounds only, so their order matters. A score of 0 to 3, or a
        // negative one, passes isRedRange but matches no red band, so nothing is added.
        if (isRedRange(rateIcons)) {
            addIconsForRange(mContext, llRate, redMin, redMax, rateIcons, R.mipmap.s_rate_red);
        } else if (isBlueRange(rateIcons)) {
            addIconsForRange(mContext, llRate, blueMin, blueMax, rateIcons, R.mipmap.s_rate_blue);
        } else if (isCapRange(rateIcons)) {
            addIconsForRange(mContext, llRate, capMin, capMax, rateIcons, R.mipmap.s_rate_cap);
        } else if (isCrownRange(rateIcons)) {
            addIconsForRange(mContext, llRate, crownMin, crownMax, rateIcons, R.mipmap.s_rate_crown);
        } else if (rateIcons >= 10000001) {
            // The crown tier has only four bands, so every score above 10000000 gets a fixed five
            // crowns.
            addIcons(mContext, llRate, 5, R.mipmap.s_rate_crown);
        }
    }

    /**
     * 添加图标
     */
    private static void addIconsForRange(Context mContext, LinearLayout llRate, int[] minArray, int[] maxArray, int value, @DrawableRes int redId) {
        // The bands do not overlap, so at most one matches. For example, 1500 in the blue tables
        // falls in 1001 to 2000 at index 2, which gives 3 blue icons.
        for (int i = 0; i < minArray.length; i++) {
            if (value >= minArray[i] && value <= maxArray[i]) {
                addIcons(mContext, llRate, i + 1, redId);
            }
        }
    }

    /**
     * 添加view
     */
    private static void addIcons(Context mContext, LinearLayout llRate, int length, @DrawableRes int id) {
        for (int i = 0; i < length; i++) {
            llRate.addView(createIconView(mContext, id));
        }
    }

    /**
     * 创建等级图标
     */
    private static ImageView createIconView(Context mContext, @DrawableRes int id) {
        // Sizes are converted from dp to pixels for the device density: a 16dp square icon with a
        // 5dp gap on its right.
        int w = DensityUtils.dip2px(mContext, 16);
        int r = DensityUtils.dip2px(mContext, 5);
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageDrawable(ContextCompat.getDrawable(mContext, id));
        LinearLayout.LayoutParams lpRate = new LinearLayout.LayoutParams(w, w);
        lpRate.rightMargin = r;
        iv.setLayoutParams(lpRate);
        return iv;
    }

    // 判断为哪一种类型的图标

    private static boolean isRedRange(int value) { // 红色图标
        // Each range check tests only its upper bound and relies on showRateIcons having already
        // ruled out the lower tiers.
        return value <= 250;
    }

    private static boolean isBlueRange(int value) { // 蓝色图标
        return value <= 10000;
    }

    private static boolean isCapRange(int value) { // cap图标
        return value <= 500000;
    }

    private static boolean isCrownRange(int value) { // 皇冠图标
        return value <= 10000000;
    }
}
