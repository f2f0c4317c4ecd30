/*
 * Shows search results for a keyword under a chosen sort and filters, acting as the FavoriteView
 * for a SortedListPresenter. initData wires the views, creates the presenter, gives it the
 * "searchName" argument and tells the host through onSearchReady; it never calls a load method
 * itself. updateFilter stores the four filter values and hands them to the presenter's setSort,
 * and pull-to-refresh and the error retry both go back through updateFilter with the stored
 * values. Pull-up loads the next page, and item taps open the product details screen.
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
import com.alreto.ui.contract.FavoriteContract;
import com.alreto.ui.model2.HomeResponse;
import com.alreto.ui.presenter.SortedListPresenter;
import com.alreto.ui.view.adapter.GoodsSimpleAdapter;
import com.alreto.ui.view.activity.CommodityDetailsActivity;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.util.ActivityUtils;
import com.alreto.util.NetworkUtils;

import java.util.List;

public class ListSearchSortFragment extends BaseFragment
        implements FavoriteContract.FavoriteView {

    @BindView(R.id.custom_refreshlayout) CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.widget_recyclerview) RecyclerView mRecyclerViewRv;

    @BindView(R.id.fl_back_to_top) FrameLayout mBackToTopFl;
    @BindView(R.id.iv_back_to_top_bg) ImageView mBackToTopIv;
    @BindView(R.id.rbtn_back_to_top) RadioButton mBackToTopRbtn;

    /**
     * Last values passed to updateFilter; they are false and 0 until the host first calls it.
     */
    private boolean ascending;
    private int sortType;
    private boolean tmallOnly;
    private boolean freeShipping;

    private RefreshHelper refreshHelper;
    private SortedListPresenter presenter;
    private GoodsSimpleAdapter sortAdapter;
    private HeaderRecyclerAdapter recyclerAdapter;
    private Bundle args;

    @Override
    protected int getLayoutId() {
        return R.layout.module_goods_list;
    }

    @Override
    protected void initData() {
        initRefreshLayout();
        initRecyclerView();
        if (presenter == null) {
            presenter = new SortedListPresenter(this);
        }
        // The "searchName" argument is read here and again on every error retry.
        presenter.setKissValue(getArguments().getString("searchName"));
        // Only a listener set before initData runs receives onSearchReady.
        if (searchListener != null) {
            searchListener.onSearchReady();
        }
    }

    @Override
    public void showItems(List<HomeResponse.ProductEntry> data, int total) {
        // 上一次搜索留下的无数据页要收起，结果才看得见
        initBaseView();
        // For example, with getDataCount() at 10 and total 30, the range calls name positions 10
        // to 39 before the full rebind.
        sortAdapter.setData(data, total);
        recyclerAdapter.notifyItemRangeInserted(sortAdapter.getDataCount(), total);
        recyclerAdapter.notifyItemRangeChanged(sortAdapter.getDataCount(), total);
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
    public void hideLoading() {
        super.hideLoading();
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
    public void showError() {
        super.showError();
        setOnNetworkRefreshListener(new MultiPageLayout.OnNetworkRefreshListener() {
            @Override
            public void onRefresh() {
                // The retry restores the keyword from the "searchName" argument, not from any
                // later searchKeyword call, then reapplies the stored filters.
                presenter.setKissValue(getArguments().getString("searchName"));
                updateFilter(ascending, sortType, tmallOnly, freeShipping);
            }
        });
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getActivity());
    }

    private void initRefreshLayout() {
        refreshHelper = RefreshHelper.getInstance().bindLayout(mRefreshLayout)
                .setListeners(new RefreshCallbacks.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        presenter.setRefreshing(true);
                        presenter.setLoadMore(true);
                        // Pull-down reapplies the stored filters through updateFilter rather than
                        // calling loadFirstPage, which also scrolls the list back to the top.
                        updateFilter(ascending, sortType, tmallOnly, freeShipping);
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
        // The back-to-top button starts hidden; the scroll listener shows it based on the offset.
        mBackToTopFl.setVisibility(View.GONE);
        mBackToTopRbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerViewRv.scrollToPosition(0);
            }
        });
        // 设置回顶部按钮背景透明度
        mBackToTopIv.getDrawable().setAlpha(240);

        mRecyclerViewRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        sortAdapter = new GoodsSimpleAdapter(getActivity());
        recyclerAdapter = new HeaderRecyclerAdapter<>(sortAdapter);
        mRecyclerViewRv.setAdapter(recyclerAdapter);
        mRecyclerViewRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int offset = RecyclerViewUtils.computeScrollY(recyclerView);
                RecyclerViewUtils.updateBackToTop(mBackToTopFl, offset);
            }
        });
        // position comes from HeaderRecyclerAdapter and indexes the presenter's items; the
        // fragment's arguments bundle also carries num_iid and is_ysd to the details screen.
        recyclerAdapter.setOnItemListeners(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if(args == null) {
                    args = new Bundle();
                }
                args.putString("num_iid", presenter.getItem(position).getNumIid());
                args.putInt("is_ysd", presenter.getItem(position).getIsYsd());
                ActivityUtils.startActivity(getActivity(), CommodityDetailsActivity.class,args);
            }
        }, null);
    }

    /**
     * presenter must already exist, so this cannot be called before initData. The stored values
     * let refresh and retry repeat the same sort.
     */
    public void updateFilter(boolean ascending, int sortType, boolean tmallOnly, boolean freeShipping) {
        this.ascending = ascending;
        this.sortType = sortType;
        this.tmallOnly = tmallOnly;
        this.freeShipping = freeShipping;
        // The view is null before binding and after unbind, so the scroll is skipped then.
        if (mRecyclerViewRv != null)
            mRecyclerViewRv.scrollToPosition(0);
        presenter.setLoadMore(true);
        presenter.setSort(ascending, sortType, tmallOnly, freeShipping);
    }

    /**
     * Replaces the presenter's keyword and re-enables load-more but leaves the stored filters as
     * they are; like updateFilter it needs initData to have run.
     */
    public void searchKeyword(String keyword) {
        presenter.setLoadMore(true);
        presenter.setKissValue(keyword);
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }
    /**
     * Null unless setSearchListener is called; initData checks it.
     */
    private SearchListener searchListener;
    public interface SearchListener {
        void onSearchReady();
    }
}
