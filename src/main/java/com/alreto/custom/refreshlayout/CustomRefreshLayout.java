/*
 * A vertical container that wraps one content view, its first child, with a header laid out above
 * its top edge and a footer below its bottom edge, and reveals them by scrolling itself: negative
 * scroll Y shows the header, positive shows the footer. onInterceptTouchEvent takes over a
 * vertical drag only when the content is already at its top (pull down) or its bottom (pull up).
 * onTouchEvent then follows the finger at 0.4 of its travel. On release, handleRelease either
 * parks at the header or footer height and fires the refresh or load-more listener, or springs
 * back to 0. Every scroll change goes through a Scroller driven by computeScroll and is reported
 * to the ScrollListener, and the refreshing flag blocks new drags until finishRefresh clears it
 * and scrolls back.
 */
package com.alreto.custom.refreshlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.alreto.R;
import com.alreto.custom.WebViewCallbacks.WebScrollListener;
import com.alreto.custom.refreshlayout.RefreshCallbacks.LoadMoreListener;
import com.alreto.custom.refreshlayout.RefreshCallbacks.RefreshListener;
import com.alreto.custom.jsbridge.core.CustomWebView;

import static com.alreto.util.log.Logger.error;
import static com.alreto.util.log.Logger.info;

public class CustomRefreshLayout extends LinearLayout {

    /**
     * Header and footer are appended as extra children in onFinishInflate, and setHeaderLayout and
     * setFooterLayout replace them, so these fields point at the children currently in use.
     */
    private View headerView, footerView;
    private Context context;
    /**
     * Taken from XML as the first child; isAtTop and isAtBottom branch on its concrete type, and a
     * FrameLayout is treated as a wrapper around a CustomWebView.
     */
    private ViewGroup contentView;
    /**
     * Both web flags are changed only by the listener bindWebView registers, and they start as not
     * at bottom and at top.
     */
    private boolean webAtBottom; // webView是否滑到底部
    private boolean webAtTop = true; // webView是否滑到顶部
    /**
     * Set when a refresh or load-more listener is fired; while true, a new DOWN is not intercepted
     * and moves are ignored, until finishRefresh clears it.
     */
    private boolean refreshing = false; // 是否正在刷新

    private Scroller scroller; // 回弹滑动
    private float downX, downY; // 按下时的坐标
    /**
     * Total drag at the last ACTION_UP; cleared on spring back and in finishRefresh, and read by
     * applyPullSlide.
     */
    private float lastDragDistance; // 上一次拖动的距离
    /**
     * downY minus the current y: negative when the finger moves down (pull down), positive when it
     * moves up (pull up).
     */
    private float dragDistance; // 拖动距离
    /**
     * Fraction of finger travel the view scrolls; it also divides the header and footer heights to
     * turn them into release thresholds in finger pixels.
     */
    private float dampingFactor = 0.4F; // 阻尼系数
    /**
     * Used by animateScrollTo and as the autoRefresh delay; setSlidingDistance uses the Scroller's
     * default duration instead.
     */
    private int scrollDuration = 500; // 滑动时间(毫秒)
    private boolean touchStarted; // 拖动事件开始

    /**
     * Set by checkPullDirection, which sets one and clears the other, so at most one is true; they
     * pick the direction onTouchEvent follows and handleRelease acts on.
     */
    private boolean pullUpActive; // 上拉加载激活
    private boolean pullDownActive; // 下拉刷新激活
    /**
     * Start from the XML attributes and can afterwards only be turned off, through disablePullDown
     * and disablePullUp.
     */
    private boolean pullDownEnabled; // 下拉刷新是否可用
    private boolean pullUpEnabled; // 上拉加载是否可用

    private int headerLayoutRes, footerLayoutRes; // 自定义布局
    /**
     * released is false during a move and true after ACTION_UP; RefreshHelper reads it through
     * isReleased to tell finger-driven scrolling from the settling animation.
     */
    private boolean pullDownEnabledAttr, pullUpEnabledAttr, released;

    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private ScrollListener scrollListener;
    private NestPullListener nestPullListener;


