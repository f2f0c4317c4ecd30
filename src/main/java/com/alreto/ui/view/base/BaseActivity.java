package com.alreto.ui.view.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alreto.R;
import com.alreto.custom.MultiPageLayout;
import com.alreto.util.EventBusUtils;
import com.alreto.util.NetworkUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity基类：布局、标题栏、状态栏、多状态页面
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private MultiPageLayout multiPageLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiPageLayout = new MultiPageLayout(this);
        // The layout is inflated against the wrapper for its layout params, then added explicitly.
        multiPageLayout.addView(LayoutInflater.from(this).inflate(getLayoutId(), multiPageLayout, false));
        setContentView(multiPageLayout);
        // Binding runs after setContentView so ButterKnife can find views inside the wrapped
        // layout.
        unbinder = ButterKnife.bind(this);
        View titleBar = findViewById(R.id.fl_title_bar);
        // Layouts without fl_title_bar are allowed, and isTitleBarVisible is then not applied.
        if (titleBar != null) {
            titleBar.setVisibility(isTitleBarVisible() ? View.VISIBLE : View.GONE);
        }
        initStatusBar();
        // initViews runs last, after binding and status bar setup, so subclasses can use bound
        // views and the final window flags.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Runs for every subclass, whether or not it registered.
        EventBusUtils.unregister(this);
    }

    protected abstract int getLayoutId();

    protected abstract boolean isTitleBarVisible();

    /**
     * @return 状态栏颜色资源，0 为透明(内容延伸到状态栏下，标题栏用 ViewUtils.applyTopPadding 让出状态栏高度)
     */
    protected abstract int getStatusBarColorResId();

    protected abstract void initViews();

    protected void initStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Content is drawn under the status bar, which is why title bars are padded by the
            // status bar height.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(getStatusBarColorResId() == 0 ? Color.TRANSPARENT : ContextCompat.getColor(this, getStatusBarColorResId()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before Lollipop only a translucent bar is possible, so getStatusBarColorResId is not
            // used there.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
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
        return NetworkUtils.isNetworkConnected(this);
    }

    public boolean isDetached() {
        // A finishing activity also counts as detached, so callbacks arriving after finish() are
        // treated like ones after destroy.
        return isFinishing() || isDestroyed();
    }

    //返回上一页
    protected void goBack() {
        // Subclasses change back behaviour by overriding onPageBack.
        onPageBack();
    }

    public void onPageBack() {
        finish();
    }
}
