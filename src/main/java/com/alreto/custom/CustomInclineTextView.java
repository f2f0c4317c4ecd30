package com.alreto.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 倾斜绘制的TextView（列表左上角的排名角标）
 */
public class CustomInclineTextView extends AppCompatTextView {

    private static final float DEGREES = -45f; // 逆时针倾斜45度

    public CustomInclineTextView(Context context) {
        super(context);
    }

    public CustomInclineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomInclineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 以中心为轴旋转画布后再画文字
        canvas.save();
        // Text reaching past the corners of the view can be cut off by the rotation.
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
