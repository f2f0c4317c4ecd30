/*
 * Puts an icon from ICON_RES_IDS in front of a product name in a TextView, choosing the icon from
 * SkuInfo fields. setLevelIcon checks price and then sales, and returns whether it set the label.
 * setPlatformIcon chooses by stock and sku code. Both build the label through
 * SpanUtils.buildIconText.
 */
package com.alreto.util;

import android.content.Context;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.ui.model.SkuInfo;

/**
 * 商品等级图标
 */
public class LevelIcons {

    // 图标id集合
    private static int[] ICON_RES_IDS = new int[]{
            R.mipmap.icon_ju_hua_suan, // 聚划算
            R.mipmap.icon_tao_qiang_gou, // 淘抢购
            R.mipmap.icon_tian_mao, // 天猫
            R.mipmap.icon_tao_bao, // 淘宝
            R.mipmap.icon_quan_qiu_gou, // 全球购
            R.mipmap.icon_tian_mao_guo_ji, // 天猫国际
    };

    /**
     * 设置等级图标
     */
    public static boolean setLevelIcon(Context mContext, SkuInfo skuInfoBean, TextView textLabel) {
        // 设置价格的等级
        if (skuInfoBean.getPrice() == 1) {
            // Price is tested first, so a SKU whose price and sales both equal 1 gets index 0.
            // Indexes 0 and 1 are used here and 2 to 5 in setPlatformIcon, so the array order must
            // not change.
            CharSequence charSequence = SpanUtils.buildIconText(mContext, ICON_RES_IDS[0], skuInfoBean.getSkuName());
            textLabel.setText(charSequence);
            return true;
        }
        // 设置销量的等级
        if (skuInfoBean.getSales() == 1) {
            CharSequence charSequence = SpanUtils.buildIconText(mContext, ICON_RES_IDS[1], skuInfoBean.getSkuName());
            textLabel.setText(charSequence);
            return true;
        }
        // False means the label was left unchanged.
        return false;
    }

    /**
     * 设置平台图标
     */
    public static void setPlatformIcon(Context mContext, SkuInfo skuInfoBean, TextView textLabel) {
        if (skuInfoBean != null) {
            // The stock checks come before the plain code checks, so stock 1 with code "B" gets
            // index 5, not 2. Any code other than "B" or "C" sets nothing. getSkuCode must be
            // non-null here, because equals is called on it.
            if (skuInfoBean.getStock() == 1 && skuInfoBean.getSkuCode().equals("B")) {
                CharSequence charSequence = SpanUtils.buildIconText(mContext, ICON_RES_IDS[5], skuInfoBean.getSkuName());
                textLabel.setText(charSequence);
            } else if (skuInfoBean.getStock() == 1 && skuInfoBean.getSkuCode().equals("C")) {
                CharSequence charSequence = SpanUtils.buildIconText(mContext, ICON_RES_IDS[4], skuInfoBean.getSkuName());
                textLabel.setText(charSequence);
            } else if (skuInfoBean.getSkuCode().equals("B")) {
                CharSequence charSequence = SpanUtils.buildIconText(mContext, ICON_RES_IDS[2], skuInfoBean.getSkuName());
                textLabel.setText(charSequence);
            } else if (skuInfoBean.getSkuCode().equals("C")) {
                CharSequence charSequence = SpanUtils.buildIconText(mContext, ICON_RES_IDS[3], skuInfoBean.getSkuName());
                textLabel.setText(charSequence);
            }
        }
    }
}
