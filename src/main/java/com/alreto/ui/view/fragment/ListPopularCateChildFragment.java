/*
 * Shows a paged, pull-to-refresh list of products for one channel, acting as the HistoryView for a
 * ChannelListPresenter. initData reads the channel settings from the arguments, wires the views
 * and creates the presenter. It then loads page one, unless the channel name equals the
 * channel_tqg_or_jhs string; in that case it skips loading and calls the host's OnCancelListener.
 * A host can supply a ScrollCallback: its offset decides whether pull-to-refresh may start, and it
 * is told when back-to-top is pressed. The three filter setters push a flag into the presenter and
 * reload only when the flag turns on.
 */
package com.alreto.ui.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.custom.MultiPageLayout;
import com.alreto.custom.refreshlayout.CustomRefreshLayout;
import com.alreto.custom.refreshlayout.RefreshCallbacks;
import com.alreto.custom.refreshlayout.RefreshHelper;
import com.alreto.recyclerview.HeaderRecyclerAdapter;
import com.alreto.recyclerview.ItemClickHelper;
import com.alreto.recyclerview.RecyclerViewUtils;
import com.alreto.ui.callback.OnCancelListener;
import com.alreto.ui.contract.HistoryContract;
import com.alreto.ui.model2.ProductSearchResponse;
import com.alreto.ui.presenter.ChannelListPresenter;
import com.alreto.ui.view.activity.CommodityDetailsActivity;
import com.alreto.ui.view.adapter.GoodsListAdapter;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.util.ActivityUtils;
import com.alreto.util.NetworkUtils;

import java.util.List;

