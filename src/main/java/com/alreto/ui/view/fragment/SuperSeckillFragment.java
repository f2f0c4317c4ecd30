/*
 * Hosts a flash-sale screen: a horizontal strip of time tabs above a ViewPager of per-slot list
 * fragments. initData reads the channel name and nav index from the arguments, prepares the pager
 * and strip, and asks a SeckillPresenter, built with this fragment as its view, to load
 * categories. The contract methods setupPager, addTab, createChildFragment and setCurrentItem fill
 * the pager and tabs. Tabs are kept in indicatorViews in the order added, and page selection and
 * scroll settling both index that list by page position, so tabs must be added in position order
 * before either path runs.
 */
package com.alreto.ui.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.custom.CustomHorizontalScroll;
import com.alreto.custom.MultiPageLayout;
import com.alreto.ui.contract.CateListContract;
import com.alreto.ui.presenter.SeckillPresenter;
import com.alreto.ui.view.adapter.TabFragmentAdapter;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.util.DensityUtils;
import com.alreto.util.NetworkUtils;
import com.alreto.util.ScreenUtil;
import com.alreto.util.log.Logger;

import java.util.ArrayList;

public class SuperSeckillFragment extends BaseFragment implements CateListContract.CateListView {

    /**
     * 秒杀TAB
     */
    @BindView(R.id.hscroll_seckill)
    CustomHorizontalScroll mSeckillHscroll;

    /**
     * 内容的viewpager
     */
    @BindView(R.id.vp_seckill)
    ViewPager mSeckillVp;

    /**
     * 适配器
     */
    private TabFragmentAdapter pagerAdapter;

    private boolean pendingLoad;

    private int selectedIndex, pageCount;

    private SeckillPresenter presenter;

    private int navIndex;

    private String channelName;

    private float touchStartX=-1f;

    /**
     * Tab views in the order addTab was called; index i is treated as the tab for page i.
     */
    private ArrayList<View> indicatorViews;

