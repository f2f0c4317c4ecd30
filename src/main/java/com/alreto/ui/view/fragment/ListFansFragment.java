/*
 * Shows one paged list of fans in a pull-to-refresh RecyclerView with a back-to-top button; the
 * int "position" argument selects the list and is returned to the presenter by getType. initData
 * reads that argument, sets up refresh and the list, then starts a TypedListPresenter with
 * by-count on. The presenter calls showItems to fill FansAdapter, finishRefresh and finishLoadMore
 * to end gestures, and showHeader with level data. Loading, empty and error states come from
 * BaseListFragment, and after an error a retry restarts the presenter.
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
import com.alreto.recyclerview.DividerDecoration;
import com.alreto.recyclerview.RecyclerViewUtils;
import com.alreto.ui.contract.LoginContract;
import com.alreto.ui.model2.LevelResponse;
import com.alreto.ui.presenter.TypedListPresenter;
import com.alreto.ui.view.adapter.FansAdapter;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.util.DensityUtils;
import com.alreto.util.EventBusUtils;
import com.alreto.util.PrefsUtils;

import java.util.List;

/*
 * @描述       粉丝列表页
 */
public class ListFansFragment extends BaseListFragment implements LoginContract.LoginView {


    @Override
    protected int getLayoutId() {
        return R.layout.module_goods_list;
    }


    /**
     * Filled in by ListFansFragment_ViewBinding and set to null by its unbind, so these views are
     * valid only while the view is bound.
     */
    @BindView(R.id.custom_refreshlayout)
    CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.widget_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.fl_back_to_top)
    FrameLayout mBackToTopFl;

    @BindView(R.id.iv_back_to_top_bg)
    ImageView mBackToTopIv;

    @BindView(R.id.rbtn_back_to_top)
    RadioButton mBackToTopRbtn;


    private FansAdapter adapter;

    private Bundle bundle;
    private TypedListPresenter presenter;
    private RefreshHelper refreshHelper;
    private int position;

    @Override
    protected void initData() {
        // The fragment must have arguments: with none, the next line throws, and a missing
        // "position" key reads as 0.
        bundle = getArguments();
        position = bundle.getInt("position");
        setupRefreshLayout();
        setupRecyclerView();
        // Created only if absent; the refresh, retry and getSelectedFan paths use presenter
        // without a null check, so they depend on this having run.
        if (presenter == null) {
            presenter = new TypedListPresenter(this);
        }
        presenter.setByCount(true);
        presenter.start();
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
    public void showEmptyView() {
        super.showEmptyView();
    }

    @Override
    public void showError() {
        super.showError();
        // The retry listener is set again on each error and restarts from the beginning with
        // by-count on, just as initData and pull-down do.
        setOnNetworkRefreshListener(new MultiPageLayout.OnNetworkRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.setByCount(true);
                presenter.start();
            }
        });
    }

    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    @Override
    public void showItems(List<LevelResponse.LevelData.LevelUser> fans, int itemCount) {
        adapter.setItems(fans, itemCount);
    }


    @Override
    public void finishRefresh() {
        // refreshHelper is null before setupRefreshLayout runs, so presenter callbacks that arrive
        // earlier are ignored here and in finishLoadMore.
        if (refreshHelper != null) {
            refreshHelper.finishRefresh();
        }
    }

    @Override
    public String getToken() {
        return (String) PrefsUtils.getString(getActivity(), "service_token");
    }

    @Override
    public int getType() {
        return position;
    }

    /**
     * Called when paging ends; it shows the no-more-data state instead of just finishing the load.
     */
    @Override
    public void finishLoadMore() {
        if (refreshHelper != null) {
            refreshHelper.showNoMoreData();
        }
    }


    @Override
    public void showHeader(LevelResponse.LevelData fan) {
        // 只有当前显示的列表发出, 预加载的相邻页不覆盖等级人数
        if (getUserVisibleHint()) {
            EventBusUtils.post(fan);
        }
    }

    /**
     * Returns the presenter's first item, so it can be called only after initData has created the
     * presenter.
     */
    public LevelResponse.LevelData getSelectedFan() {
        return presenter.getFirstItem();
    }

    /**
     * 初始化下拉刷新
     */
    private void setupRefreshLayout() {
        // Pull-down starts over with by-count on, and pull-up asks for the next page with by-count
        // off; both mark the presenter as refreshing first.
        refreshHelper = RefreshHelper.getInstance()
                .bindLayout(mRefreshLayout)
                .setListeners(new RefreshCallbacks.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        presenter.setRefreshing(true);
                        presenter.setByCount(true);
                        presenter.start();
                    }
                }, new RefreshCallbacks.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        presenter.setRefreshing(true);
                        presenter.setByCount(false);
                        presenter.loadNextPage();
                    }
                })
                .bindScrollListener(null);
    }


    private void setupRecyclerView() {

        // 禁止回到顶部按钮显示
        mBackToTopFl.setVisibility(View.GONE);
        // 监听回到顶部
        mBackToTopRbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** recycleView快速返回顶部 */
                mRecyclerView.scrollToPosition(0);
            }
        });
        // 设置按钮透明度
        mBackToTopIv.getDrawable().setAlpha(240);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 10 dp dividers between rows, converted to pixels by DensityUtils, drawn in the commodity
        // details background color.
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 10.0F), getActivity().getResources().getColor(R.color.commodity_details_srcollview_bg)));
        // FansAdapter goes straight onto the RecyclerView, without the header wrapper that the
        // footprint list uses.
        adapter = new FansAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button visibility follows the scrolled distance on every scroll.
                int scrollY = RecyclerViewUtils.computeScrollY(recyclerView);
                RecyclerViewUtils.updateBackToTop(mBackToTopFl, scrollY);
            }
        });

    }
}
