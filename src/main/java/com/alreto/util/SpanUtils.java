/*
 * Builds styled text for TextViews with Android spans: relative size, foreground colour, a
 * clickable coloured range, and an icon in front of a product name. Each setter wraps the string
 * in a new SpannableString, applies spans over start to end, and replaces the TextView's text.
 * Calling two setters on the same view therefore keeps only the last one's styling. buildIconText
 * returns its result instead, and uses CenteredImageSpan, which draws the icon centred on the text
 * line rather than sitting on the baseline.
 */
package com.alreto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.alreto.util.log.ToastHelper;

public class SpanUtils {

    /**
     * Only draw is overridden, so the span's width and line metrics still come from ImageSpan.
     */
    public static class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Drawable b) {
            super(b);
        }

        public CenteredImageSpan(Bitmap b) {
            super(b);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // The line's middle is y + (ascent + descent) / 2, where ascent is negative;
            // subtracting half the drawable's height centres the icon there. For example, y=40,
            // ascent=-30 and descent=8 give 29, so a 20px-tall drawable is drawn from 19.
            int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 -
                    drawable.getBounds().bottom / 2;
            // save and restore undo the translate, so text and spans drawn later on the same
            // canvas are not shifted.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 设置大小span
     */
    public static void setRelativeSize(TextView tv, CharSequence str, float pro, int start, int end) {
        SpannableString ss = new SpannableString(str);
        //相对原始TextView的正常大小，采用x倍字体的大小
        RelativeSizeSpan rss = new RelativeSizeSpan(pro);
        // The range is start inclusive and end exclusive; for example, start 0 and end 2 scales
        // the first two characters.
        ss.setSpan(rss, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * 设置颜色;
     */
    public static void setColorSpan(Context context, TextView tv, String str, int start, int end, int colorID) {
        SpannableString ss = new SpannableString(str);
        ForegroundColorSpan fc = new ForegroundColorSpan(ContextCompat.getColor(context, colorID));//foreground前景)
        ss.setSpan(fc, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }


    /**
     * 设置可以点击的文字
     */
    public static void setClickableSpan(Context context, TextView tv, String str, int start, int end, int colorID) {
        SpannableString ss = new SpannableString(str);
        //创建一个前景色的Span
        ForegroundColorSpan fc = new ForegroundColorSpan(ContextCompat.getColor(context, colorID));//foreground前景)
        //创建一个点击的Span
        ClickableSpan clickablespan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Every span built here shows the same fixed toast, whatever str or range was
                // passed.
                ToastHelper.showToast("跳到<<优选购协议>>啦~!");
            }
        };
        //设置前景色span
        ss.setSpan(fc, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置点击的span
        ss.setSpan(clickablespan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
        //设置MovementMethod，使可点击的span能响应点击
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 显示Icon
     */
    public static CharSequence buildIconText(Context mContext, int iconResId, String skuName) {
        Drawable drawable = ContextCompat.getDrawable(mContext, iconResId);
        // Bounds must be set before drawing, and their bottom is the height CenteredImageSpan uses
        // for centring.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
        StringBuilder text = new StringBuilder(skuName);
        // Two tabs go in front of the name. The image replaces only the first, and the second
        // leaves a gap before the name; for example, "abc" becomes "\t\tabc" with the icon over
        // index 0.
        text.insert(0, "\t\t");
        SpannableString ss = new SpannableString(text);
        // The flag value 1 is none of the named Spanned flags (SPAN_INCLUSIVE_EXCLUSIVE is 17).
        ss.setSpan(imageSpan, 0, 1, 1);
        return ss;
    }
}