    private Bundle arguments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_super_seckill;
    }

    @Override
    protected void initData() {
        // Arguments must be set with a channel_name string and a nav int; a missing nav reads as
        // 0, and null arguments fail on the next line.
        arguments = getArguments();
        channelName = arguments.getString("channel_name");
        navIndex = arguments.getInt("nav");
        setupViewPager();
        setupIndicatorScroll();
        // The presenter is created once and reused if initData runs again, but the nav index is
        // pushed and categories reloaded on every call.
        if (this.presenter == null) {
            this.presenter = new SeckillPresenter(this);
        }
        this.presenter.setNavIndex(navIndex);
        this.presenter.loadCategories();
    }

    @Override
    public void setupPager(ArrayList<String> titles, ArrayList<BaseListFragment> fragments) {
        // Replaces both lists on the shared adapter and then notifies it, so the pager rebuilds
        // its pages from the new data.
        this.pagerAdapter.setTitles(titles);
        this.pagerAdapter.setFragments(fragments);
        this.pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 选中页码
     */
    @Override
    public void setCurrentItem(int position) {
        mSeckillVp.setCurrentItem(position);
    }

    /**
     * 创建fragment
     */
    @Override
    public ListPopularCateChildFragment createChildFragment(final int position) {
        // Each child gets its slot as ms_index plus the parent's nav and channel_name; its scroll
        // callback reports an offset of 0 and does nothing on back-to-top.
        ListPopularCateChildFragment fragment = new ListPopularCateChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ms_index", position);
        bundle.putInt("nav", navIndex);
        bundle.putString("channel_name", channelName);
        fragment.setArguments(bundle);
        fragment.setScrollCallback(new ListPopularCateChildFragment.ScrollCallback() {
            @Override
            public int getScrollOffset() {
                return 0;
            }

            @Override
            public void onBackToTop() {

            }
        });
        return fragment;
    }

    /**
     * 添加头部时间指示器
     */
    @Override
    public void addTab(final String time, final int state, final int position, int activityId) {
        if (indicatorViews == null) {
            indicatorViews = new ArrayList<>();
        }
        // Inflated with attachToRoot false so the strip's addItem can insert it at the given
        // position; the same view is also appended to indicatorViews.
        View viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_indicator_seckill, mSeckillHscroll, false);
        final TextView tvTime = (TextView) viewItem.findViewById(R.id.tv_time);
        TextView tvState = (TextView) viewItem.findViewById(R.id.tv_state);
        mSeckillHscroll.addItem(viewItem, position);
        indicatorViews.add(viewItem);

        String stateStr = null;
        // States 0, 1 and 2 each assign a label; any other state leaves stateStr null.
        if (state == 0) {
            stateStr = "";
        } else if (state == 1) {
            stateStr = "";
        } else if (state == 2) {
            stateStr = "";
        }
        tvTime.setText(time);
        tvState.setText(stateStr);
        // Tapping a tab jumps the pager to its page, which fires onPageSelected and scrolls the
        // strip to that tab.
        viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeckillVp.setCurrentItem(position);
            }
        });
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showError() {
        super.showError();
        // On error a refresh listener is installed that re-sends the same nav index and reloads
        // categories, repeating what initData does.
        setOnNetworkRefreshListener(new MultiPageLayout.OnNetworkRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.setNavIndex(navIndex);
                presenter.loadCategories();
            }
        });
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getActivity());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupIndicatorScroll() {
        // Side padding of half the screen minus half a 79 dp tab lets the first and last tabs
        // scroll to the centre; e.g. a 1080 px screen where dip2px gives 237 px yields 540 - 118 =
        // 422 px per side, using integer division.
        final int padding = ScreenUtil.getScreenWidth(getActivity()) / 2 - DensityUtils.dip2px(getActivity(), 79f) / 2;
        mSeckillHscroll.getLinear().setPadding(padding, 0, padding, 0);
        mSeckillHscroll.setOnTouchListener(new View.OnTouchListener() {
            private int lastScrollX=0;
            // Message code used both to post the scroll poll and to recognise it.
            private int scrollMessageWhat = -9983761;

            @SuppressLint("HandlerLeak")
            Handler scrollHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View view = (View) msg.obj;
                    // After the finger lifts, scrollX is polled every 5 ms: if it has not changed
                    // since the last poll the scroll has stopped and settleScroll runs, otherwise
                    // the poll re-posts itself and records the new position.
                    if (msg.what == scrollMessageWhat) {
                        if(lastScrollX == view.getScrollX()) {
                            //滚动停止
                            settleScroll(view);
                        } else {
                            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessageWhat, view), 5);
                            lastScrollX = view.getScrollX();
                        }
                    }
                }
            };
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessageWhat, view), 5);
                }
                // Returning false leaves the event to the scroll view, so its own dragging and
                // flinging still work.
                return false;
            }

            /**
             * 计算滑动位置
             */
            private void settleScroll(Object view) {
                Logger.error(""+mSeckillHscroll.getScrollX());
                int totalWidth = 0;
                // Sums the widths of the first getCount() tab views, so indicatorViews must hold
                // at least as many views as the adapter has pages.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    int endX = indicatorViews.get(i).getWidth();
                    totalWidth = totalWidth + endX;
                    if (totalWidth <= mSeckillHscroll.getScrollX()) {
                        Logger.error(""+totalWidth);
                    }
                }
                Logger.error(""+ (totalWidth-padding));

                // Drops any pending poll so polling stops until the next ACTION_UP.
                if (scrollHandler != null) {
                    scrollHandler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    /**
     * 初始化分类
     */
    private void setupViewPager() {
        // Uses the child fragment manager so the page fragments are nested inside this fragment.
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        mSeckillVp.setAdapter(pagerAdapter);
        mSeckillVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step with swipes by scrolling to the tab view at the same
                // index, which must already exist in indicatorViews.
                mSeckillHscroll.scrollToItem(indicatorViews.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showEmptyView() {

    }

}
