package com.alreto.ui.view.base;

/**
 * Presenter基类，V 为界面回调接口
 */
public abstract class BasePresenter<V> implements IBasePresenter {

    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void detach() {
        // After detach the view is null, so any late callback must check it before use.
        view = null;
    }
}
