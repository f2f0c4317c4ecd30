/*
 * Holds the refresh and load-more callbacks the refresh layout fires when a pull, or autoRefresh,
 * starts loading.
 */
package com.alreto.custom.refreshlayout;

// 刷新加载回调接口
public interface RefreshCallbacks {

    /**
     * @回调: 刷新
     */
    interface RefreshListener {
        void onRefresh();
    }


    /**
     * @回调: 加载
     */
    interface LoadMoreListener {
        void onLoadMore();
    }
}
