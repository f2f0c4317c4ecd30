/*
 * Drives the hint text and progress bars inside a CustomRefreshLayout's header and footer from the
 * layout's scroll offset. getInstance creates a helper and bindLayout attaches the layout.
 * bindScrollListener must come after that, since it looks up the header and footer views and
 * installs a ScrollListener on the layout. While the finger is down the hints switch between pull
 * and release text at the header or footer height, and after release they switch to refreshing or
 * loading text. The other public methods forward refresh control to the layout; showNoMoreData
 * shows a final footer message and finishes one second later.
 */
package com.alreto.custom.refreshlayout;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.custom.refreshlayout.RefreshCallbacks.LoadMoreListener;
import com.alreto.custom.refreshlayout.RefreshCallbacks.RefreshListener;
import com.alreto.util.ViewUtils;

public class RefreshHelper {

    /**
     * Replaced on every getInstance call; bindLayout returns it.
     */
    private static RefreshHelper instance; // 最近创建的实例
    private CustomRefreshLayout refreshLayout;
    private TextView headerText, footerText; // 头部尾部文字
    private ProgressBar headerProgress, footerProgress; // 头部尾部进度条
    private static final String
            releaseToRefreshHint = "松手更新数据",
            pullToRefreshHint = "下拉刷新数据",
            refreshingHint = "正在刷新",
            loadMoreHint = "加载更多数据",
            releaseUpHint = "松手是个明智的选择",
            loadingDataHint = "正在加载数据";

    /**
     * Header and footer heights in pixels, set by ViewUtils.observeHeight callbacks and 0 until
     * then, which the y < 0 and y > 0 guards allow for.
     */
    private int headerTriggerDistance;
    private int footerTriggerDistance;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (refreshLayout != null) refreshLayout.finishRefresh();
        }
    };
    /**
     * Set by showNoMoreData and cleared when a header refresh starts; while set, scrolling past
     * the footer after release does not show the loading text.
     */
    private boolean noMoreData = false; // 没有更多数据

    // 同步 静态实例
    public synchronized static RefreshHelper getInstance() {
        // Each call makes a new helper and remembers it in instance.
        instance = new RefreshHelper();
        return instance;
    }

    public RefreshHelper bindLayout(CustomRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Returns the helper last created by getInstance, so a chain started there continues on
        // the same object.
        return instance;
    }

    /**
     * @设置: 刷新加载监听
     */
    public RefreshHelper setListeners(RefreshListener refreshListener, LoadMoreListener loadMoreListener) {
        if (refreshLayout != null)
            refreshLayout.setRefreshListeners(refreshListener, loadMoreListener);
        return this;
    }


    /**
     * @绑定: 手指滚动监听
     */
    public RefreshHelper bindScrollListener(final ScrollListener scrollListener) {
        // 初始化头部尾部
        initHeader();
        // initHeader above and this call need the layout from bindLayout, as both dereference it
        // directly, and they capture the header and footer current at this moment.
        initFooter();
        if (refreshLayout != null) {
            refreshLayout.setScrollListener(new ScrollListener() {
                @Override
                public void onScrolled(int y) {
                    // y is the layout's scroll Y: negative while the header shows, positive while
                    // the footer shows.
                    if (!refreshLayout.isReleased()) { // 手指持续在移动
                        updateHeaderState(y);
                        updateFooterState(y);
                    } else { // 手指已抬起（动画执行中）
                        // After release the layout settles at minus the header height when a
                        // refresh starts, so reaching it shows the refreshing text and re-enables
                        // load more.
                        if (isHeaderTriggered(y)) {
                            //1、头部进入刷新状态
                            setHeaderText(refreshingHint, true);

                            //2、尾部重新加载更多
                            noMoreData = false;
                        }
                        // The comparison is strict: with a 100 px footer the loading text appears
                        // from 101 px.
                        if (!noMoreData && y > footerTriggerDistance)
                            setFooterText(loadingDataHint, true);
                    }
                    if (scrollListener != null) scrollListener.onScrolled(y);
                }
            });
        }
        return this;
    }

    private void updateHeaderState(int y) {
        if (isHeaderTriggered(y)) {
            setHeaderText(releaseToRefreshHint, false);
        } else {
            setHeaderText(pullToRefreshHint, false);
        }
    }

    /**
     * 是否头部触发了刷新
     * */
    private boolean isHeaderTriggered(int y) {
        // With a 100 px header, y -100 and -150 trigger and -99 does not; y < 0 keeps y 0 from
        // triggering while the height is still 0.
        return y < 0 && y <= -headerTriggerDistance;
    }

    private void updateFooterState(int y) {
        // Mirrors isHeaderTriggered: with a 100 px footer, y 100 or more shows the release text.
        if (y > 0 && y >= footerTriggerDistance) {
            setFooterText(releaseUpHint, false);
        } else {
            setFooterText(loadMoreHint, false);
        }
    }

    /**
     * 设置头部文本信息,和进度条隐藏与否
     */
    private void setHeaderText(String message, boolean show) {
        headerText.setText(message);
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        headerProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置尾部文本信息,和进度条隐藏与否
     */
    private void setFooterText(String message, boolean show) {
        footerText.setText(message);
        footerProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 没有更多的数据了
     */
    public RefreshHelper showNoMoreData() {
        noMoreData = true;
        setFooterText("我也是有底线的", false);
        // The delayed empty message reaches the handler after 1000 ms, which calls finishRefresh
        // and scrolls the footer back out.
        handler.sendEmptyMessageDelayed(0, 1000);
        return this;
    }

    /**
     * 自动刷新(拉出头部并回调刷新监听)
     */
    public RefreshHelper startRefresh() {
        if (refreshLayout != null) refreshLayout.autoRefresh();
        return this;
    }

    /**
     * 完成刷新
     */
    public RefreshHelper finishRefresh() {
        if (refreshLayout != null) refreshLayout.finishRefresh();
        return this;
    }

    /**
     * @初始化: 头部信息
     */
    private void initHeader() {
        View headerView = refreshLayout.getHeaderView();
        // A custom header must contain views with these ids, or the calls below fail on null.
        headerProgress = headerView.findViewById(R.id.progressBar);
        headerText = headerView.findViewById(R.id.tv_header_message);

        headerProgress.setVisibility(View.GONE);
        headerText.setText(pullToRefreshHint);

        ViewUtils.observeHeight(headerView, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int newHeight) {
                // The trigger distance follows the header's reported height.
                headerTriggerDistance = newHeight;
            }
        });
    }

    /**
     * @初始化: 底部尾巴
     */
    private void initFooter() {
        View footerView = refreshLayout.getFooterView();
        // A custom footer must contain views with these ids, or the calls below fail on null.
        footerProgress = footerView.findViewById(R.id.progressBar);
        footerText = footerView.findViewById(R.id.tv_footer_message);

        footerProgress.setVisibility(View.GONE);
        footerText.setText(loadMoreHint);

        ViewUtils.observeHeight(footerView, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int newHeight) {
                footerTriggerDistance = newHeight;

            }
        });
    }
}
