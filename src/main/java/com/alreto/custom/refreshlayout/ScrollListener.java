/*
 * Callback that receives the refresh layout's vertical scroll offset whenever it changes.
 */
package com.alreto.custom.refreshlayout;

/**
 * @回调: 滚动监听
 */
public interface ScrollListener {
    void onScrolled(int distance);
}
