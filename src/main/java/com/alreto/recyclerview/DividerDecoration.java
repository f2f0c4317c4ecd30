/*
 * Reserves a strip after each child in getItemOffsets and paints a divider into it in onDraw,
 * beneath the children. The strip is dividerSize pixels wide, below each item in a vertical list
 * and to the right of each item in a horizontal one. The drawable comes from the theme's
 * listDivider or from a given resource. The size-and-color constructor also creates a filled
 * Paint, which is drawn over the drawable when both exist.
 */
package com.alreto.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.support.v4.content.ContextCompat;

/**
 * RecyclerView Item Decoration，可以方便地添加分割线.
 *
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * One-attribute array, so obtainStyledAttributes returns the theme's list divider at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private Paint paint;

    /**
     * 分割线高度
     */
    private int dividerSize = 2;

    /**
     * LinearLayout.VERTICAL or HORIZONTAL; the constructors reject any other value.
     */
    private int orientation;

    /**
     * 有列表样式的分割线
     */
    public DividerDecoration(Context context, int orientation) {
        if (orientation != LinearLayout.VERTICAL && orientation != LinearLayout.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // Null when the theme defines no listDivider; the draw loops then skip the drawable.
        divider = a.getDrawable(0);
        // A TypedArray must be recycled once read, so it is released right after the drawable is
        // taken.
        a.recycle();
    }

    /**
     * 通过id设置分割线
     */
    public DividerDecoration(Context context, int orientation, int dividerId) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, dividerId);
        // A drawable without an intrinsic height (-1, e.g. a plain color) keeps the default size.
        dividerSize = divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : dividerSize;
    }

    /**
     * 设置分割条
     */
    public DividerDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this(context, orientation);
        // Replaces the default of 2; if the theme supplies a divider, it is still drawn under the
        // painted rectangle.
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super leaves outRect empty; the set calls below overwrite all four sides.
        super.getItemOffsets(outRect, view, parent, state);
        // A VERTICAL list reserves space below each item, a HORIZONTAL list to its right.
        if (orientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The line fills the reserved space: HORIZONTAL draws it to the right of each child,
        // VERTICAL below each child.
        if (orientation == LinearLayout.HORIZONTAL) {
            drawVerticalDivider(c, parent);
        } else {
            drawHorizontalDivider(c, parent);
        }
    }

    /**
     * 画水平分割线
     */
    private void drawHorizontalDivider(Canvas canvas, RecyclerView parent) {
        // The line spans the parent's padded content width, whatever the child's horizontal
        // margins.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Loops only over attached children, so dividers are drawn just for laid-out items, the
        // last one included.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, inside the reserved strip: child bottom 100,
            // margin 8 and size 2 fill rows 108 to 110.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private void drawVerticalDivider(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirror of the horizontal case: the strip starts right of the child's right margin
            // and spans the parent's padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
