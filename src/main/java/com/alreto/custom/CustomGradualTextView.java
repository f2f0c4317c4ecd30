package com.alreto.custom;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 文字颜色从左到右渐变的TextView（分享图上的“券后价”）
 */
public class CustomGradualTextView extends AppCompatTextView {

    /**
     * CLAMP keeps END_COLOR for any glyph drawn past the measured width.
     */
    private static final int START_COLOR = 0xFFFF9000; // 橙
    private static final int END_COLOR = 0xFFFF2A55; // 红

    public CustomGradualTextView(Context context) {
        super(context);
    }

    public CustomGradualTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGradualTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The shader is rebuilt on every layout from the measured width. Before the first layout
        // the text uses the plain text color.
        super.onLayout(changed, left, top, right, bottom);
        // 宽度确定后按宽度设置渐变
        getPaint().setShader(new LinearGradient(0, 0, getMeasuredWidth(), 0,
                START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
    }
}
