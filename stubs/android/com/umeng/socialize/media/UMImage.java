package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the Umeng share SDK's image media: keeps the bitmap it was given.
 */
public class UMImage {
    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

    private Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Drops the url, unlike Umeng's UMImage.
     */
    public UMImage(Context context, String url) {
    }

    public void setThumb(UMImage thumb) {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
