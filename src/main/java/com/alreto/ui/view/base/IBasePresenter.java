package com.alreto.ui.view.base;

/**
 * 所有契约中由Presenter实现的接口的父接口
 */
public interface IBasePresenter {

    /**
     * BasePresenter implements this as a no-op.
     */
    void start();

    /**
     * After this, BasePresenter holds no view.
     */
    void detach();
}
