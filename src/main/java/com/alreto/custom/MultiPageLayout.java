/*
 * Wraps a content view in a FrameLayout and lays full-size status overlays (loading, error, no
 * network, no more data) on top of it. Each overlay is inflated the first time its state is
 * requested, then only shown or hidden on later requests. The public switch methods first hide
 * whichever overlays are visible and then show the requested one, so one overlay is up at a time.
 * The content view itself is never hidden: showContent just removes the overlays covering it. The
 * refresh button on the network overlay swaps that overlay for the loading one before calling the
 * caller's refresh listener.
 */
package com.alreto.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alreto.R;

/**
 * 多状态页面： 加载中页面，无网络页面，错误页面，无更多内容页面
 */
public class MultiPageLayout extends FrameLayout{

    /**
     * Kept from the constructor so that overlays can be inflated lazily, long after construction.
     */
    private Context context;
    //加载中的view
    private View loadingView;
    //错误view
    private View errorView;
    //无网络的view
    private View networkView;
    //无更多内容的view
    private View noMoreDataView;
    //网络刷新按钮
    private Button refreshButton;

    public MultiPageLayout(@NonNull Context context) {
        super(context);
        setContext(context);
    }

    public MultiPageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public MultiPageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    @RequiresApi(api = 21)
    public MultiPageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Inflating with a null root drops the XML root's layout params, so addView gives the overlay
     * FrameLayout defaults and it fills the whole frame.
     */
    public void showLoadingView(){
        if(loadingView == null){
            loadingView = LayoutInflater.from(context).inflate(R.layout.multipage_loading,null);
            // Overlays consume every touch so that taps do not reach the content beneath them.
            setTouchIntercept(loadingView,true);
            addView(loadingView);
        }
        // Later calls only re-show the existing view and leave other overlays as they are;
        // switchToLoading hides those first.
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * Despite its name, this also makes the error view visible, and the callers rely on that.
     */
    private void ensureErrorView(){
        if(errorView == null){
            errorView = LayoutInflater.from(context).inflate(R.layout.multipage_error,null);
            setTouchIntercept(errorView,true);
            addView(errorView);
        }
        errorView.setVisibility(VISIBLE);
    }

    private void ensureNoMoreDataView(){
        if(noMoreDataView == null){
            noMoreDataView = LayoutInflater.from(context).inflate(R.layout.multipage_no_more_data,null);
            setTouchIntercept(noMoreDataView,true);
            addView(noMoreDataView);
        }
        noMoreDataView.setVisibility(VISIBLE);
    }

    /**
     * The refresh button can only be looked up once the network layout exists, so it is captured
     * during this one-time inflation.
     */
    private void ensureNetworkView(){
        if(networkView == null){
            networkView = LayoutInflater.from(context).inflate(R.layout.multipage_network,null);
            // refreshButton is found here, when the network view is first inflated.
            refreshButton = networkView.findViewById(R.id.btn_refresh_network);
            setTouchIntercept(networkView,true);
            addView(networkView);
        }
        networkView.setVisibility(VISIBLE);
    }

    /**
     * 设置网络刷新监听器
     */
    public void setNetWorkRefresh(final OnNetworkRefreshListener listener){
        // 无网络页还没显示过时先建好(隐藏着)，才有刷新按钮
        if(refreshButton == null){
            ensureNetworkView();
            setViewVisible(networkView,false);
        }
        // Each call replaces the click listener set by any earlier call, so only the latest
        // refresh listener is invoked.
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading is shown before onRefresh runs, so the listener can immediately call
                // showContent or showErrorState to replace it.
                if(isViewShown(networkView)){
                    setViewVisible(networkView,false);
                }
                // showLoadingView also inflates loadingView if nothing has shown it yet.
                showLoadingView();
                if(listener!=null){
                    listener.onRefresh();
                }
            }
        });
    }

    private boolean isViewShown(View view){
        return view.getVisibility() == View.VISIBLE;
    }

    private void setViewVisible(View view,boolean visible){
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Only touches overlays that have been created and are currently visible. For example, with
     * loading and error both visible and visible=false, both become GONE, while a never-inflated
     * network view stays null.
     */
    private void setAllViewsVisible(boolean visible){
        if(loadingView != null){
            if(isViewShown(loadingView)){
                setViewVisible(loadingView,visible);
            }
        }
        if(errorView != null){
            if(isViewShown(errorView)){
                setViewVisible(errorView,visible);
            }
        }
        if(networkView != null){
            if(isViewShown(networkView)){
                setViewVisible(networkView,visible);
            }
        }
        if(noMoreDataView != null){
            if(isViewShown(noMoreDataView)){
                setViewVisible(noMoreDataView,visible);
            }
        }
    }

    /**
     * Adds the caller's content, which sits below any overlay added later, starts in the loading
     * state, and returns this layout so the caller can use it in place of the content.
     */
    public View addContentView(View view){
        addView(view);
        showLoadingView();
        return this;
    }

    /**
     * Hides the current overlay before showing loading, unlike showLoadingView.
     */
    public void switchToLoading(){
        setAllViewsVisible(false);
        showLoadingView();
    }

    //只隐藏加载中，错误页等保持不变
    public void hideLoadingView(){
        if(loadingView != null){
            setViewVisible(loadingView,false);
        }
    }

    /**
     * Since the content view is never hidden, hiding every overlay is enough to reveal it.
     */
    public void showContent(){
        setAllViewsVisible(false);
    }

    /**
     * Hides the others first, then inflates the error view or re-shows it.
     */
    public void showErrorState(){
        setAllViewsVisible(false);
        ensureErrorView();
    }

    public void showNoMoreDataState(){
        setAllViewsVisible(false);
        ensureNoMoreDataView();
    }

    public void showNetworkState(){
        setAllViewsVisible(false);
        ensureNetworkView();
    }

    /**
     * 这里的view是没有父布局的独立view，所以要手动设置
     * 要想实现FrameLayout拦截点击事件目前只能手动设置onTouchListener，当布尔值为true的时候，就消耗掉了所有的事件，当然也就可以拦截点击了
     */
    private void setTouchIntercept(View view,final boolean intercept){
        // Returning true marks each touch event as consumed by the overlay, so the FrameLayout
        // stops dispatching it to children underneath.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return intercept;
            }
        });
    }

    /**
     * Called from the network overlay's refresh button after the loading overlay is shown.
     */
    public interface OnNetworkRefreshListener{
        void onRefresh();
    }
}
