package com.alreto.ui.view.base;

/**
 * 所有契约中由界面(Activity/Fragment)实现的接口的父接口：页面状态回调
 */
public interface BaseView {

    //显示加载中
    void showLoading();

    //只隐藏加载中
    void hideLoading();

    //显示无数据
    void showEmptyView();

    //显示网络错误页(带刷新按钮)
    void showError();

    /**
     * The base classes check the device connection each time this is called.
     */
    boolean isNetworkAvailable();

    //界面是否已销毁
    boolean isDetached();
}
