package com.alreto.ui.view.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreto.custom.MultiPageLayout;
import com.alreto.util.EventBusUtils;
import com.alreto.util.NetworkUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment基类：布局外包一层多状态页面(加载中、无数据、网络错误)
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;
    private MultiPageLayout multiPageLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding targets the inflated layout, while the view handed back to the framework is the
        // wrapper.
        unbinder = ButterKnife.bind(this, view);
        multiPageLayout = new MultiPageLayout(getActivity());
        multiPageLayout.addContentView(view);
        // 默认显示内容，加载中由页面自己显示
        multiPageLayout.showContent();
        // getView() returns this wrapper, and content ids are still found through it, as
        // NavNoSingleFragment does.
        return multiPageLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs once the view exists, so getView() is not null there.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Runs for every subclass, whether or not it registered.
        EventBusUtils.unregister(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    //隐藏所有状态页，显示内容
    protected void initBaseView() {
        multiPageLayout.showContent();
    }

    public void showLoading() {
        multiPageLayout.switchToLoading();
    }

    public void hideLoading() {
        multiPageLayout.hideLoadingView();
    }

    public void showEmptyView() {
        multiPageLayout.showNoMoreDataState();
    }

    public void showError() {
        multiPageLayout.showNetworkState();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getActivity());
    }

    //showError() 之前或之后设置都可以
    public void setOnNetworkRefreshListener(MultiPageLayout.OnNetworkRefreshListener listener) {
        multiPageLayout.setNetWorkRefresh(listener);
    }
}
