package com.alreto.custom;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 顶部可收起、导航条吸顶的布局
 * 子View依次为：顶部View、导航条（Tab）、内容（ViewPager）
 * 向上滑动时先收起顶部View，导航条停在顶部；内容列表到顶后向下滑动再展开顶部View
 */
public class StickyNavLayout extends LinearLayout {

    private View topView;
    private View navView;
    private View contentView;
    private int topViewHeight;
    private float lastY;

    public StickyNavLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public StickyNavLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are read only after XML inflation and must be exactly three, in this order.
        // Built from code alone, these stay null and onMeasure throws.
        topView = getChildAt(0);
        navView = getChildAt(1);
        contentView = getChildAt(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 内容占满除导航条外的高度，顶部收起后正好铺满
        contentView.measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - navView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        topViewHeight = topView.getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(),
                topViewHeight + navView.getMeasuredHeight() + contentView.getMeasuredHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // 只在0到顶部View高度之间滚动
        if (y < 0) {
            y = 0;
        }
        // scrollBy goes through scrollTo, so touch and nested scrolling both stay inside this
        // range.
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 在顶部View或导航条上拖动
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                // Returning true on DOWN is what makes the later MOVE events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes lastY larger than y, which gives a positive scroll that
                // hides the top view.
                scrollBy(0, (int) (lastY - y));
                lastY = y;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // 上滑且顶部未收起：先收起顶部；下滑且内容列表已到顶：展开顶部
        boolean hideTop = dy > 0 && getScrollY() < topViewHeight;
        // canScrollVertically(-1) is false only when the inner list is at its top, so the top view
        // never opens while the list can still scroll up.
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            scrollBy(0, dy);
            // The whole dy is reported as consumed, even when the clamp in scrollTo moves less.
            // The inner list then does not scroll during that step.
            consumed[1] = dy;
        }
    }
}