public class ListPopularCateChildFragment extends BaseListFragment
        implements HistoryContract.HistoryView{

    @BindView(R.id.custom_refreshlayout) CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.widget_recyclerview) RecyclerView mRecyclerView;

    @BindView(R.id.fl_back_to_top) FrameLayout mBackToTopFl;
    @BindView(R.id.iv_back_to_top_bg) ImageView mBackToTopIv;
    @BindView(R.id.rbtn_back_to_top) RadioButton mBackToTopRbtn;

    private RefreshHelper refreshHelper;
    private ChannelListPresenter presenter;
    private HeaderRecyclerAdapter recyclerAdapter;
    private GoodsListAdapter cateAdapter;
    /**
     * msIndex, nav, param and channelName come from the arguments once and are copied into the
     * presenter each time loadData runs.
     */
    private int msIndex;
    private int nav;
    private String param;
    /**
     * Passed to the adapter's setShowRank on every result.
     */
    private boolean ranking;
    private String channelName;
    /**
     * The fragment's own argument bundle, also reused as the extras for the details screen; item
     * clicks write num_iid and is_ysd into it, so those keys stay in the arguments after the first
     * click.
     */
    private Bundle args;
    @Override
    protected int getLayoutId() {
        return R.layout.module_goods_list;
    }
    @Override
    protected void initData() {
        args = getArguments();
        ranking = args.getBoolean("ranking");
        msIndex = args.getInt("ms_index");
        nav = args.getInt("nav");
        param = args.getString("param");
        channelName = args.getString("channel_name");
        initRefreshLayout();
        initRecyclerView();
        // A repeated initData keeps the existing presenter and its settings, although the views
        // and listeners are set up again.
        if (presenter == null) {
            presenter = new ChannelListPresenter(this);
        }
        // channelName must be non-null. For the special channel no request is made; the host is
        // told through channelCallback, which reaches it only if setCateListener ran before this.
        if(!channelName.equals(getActivity().getResources().getString(R.string.channel_tqg_or_jhs))){
            loadData();
        } else {
            if (channelCallback != null) {
                channelCallback.onCancel();
            }
        }
    }
    @Override
    public void showItems(List<ProductSearchResponse.ProductItem> data, int total) {
        // For example, with getDataCount() at 10 and total 30, the range calls name positions 10
        // to 39, then notifyDataSetChanged rebinds every row.
        cateAdapter.setData(data, total);
        cateAdapter.setShowRank(ranking);
        recyclerAdapter.notifyItemRangeInserted(cateAdapter.getDataCount(), total);
        recyclerAdapter.notifyItemRangeChanged(cateAdapter.getDataCount(), total);
        recyclerAdapter.notifyDataSetChanged();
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
        setOnNetworkRefreshListener(new MultiPageLayout.OnNetworkRefreshListener() {
            @Override
            public void onRefresh() {
                // The retry repeats initData's channel check, so the special channel still skips
                // loading after an error.
                if(!channelName.equals(getActivity().getResources().getString(R.string.channel_tqg_or_jhs))){
                    loadData();
                } else {
                    if (channelCallback != null) {
                        channelCallback.onCancel();
                    }
                }
            }
        });
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getActivity());
    }

    private void initRefreshLayout() {
        mRefreshLayout.setNestPullListener(new CustomRefreshLayout.NestPullListener() {
            @Override
            public boolean canPull() {
                // Pulling is allowed only when a ScrollCallback is set and reports an offset of
                // exactly 0; with no callback, canPull is always false.
                return scrollCallback != null && scrollCallback.getScrollOffset() == 0;
            }
        });
        // Unlike loadData, these listeners do not copy the channel settings again; they rely on
        // what the presenter already holds.
        refreshHelper = RefreshHelper.getInstance().bindLayout(mRefreshLayout)
                .setListeners(new RefreshCallbacks.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        presenter.setRefreshing(true);
                        presenter.setLoadMore(true);
                        presenter.loadFirstPage();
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
        mBackToTopFl.setVisibility(View.GONE);
        mBackToTopRbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is notified before the list jumps to row 0.
                if (scrollCallback != null) {
                    scrollCallback.onBackToTop();
                }
                mRecyclerView.scrollToPosition(0);
            }
        });
        // 设置回顶部按钮背景透明度
        mBackToTopIv.getDrawable().setAlpha(240);

        cateAdapter = new GoodsListAdapter(getActivity());
        recyclerAdapter = new HeaderRecyclerAdapter<>(cateAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(recyclerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int offset = RecyclerViewUtils.computeScrollY(recyclerView);
                RecyclerViewUtils.updateBackToTop(mBackToTopFl, offset);
            }
        });
        recyclerAdapter.setOnItemListeners(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if(args == null) {
                    args = new Bundle();
                }
                // position is the one HeaderRecyclerAdapter reports, used directly as the
                // presenter's item index.
                args.putString("num_iid", presenter.getItem(position).getNumIid());
                args.putInt("is_ysd", presenter.getItem(position).getIsYsd());
                ActivityUtils.startActivity(getActivity(), CommodityDetailsActivity.class,args);
            }
        }, null);
    }

    /**
     * Copies every stored setting into the presenter, enables load-more, then asks for page one;
     * presenter must already exist.
     */
    private void loadData() {
        presenter.setContext(getActivity());
        presenter.setMsIndex(msIndex);
        presenter.setNavIndex(nav);
        presenter.setQueryString(param);
        presenter.setChannel(channelName);
        presenter.setLoadMore(true);
        presenter.loadFirstPage();
    }

    /**
     * The three setters do nothing before initData has created the presenter, so a value set
     * earlier is not kept. Turning a flag off only updates the presenter; only turning it on
     * reloads the list.
     */
    public void setSaleFirst(boolean visible) {
        if (presenter == null) return;
        presenter.setJhs(visible);
        if (visible) loadData();
    }

    public void setPriceAsc(boolean priceAsc) {
        if (presenter == null) return;
        presenter.setTqg(priceAsc);
        if (priceAsc) loadData();
    }

    public void setCouponOnly(boolean couponOnly) {
        if (presenter == null) return;
        presenter.setJhsTqg(couponOnly);
        if (couponOnly) loadData();
    }

    /**
     * Must be set before initData for the special-channel branch to reach the listener.
     */
    public void setCateListener(OnCancelListener listener) {
        channelCallback = listener;
    }
    public void setScrollCallback(ScrollCallback callback) {
        scrollCallback = callback;
    }

    /**
     * Null until setScrollCallback is called; both canPull and the back-to-top click check for
     * that.
     */
    private ScrollCallback scrollCallback;
    /**
     * Lets the host report how far its outer container has scrolled and react to back-to-top.
     */
    public interface ScrollCallback {
        int getScrollOffset();
        void onBackToTop();
    }
    private OnCancelListener channelCallback;
}
