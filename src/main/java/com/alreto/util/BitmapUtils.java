package com.alreto.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理工具类
 */
public class BitmapUtils {

    //质量压缩，用于分享
    public static Bitmap compress(Bitmap bitmap) {
        // JPEG at quality 80 keeps no alpha, so transparent pixels come back opaque. The result is
        // a new bitmap and the input is left as it is.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        byte[] bytes = out.toByteArray();
        // decodeByteArray returns null when the bytes cannot be decoded, so callers can get null
        // here.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    //在 bg 上依次绘制两张图
    public static Bitmap overlayBitmaps(Bitmap bg, int width, int height, Bitmap first, int firstLeft, int firstTop,
                                        Bitmap second, int secondLeft, int secondTop) {
        // The output is always width x height. Anything drawn beyond it is clipped, and nothing is
        // scaled to fit.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Drawing order is layering order: bg at the bottom, then first, then second on top
        // wherever they overlap.
        canvas.drawBitmap(bg, 0, 0, null);
        canvas.drawBitmap(first, firstLeft, firstTop, null);
        canvas.drawBitmap(second, secondLeft, secondTop, null);
        return result;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // Stretches to exactly width x height without keeping the aspect ratio. The true flag asks
        // for filtered, smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    //未添加到界面的 View 转成 Bitmap; 设了固定宽度(如海报标题)就按这个宽度排版换行
    public static Bitmap viewToBitmap(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a positive layout width is taken as exact. MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // fall to UNSPECIFIED, so text then lays out on one line. Height is always unspecified, so
        // wrapped text gets its full height.
        view.measure(params != null && params.width > 0
                        ? View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap throws if either measured size is 0, for example for a view with no
        // content.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