    /**
     * Every constructor ends in init, so the Scroller and attributes are ready before
     * onFinishInflate runs.
     */
    public CustomRefreshLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = 21)
    public CustomRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures every child, header and footer included, with the parent specs, so their
        // measured heights are ready for layout and the release thresholds.
        measureAllChildren(widthMeasureSpec, heightMeasureSpec); // 测量所有子布局
    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        // Replaces LinearLayout stacking so header and footer sit outside the visible area instead
        // of after the content.
        layoutChildren(); // 布局所有子布局
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first XML child must be a ViewGroup or this cast fails; header and footer are
        // appended after it, so it keeps index 0.
        contentView = (ViewGroup) getChildAt(0);  // 获取内容布局
        inflateHeader(); // 初始化头部布局
        inflateFooter(); // 初始化底部布局
        applyCustomLayouts(); // 应用头部底部布局
    }

    /**
     * 当View被绘制时,不断的计算其是否还在滑动中,如果处于滑动状态,
     * computeScrollOffset()返回true，
     * 同时会得到当前滑动的偏移量currX和currY,之后便可以用scroll
     */
    @Override
    public void computeScroll() {
        // Runs on each draw; while the Scroller is animating it moves to the current Y and
        // requests another frame, until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY()); // 设置滑动的偏移量
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new scroll Y: below 0 while the header shows, above 0 while the footer shows.
        if (scrollListener != null) scrollListener.onScrolled(t);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isConsumed = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // While refreshing, the gesture is left to the children and touchStarted is not
                // set.
                if (refreshing) return false;
                touchStarted = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = downX - event.getX();
                float deltaY = downY - event.getY();
                // Only a mostly vertical move is considered; deltaX != deltaY also rules out equal
                // deltas such as (0, 0) or (5, 5).
                if (isVerticalScroll(deltaX, deltaY) && deltaX != deltaY) {
                    int dragDistance = (int) (downY - event.getY()); // y方向偏移
                    // Returning true sends the rest of the gesture to onTouchEvent; the DOWN
                    // coordinates stay the reference point.
                    isConsumed = checkPullDirection(dragDistance); // 是否拦截事件
                } else return false;
                break;
        }

        return isConsumed;
    }

    /**
     * 监听布局内容区域的滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                released = false;
                // Recomputed from the DOWN position on every move, so the view follows total
                // travel, not the step since the last event.
                dragDistance = downY - event.getY(); // 当前y在滑动
                if (refreshing) return true;

                // Only the active direction is followed: a finger 200 px below downY gives
                // dragDistance -200 and a scroll target of -80. Moving back past downY stops
                // following and leaves the view where it was.
                if (pullDownActive && dragDistance < 0) {
                    int dragDistance = (int) this.dragDistance;
                    setSlidingDistance((int) (dragDistance * dampingFactor));
                }
                if (pullUpActive && dragDistance > 0) {
                    int dragDistance = (int) this.dragDistance;
                    setSlidingDistance((int) (dragDistance * dampingFactor));
                }
                error("自己处理滑动: " + dragDistance);
                break;
            case MotionEvent.ACTION_UP:
                released = true;
                lastDragDistance = dragDistance;
                if (refreshing) return true;
                // Chooses refresh, load more or spring back from the total travel; the cast
                // truncates toward zero.
                handleRelease((int) dragDistance); // 当手指离开屏幕
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture resets every flag and scrolls back to 0, even while a
                // refresh is running.
                finishRefresh();
                break;
        }


        return super.onTouchEvent(event);
    }


    /**
     * 是否应该滑动
     */
    private boolean applyPullSlide(float dragDistance) {
        boolean isConsumed = false;
        // Acts only when the last release left a non-zero distance; the target adds the header
        // height upwards or the footer height downwards, e.g. -30 with a 100 px header gives -130.
        boolean hasDistance = this.lastDragDistance > 0 | this.lastDragDistance < 0;
        if (hasDistance) {
            if (pullDownActive && dragDistance < 0) {
                int triggerDistance = -getHeaderView().getMeasuredHeight(); // 触发距离
                setSlidingDistance((int) dragDistance + triggerDistance);
            }
            if (pullUpActive && dragDistance > 0)
                setSlidingDistance((int) dragDistance + getFooterView().getMeasuredHeight());
            isConsumed = lastDragDistance > 0 | lastDragDistance < 0;
        }
        return isConsumed;
    }

    /**
     * 检测是下拉刷新还是上拉加载
     *
     * @param dragDistance 手指距离
     */
    private boolean checkPullDirection(int dragDistance) {
        // Pull down is tried first, so at dragDistance 0 with content at both ends it wins; if a
        // nestPullListener refuses, nothing is intercepted and pull up is not tried.
        if (pullDownEnabled && isAtTop() && dragDistance <= 0) {
            if (nestPullListener != null) { // 由嵌套层判断是否可以响应拉动
                if (nestPullListener.canPull()) {
                    pullDownActive = true;
                    pullUpActive = false;
                    return true;
                }
            } else {
                pullDownActive = true;
                pullUpActive = false;
                error("下拉操作");
                return true;
            }
        } else if (pullUpEnabled && isAtBottom() && dragDistance >= 0) {
            pullUpActive = true;
            pullDownActive = false;
            error("上拉操作");
            return true;
        }
        return false;
    }

    /**
     * 滑动距离
     *
     * @param scrollHeight 滑动距离
     */
    private void animateScrollTo(int scrollHeight) {
        // Starts from the Scroller's final Y, the end of the last requested scroll, so dy is what
        // remains to the new target: final -100 and target 0 give dy 100 over scrollDuration.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, scrollHeight - scroller.getFinalY(), scrollDuration);
        invalidate();
    }

    private void setSlidingDistance(int distance) {
        // Called on every move event; each call restarts the Scroller toward the latest target
        // with its default duration.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, distance - scroller.getFinalY());
        invalidate(); // 设置回弹
    }

    /**
     * 处理松开手后
     *
     * @param lastDragDistance 手指抬起时滚动的高度
     */
    private void handleRelease(int lastDragDistance) {
        // Thresholds are in finger pixels: a 100 px header needs lastDragDistance <= -250, which
        // at the 0.4 factor scrolls to -100 with the header fully shown. The footer works the same
        // way with positive values.
        boolean canRefresh = lastDragDistance <= -getHeaderView().getMeasuredHeight() / dampingFactor; // 超过刷新头高度才能刷新
        boolean canLoadMore = lastDragDistance >= getFooterView().getMeasuredHeight() / dampingFactor; // 超过刷新尾高度才能加载
        if (pullDownActive && canRefresh) { // 可以刷新
            setSlidingDistance(-getHeaderView().getMeasuredHeight());
            // Without a listener the header stays shown but refreshing stays false, so drags are
            // not blocked.
            if (!refreshing && refreshListener != null) {
                refreshing = true;
                refreshListener.onRefresh();
            }
        } else if (pullUpActive && canLoadMore) { // 可以加载
            setSlidingDistance(getFooterView().getMeasuredHeight());
            if (!refreshing && loadMoreListener != null) {
                refreshing = true;
                loadMoreListener.onLoadMore();
            }
        } else { // 回弹到原位置
            // Neither threshold was met or no direction is active, so the view springs back and
            // the stored distance is dropped.
            setSlidingDistance(0);
            this.lastDragDistance = 0;
        }
    }

    // 测量子view
    private void measureAllChildren(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    // 布局子view 左上右下
    private void layoutChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Header spans -height to 0 and footer starts at this view's height, so both are out
            // of view at scroll Y 0 and come in as it scrolls negative or positive. No child gets
            // padding applied.
            if (child == getHeaderView()) {
                child.layout(0, 0 - child.getMeasuredHeight(), child.getMeasuredWidth(), 0); // 头部布局在整个布局上方,不可见
            } else if (child == getFooterView()) {
                child.layout(0, getMeasuredHeight(), child.getMeasuredWidth(), getMeasuredHeight() + child.getMeasuredHeight());
            } else {// 布局中部
                // The content view, like any other child, sits at the top-left at its measured
                // size.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    /**
     * 是否为竖直滑动
     */
    private boolean isVerticalScroll(float x, float y) {
        // A tie counts as vertical, e.g. dx 10 and dy -10.
        if (Math.abs(y) >= Math.abs(x)) { // 竖直滑动
            error("竖直滑动");
            return true;
        } else {
            error("水平滑动");
            return false;
        }
    }

    // 初始化属性
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL); // 竖直方向
        this.context = context;
        // Created before anything else can scroll, so computeScroll and the scroll helpers find it
        // set.
        scroller = new Scroller(context); // 初始化Scroller
        readAttributes(context, attrs);
    }

    // 获属性
    private void readAttributes(Context context, AttributeSet attrs) {
        // Both switches default to true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRefreshLayout);
        // 0 means the attribute is absent, and applyCustomLayouts then keeps the default layout.
        headerLayoutRes = a.getResourceId(R.styleable.CustomRefreshLayout_crlHeaderLayout, 0);
        footerLayoutRes = a.getResourceId(R.styleable.CustomRefreshLayout_crlFooterLayout, 0);
        pullDownEnabledAttr = a.getBoolean(R.styleable.CustomRefreshLayout_crlEnablePullDown, true);
        pullUpEnabledAttr = a.getBoolean(R.styleable.CustomRefreshLayout_crlEnablePullUp, true);
        a.recycle();
        pullDownEnabled = pullDownEnabledAttr;
        pullUpEnabled = pullUpEnabledAttr;
    }

    // 放置头部底部布局
    private void applyCustomLayouts() {
        // Only one of the two custom layouts is applied; when a custom header is set, a custom
        // footer attribute is ignored. Either replaces the default one inflated just before.
        if (headerLayoutRes > 0) setHeaderLayout(headerLayoutRes);
        else if (footerLayoutRes > 0) setFooterLayout(footerLayoutRes);
    }

    /**
     * 获取头部自定义布局
     */
    public View getHeaderView() {
        return headerView;
    }

    /**
     * 获取尾部自定义布局
     */
    public View getFooterView() {
        return footerView;
    }

    // 在CustomRefreshLayout中初始化头部布局
    private void inflateHeader() {
        // Inflated with attachToRoot false so its layout params come from this layout, then
        // appended after the content.
        headerView = LayoutInflater.from(context).inflate(R.layout.refresh_layout_header, this, false);
        addView(headerView);
    }

    // 在CustomRefreshLayout中初始化底部布局
    private void inflateFooter() {
        footerView = LayoutInflater.from(context).inflate(R.layout.refresh_layout_footer, this, false);
        addView(footerView);
    }

    /**
     * 是否已经拉到顶部 有滑动偏移量就是false
     */
    private boolean isAtTop() {
        if (contentView instanceof RecyclerView) {
            RecyclerView recyclerView = ((RecyclerView) contentView);
            error("是否滑到了RecyclerView顶部: " + !recyclerView.canScrollVertically(-1));
            // canScrollVertically(-1) is false when the list cannot move further up, that is, it
            // is at its top.
            return !recyclerView.canScrollVertically(-1); // 是否能向上滑动
        } else if (contentView instanceof ListView) {
            // An empty ListView counts as being at its top.
            return (((ListView) contentView).getChildCount() == 0 || ((ListView) contentView).getChildAt(0).getTop() == 0); // 获取当前显示的第一个item的位置
        } else if (contentView instanceof ScrollView || contentView instanceof NestedScrollView) {
            // True only at scroll Y exactly 0.
            return contentView.getScrollY() == 0;
        } else if (contentView instanceof FrameLayout) { // Web布局
            // For web content the answer is the webAtTop flag left by earlier listener callbacks,
            // initially true.
            return bindWebView();
        }
        // Any other content type counts as neither at top nor, in isAtBottom, at bottom, so no
        // pull starts.
        return false;
    }

    /**
     * 是否已经拉到底部
     */
    private boolean isAtBottom() {
        if (contentView instanceof RecyclerView) {
            RecyclerView recyclerView = ((RecyclerView) contentView);
            error("是否滑到了RecyclerView底部: " + !recyclerView.canScrollVertically(1));
            return !recyclerView.canScrollVertically(1);
        } else if (contentView instanceof ListView) {
            ListView listView = (ListView) contentView;
            error("ListView底部: " + (listView.getChildCount() - 1));
            // An empty ListView counts as being at its bottom.
            return listView.getChildCount() == 0 || ((listView).getChildAt(listView.getChildCount() - 1).getBottom() == (listView).getHeight()); // 当前item的bottom值等于listview的高度
        } else if (contentView instanceof ScrollView || contentView instanceof NestedScrollView) {
            // At bottom when scroll Y equals the child's height minus the visible height, e.g.
            // child 1500, view 1000, scroll Y 500; the ScrollView must have a child.
            return contentView.getChildAt(0).getHeight() - contentView.getMeasuredHeight() == contentView.getScrollY();
        } else if (contentView instanceof FrameLayout) { // Web底部
            // bindWebView keeps the scroll listener registered; the bottom flag comes from it.
            bindWebView();
            return webAtBottom;
        }
        return false;
    }

    /**
     * 绑定WebView的滚动监听
     *
     * @return WebView是否在顶部
     */
    private boolean bindWebView() {
        // Expects a FrameLayout whose first child is a LinearLayout whose first child is a
        // CustomWebView; any other structure fails these casts.
        FrameLayout webLayout = (FrameLayout) contentView;
        LinearLayout contentLayout = (LinearLayout) webLayout.getChildAt(0);
        CustomWebView webView = (CustomWebView) contentLayout.getChildAt(0); // 获取WebView
        // A new listener is set on each call; the flags it writes are shared fields, so the
        // returned value reflects earlier callbacks, not a fresh check.
        webView.setScrollChangeListener(new WebScrollListener() {
            @Override
            public void onReachBottom(int l, int t, int oldl, int oldt) {
                info("WebVIew已经到达底端");
                webAtBottom = true;

            }

            @Override
            public void onReachTop(int l, int t, int oldl, int oldt) {
                info("WebVIew已经到达顶端");
                webAtTop = true;
            }

            @Override
            public void onLeaveEdge(int l, int t, int oldl, int oldt) {
                // Leaving either edge clears both flags.
                webAtTop = false;
                webAtBottom = false;
            }
        });
        return webAtTop;
    }

    /**
     * 设置自定义头部
     *
     * @param layoutRes 布局资源
     */
    public void setHeaderLayout(@LayoutRes int layoutRes) {
        // Removes the current header view, wherever it sits among the children.
        removeView(headerView); // 移除默认布局
        // Removing first keeps a single header child; layoutChildren finds it by reference, not by
        // index.
        headerView = LayoutInflater.from(context).inflate(layoutRes, this, false);
        addView(headerView); // 添加自定义布局
    }

    /**
     * 设置自定义尾巴
     *
     * @param layoutRes 布局资源
     */
    public void setFooterLayout(@LayoutRes int layoutRes) {
        // Removes the current footer view, wherever it sits among the children.
        removeView(footerView); // 移除默认布局
        footerView = LayoutInflater.from(context).inflate(layoutRes, this, false);
        addView(footerView); // 添加自定义布局
    }

    /**
     * 设置滚动监听
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 设置刷新监听
     */
    public void setRefreshListeners(RefreshListener refreshListener, LoadMoreListener loadMoreListener) {
        this.refreshListener = refreshListener;
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 禁用下拉刷新
     */
    public void disablePullDown() {
        pullDownEnabled = false;
    }

    /**
     * 禁用上拉加载
     */
    public void disablePullUp() {
        pullUpEnabled = false;
    }


    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // If the header is not measured yet the offset is 0 and nothing moves, but the listener
        // still fires.
        final int offset = -getHeaderView().getMeasuredHeight(); // 显示头部布局
        error("当前Height高度: " + getHeaderView().getMeasuredHeight());
        error("当前下拉高度: " + offset);
        animateScrollTo(offset); // 拉出头部
        // After scrollDuration the pull-out has had time to finish, so this second scroll is
        // normally zero-length, and the refresh fires only if none is running.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateScrollTo(offset); // 保持原位
                if (!refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh();
                }
            }
        }, scrollDuration);
    }


    /**
     * 手指是否已抬起
     */
    public boolean isReleased() {
        return released;
    }

    /**
     * 完成刷新加载(刷新加载结束后调用)
     */
    public void finishRefresh() {
        // Clearing refreshing lets the next DOWN be intercepted again; the spring back uses
        // scrollDuration.
        refreshing = false;
        lastDragDistance = 0;
        animateScrollTo(0);
        resetPullFlags();
    }

    private void resetPullFlags() {
        pullDownActive = false;
        pullUpActive = false;
    }


    /**
     * 设置嵌套滚动监听
     */
    public void setNestPullListener(NestPullListener nestPullListener) {
        this.nestPullListener = nestPullListener;
    }

    /**
     * 由嵌套层判断是否可以下拉
     */
    public interface NestPullListener {
        /**
         * Consulted only for pull down and only when the content is at top; returning false stops
         * that move from being intercepted.
         */
        boolean canPull();
    }
}
