package com.alreto.custom.banner;

import android.widget.ImageView;

/**
 * Banner的回调接口
 */
public interface BannerCallbacks {

    /**
     * 加载第position张图片；Banner.setImageLoader接收的是BannerAdapter.BannerImageLoader，
     * 所以这里继承它，由onBind转给onLoadImage。
     */
    interface OnLoadImageListener extends BannerAdapter.BannerImageLoader {
        void onLoadImage(ImageView imageView, int position);

        /**
         * Implementers write only onLoadImage. This default forwards the adapter's onBind to it,
         * which needs Java 8 default methods.
         */
        @Override
        default void onBind(ImageView imageView, int position) {
            onLoadImage(imageView, position);
        }
    }
}
