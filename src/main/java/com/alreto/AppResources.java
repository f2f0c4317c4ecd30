package com.alreto;

/**
 * 自定义控件读取的属性数组
 */
public final class AppResources {

    public static final class StyleableAttrs {

        /**
         * CustomRefreshLayout 的属性，按下标读取：
         * 0 下拉刷新开关，1 上拉加载开关，2 尾部布局，3 头部布局（见 res/values/attrs.xml）
         */
        public static final int[] CustomRefreshLayout = R.styleable.CustomRefreshLayout;
    }
}
