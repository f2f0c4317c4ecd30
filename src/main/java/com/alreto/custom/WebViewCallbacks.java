package com.alreto.custom;

/**
 * WebView的回调接口
 */
public interface WebViewCallbacks {

    /**
     * WebView滚动到顶部、底部或离开边缘时回调，参数同onScrollChanged
     */
    interface WebScrollListener {
        /**
         * Exactly one of the three is called per scroll change. The bottom is checked before the
         * top.
         */
        void onReachBottom(int l, int t, int oldl, int oldt);

        void onReachTop(int l, int t, int oldl, int oldt);

        void onLeaveEdge(int l, int t, int oldl, int oldt);
    }
}
