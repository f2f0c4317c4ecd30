package com.alreto.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的指示条，自带一个横向LinearLayout放置条目
 * 布局中不要再给它添加子View
 */
public class CustomHorizontalScroll extends HorizontalScrollView {

    private LinearLayout linear;

    public CustomHorizontalScroll(Context context) {
        super(context);
        initLinear(context);
    }

    public CustomHorizontalScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLinear(context);
    }

    public CustomHorizontalScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLinear(context);
    }

    private void initLinear(Context context) {
        setHorizontalScrollBarEnabled(false);
        linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView accepts only one direct child, so adding another in a layout or in
        // code throws.
        addView(linear, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public LinearLayout getLinear() {
        return linear;
    }

    /**
     * 在position处添加条目
     */
    public void addItem(View item, int position) {
        // position must lie between 0 and the current item count.
        linear.addView(item, position);
    }

    /**
     * 把条目滚动到中间
     */
    public void scrollToItem(View item) {
        // linear left 0, item left 300, width 100 gives a center of 350. With a view width of 400
        // this scrolls to 150, and smoothScrollTo clamps to the scrollable range. The item must
        // already be laid out, or its left and width are 0.
        int itemCenter = linear.getLeft() + item.getLeft() + item.getWidth() / 2;
        smoothScrollTo(itemCenter - getWidth() / 2, 0);
    }
}
