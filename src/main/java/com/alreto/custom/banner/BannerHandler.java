/*
 * Main-thread handler that moves the Banner to the page carried in each message and queues the
 * next auto-play tick; it reaches the Banner through a WeakReference.
 */
package com.alreto.custom.banner;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BannerHandler extends Handler {

    private WeakReference<Banner> bannerRef;
    private Banner banner;

    public BannerHandler(Banner banner) {
        this.bannerRef = new WeakReference<Banner>(banner);
        // get current banner.
        this.banner = bannerRef.get();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (bannerRef == null) {
            return;
        }
        // update;
        banner = bannerRef.get();

        // msg.what is the target page; calling startAutoPlay here keeps the tick chain going.
        banner.setCurrentItem(msg.what);
        banner.startAutoPlay();
    }
}
