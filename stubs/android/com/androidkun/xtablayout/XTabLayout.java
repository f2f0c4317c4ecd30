package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Replacement for XTabLayout, written from its callers: the design library's TabLayout with
 * XTabLayout's Tab and listener types and its "tabs shown per screen" setting.
 */
public class XTabLayout extends TabLayout {

    private int xTabDisplayNum; // 一屏显示的 Tab 数, 0 为不限

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 一屏显示 num 个 Tab: 不多于 num 个时平分宽度, 多于 num 个时可滑动, 每个至少占 1/num 宽
     */
    public void setxTabDisplayNum(int num) {
        xTabDisplayNum = num;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (xTabDisplayNum > 0) {
            setTabMode(getTabCount() > xTabDisplayNum ? MODE_SCROLLABLE : MODE_FIXED);
            int tabWidth = MeasureSpec.getSize(widthMeasureSpec) / xTabDisplayNum;
            ViewGroup tabStrip = (ViewGroup) getChildAt(0); // 各 Tab 的 View 都在这一层
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                if (tabView.getMinimumWidth() != tabWidth) tabView.setMinimumWidth(tabWidth);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 所有 Tab 都由这里创建, 所以 newTab 返回的都是 XTabLayout.Tab
    @Override
    protected TabLayout.Tab createTabFromPool() {
        return new Tab();
    }

    @Override
    public Tab newTab() {
        return (Tab) super.newTab();
    }

    public static class Tab extends TabLayout.Tab {
    }

    public interface OnTabSelectedListener extends TabLayout.BaseOnTabSelectedListener<Tab> {
    }
}
