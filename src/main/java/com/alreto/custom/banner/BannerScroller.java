/*
 * Scroller whose two startScroll overloads both replace the requested time with a stored duration,
 * so every ViewPager page animation lasts the same. Banner installs it through reflection with a
 * linear interpolator and sets 500 ms.
 */
package com.alreto.custom.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class BannerScroller extends Scroller {

    private int duration = 1000; // Default 1000

    public BannerScroller(Context context) {
        super(context);
    }

    public BannerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public BannerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument computed by the caller is ignored.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * 设置滚动动画时长
     * 默认1秒
     *
     * @param duration 动画时长（毫秒）
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getScrollDuration() {
        return this.duration;
    }
}
