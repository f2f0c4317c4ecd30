/*
 * Shows a paged, pull-to-refresh list of orders for the status chosen by the integer "position"
 * argument, acting as the SearchView for a StatusListPresenter. initData shows the loading state
 * and the blocking progress overlay, wires the refresh layout and list, then creates the
 * presenter, sets its status from position and asks for the first page. Results come back through
 * showOrders, finishRefresh, showNoMore and the page-state methods. The OrderAdapter holds the
 * rows, but the RecyclerView holds a HeaderRecyclerAdapter wrapped around it, so change
 * notifications go to the wrapper. Red packet taps open a share dialog, and activity results are
 * forwarded to the Umeng share API.
 */
package com.alreto.ui.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.custom.MultiPageLayout;
import com.alreto.custom.refreshlayout.CustomRefreshLayout;
import com.alreto.custom.refreshlayout.RefreshCallbacks;
import com.alreto.custom.refreshlayout.RefreshHelper;
import com.alreto.recyclerview.DividerDecoration;
import com.alreto.recyclerview.HeaderRecyclerAdapter;
import com.alreto.recyclerview.ItemClickHelper;
import com.alreto.recyclerview.RecyclerViewUtils;
import com.alreto.ui.contract.SearchContract;
import com.alreto.ui.model2.OrderListResponse;
import com.alreto.ui.presenter.StatusListPresenter;
import com.alreto.ui.view.adapter.OrderAdapter;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.util.DensityUtils;
import com.alreto.util.NetworkUtils;
import com.alreto.util.PrefsUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class ListOrderFragment extends BaseListFragment implements SearchContract.SearchView{

    @BindView(R.id.ll_wait_progress_bar) LinearLayout mWaitProgressBarLl;
    @BindView(R.id.custom_refreshlayout) CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.widget_recyclerview) RecyclerView mRecyclerView;

    @BindView(R.id.fl_back_to_top) FrameLayout mBackToTopFl;
    @BindView(R.id.iv_back_to_top_bg) ImageView mBackToTopIv;
    @BindView(R.id.rbtn_back_to_top) RadioButton mBackToTopRbtn;

    /**
     * Status index from the "position" argument; it goes to the presenter as its tk status, to the
     * adapter as its type, and is reused by the error retry.
     */
    private int position;
    /**
     * Null until initRefreshLayout runs, which is why finishRefresh and showNoMore check it before
     * use.
     */
    private RefreshHelper refreshHelper;
    private StatusListPresenter presenter;
    /**
     * The adapter the RecyclerView actually holds; notify calls must go through it, not through
     * orderAdapter.
     */
    private HeaderRecyclerAdapter recyclerAdapter;
    private OrderAdapter orderAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.module_goods_list;
    }
    @Override
    protected void initData() {
        showLoading();
        // getArguments() must be non-null; if "position" is absent, getInt yields 0.
        position = getArguments().getInt("position");
        setWaitProgress(true);
        // The views and adapters are built before the presenter is created and asked to load, so
        // any result reaching showOrders finds orderAdapter and recyclerAdapter in place.
        initRefreshLayout();
        initRecyclerView();
        presenter = new StatusListPresenter(this);
        presenter.setTkStatus(position);
        presenter.loadFirstPage();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share API so share flows started from this screen get
        // their outcome.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void finishRefresh() {
        if (refreshHelper != null) {
            refreshHelper.finishRefresh();
        }
    }

    @Override
    public void showNoMore() {
        if (refreshHelper != null) {
            refreshHelper.showNoMoreData();
        }
    }

    @Override
    public String getToken() {
        // Supplies the presenter with the token saved in preferences under "service_token"; the
        // value is cast to String.
        return (String) PrefsUtils.getString(getActivity(),"service_token");
    }

    @Override
    public void showOrders(List<OrderListResponse.OrderPage.OrderItem> data, int total) {
        // Gives the inner adapter the full list and total, sets its status type, then notifies the
        // wrapper. For example, with getCount() at 20 and total 40, the range calls name positions
        // 20 to 59, and notifyDataSetChanged then rebinds every row.
        orderAdapter.setItems(data, total);
        orderAdapter.setType(position);
        recyclerAdapter.notifyItemRangeInserted(orderAdapter.getCount(), total);
        recyclerAdapter.notifyItemRangeChanged(orderAdapter.getCount(), total);
        recyclerAdapter.notifyDataSetChanged();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setWaitProgress(final boolean show) {
        // When show is true the overlay is visible and its touch listener returns true, consuming
        // touches so the list below cannot be used. When false it is INVISIBLE and touches pass
        // through. Each call replaces the previous listener.
        mWaitProgressBarLl.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mWaitProgressBarLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return show;
            }
        });
    }

    /**
     * These page-state overrides delegate unchanged to BaseListFragment.
     */
    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showError() {
        super.showError();
        // The retry is installed again on every error; it resets the status from position and
        // reloads page one.
        setOnNetworkRefreshListener(new MultiPageLayout.OnNetworkRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.setTkStatus(position);
                presenter.loadFirstPage();
            }
        });
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getActivity());
    }

    private void initRefreshLayout() {
        // The two listeners differ in setLoadMore (true for pull-down, false for pull-up) and in
        // loading the first page versus the next.
        refreshHelper = RefreshHelper.getInstance().bindLayout(mRefreshLayout)
                .setListeners(new RefreshCallbacks.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        presenter.setRefreshing(true);
                        presenter.setLoadMore(true);
                        presenter.loadFirstPage();
                        // Redraws the existing rows right after the reload is requested.
                        recyclerAdapter.notifyDataSetChanged();
                    }
                }, new RefreshCallbacks.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        presenter.setRefreshing(true);
                        presenter.setLoadMore(false);
                        presenter.loadNextPage();
                    }
                }).bindScrollListener(null);
    }

    private void initRecyclerView() {
        // The back-to-top button starts hidden; the scroll listener below decides when it shows.
        mBackToTopFl.setVisibility(View.GONE);
        mBackToTopRbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
        // 设置回顶部按钮背景透明度
        mBackToTopIv.getDrawable().setAlpha(240);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is 1dp, converted to pixels for the screen density.
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 1.0F),
                getActivity().getResources().getColor(R.color.commodity_details_srcollview_bg)));
        orderAdapter = new OrderAdapter(getActivity());
        // The adapter hands over a ready Bundle, which becomes the dialog's arguments before it is
        // shown on the child fragment manager.
        orderAdapter.setRedPacketListener(new OrderAdapter.OnRedPacketClickListener() {
            @Override
            public void onRedPacketClick(Bundle bundle) {
                DialogShareRedacketFragment mDialogFragment = DialogShareRedacketFragment.getInstance();
                mDialogFragment.setArguments(bundle);// 消息传递
                mDialogFragment.show(getChildFragmentManager(), DialogShareRedacketFragment.tag); // 显示DialogFragment
            }
        });
        recyclerAdapter = new HeaderRecyclerAdapter<>(orderAdapter);
        mRecyclerView.setAdapter(recyclerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputes the total vertical offset on each scroll event and passes it to
                // RecyclerViewUtils to show or hide the back-to-top button.
                int offset = RecyclerViewUtils.computeScrollY(recyclerView);
                RecyclerViewUtils.updateBackToTop(mBackToTopFl, offset);
            }
        });
        // Rows get a click listener with an empty body and no long-click listener (null).
        recyclerAdapter.setOnItemListeners(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        }, null);
    }

    /**
     * Lets a host start a refresh on the bound refresh layout from code.
     */
    public void autoRefresh() {mRefreshLayout.autoRefresh();}

}
