/*
 * Shows the user's browsing footprints as a list grouped by date, with pull-to-refresh, load-more
 * and a back-to-top button. initData first sets up the refresh layout and the list, then starts a
 * RecordListPresenter. The presenter calls back into the NoteView methods: showItems fills the
 * grouped adapter, hideLoading and stopRefreshing end the refresh animation, and showNoMore marks
 * the end of paging. Pull-down reloads the first page and pull-up asks for the next one, and both
 * reach the presenter only when the user is logged in. Tapping an item opens
 * CommodityDetailsActivity for that item.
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
import com.alreto.api.UserPrefs;
import com.alreto.custom.refreshlayout.CustomRefreshLayout;
import com.alreto.custom.refreshlayout.RefreshCallbacks;
import com.alreto.custom.refreshlayout.RefreshHelper;
import com.alreto.recyclerview.DividerDecoration;
import com.alreto.recyclerview.HeaderRecyclerAdapter;
import com.alreto.recyclerview.RecyclerViewUtils;
import com.alreto.ui.contract.NoteContract;
import com.alreto.ui.model2.ItemListResponse;
import com.alreto.ui.presenter.RecordListPresenter;
import com.alreto.ui.view.adapter.FootprintAdapter;
import com.alreto.ui.view.activity.CommodityDetailsActivity;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.util.ActivityUtils;
import com.alreto.util.DensityUtils;
import com.alreto.util.PrefsUtils;
import com.alreto.util.log.Logger;

import java.util.List;

/*
 * @描述       足迹展示
 */
public class FootPrintFragment extends BaseFragment implements NoteContract.NoteView {


    /**
     * These five views are filled in by FootPrintFragment_ViewBinding when the view is bound and
     * set back to null by its unbind, so they can be used only between those two calls.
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

    /**
     * Wraps footPrintAdapter and is the adapter set on the RecyclerView, so change notifications
     * go through this wrapper while the data goes into footPrintAdapter.
     */
    private HeaderRecyclerAdapter recyclerAdapter;
    private FootprintAdapter footPrintAdapter;


    /**
     * Created on the first item click and then reused, so every click overwrites the same two keys
     * in one Bundle before starting the detail screen.
     */
    private Bundle bundle;
    /**
     * Created lazily by whichever of initData, refreshData or load-more runs first; all three
     * check for null, so the presenter exists whatever order they run in.
     */
    private RecordListPresenter presenter;
    private RefreshHelper refreshHelper;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_foot_print;
    }

    @Override
    protected void initData() {
        // Views must be set up before the presenter starts, because showItems writes into
        // footPrintAdapter and recyclerAdapter, which setupRecyclerView creates.
        initBaseView();
        setupRefreshLayout();
        setupRecyclerView();
        if (presenter == null) {
            presenter = new RecordListPresenter(this);
        }
        presenter.start();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // When the presenter ends loading, this also ends the pull-to-refresh animation.
        stopRefreshing();
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showError() {

    }

    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    @Override
    public void showItems(List<ItemListResponse.DateGroup> footprints, int itemCount) {
        // Hands the groups and the total item count to the inner adapter, then notifies the
        // wrapper for itemCount rows starting at the group count; the final notifyDataSetChanged
        // redraws the whole list.
        footPrintAdapter.updateGroups(footprints, itemCount);
        recyclerAdapter.notifyItemRangeInserted(footPrintAdapter.getGroupCount(), itemCount);
        recyclerAdapter.notifyItemRangeChanged(footPrintAdapter.getGroupCount(), itemCount);
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefreshing() {
        // refreshHelper stays null until setupRefreshLayout runs, so presenter callbacks that
        // arrive earlier are ignored here and in showNoMore.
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
        // Reads the stored service token from preferences; the cast requires the value to be
        // stored as a String.
        return (String) PrefsUtils.getString(getActivity(), "service_token");
    }

    private void setupRefreshLayout() {
        // Binds mRefreshLayout, so this must run after the views are bound; pull-down goes to
        // refreshData and pull-up to the next page.
        refreshHelper = RefreshHelper.getInstance()
                .bindLayout(mRefreshLayout)
                .setListeners(new RefreshCallbacks.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshData();
                    }
                }, new RefreshCallbacks.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Before asking for the next page, load-more marks the presenter as not
                        // refreshing, while refreshData marks it as refreshing and loads the first
                        // page.
                        if (UserPrefs.isLoggedIn(getActivity())) {
                            if (presenter == null) {
                                presenter = new RecordListPresenter(FootPrintFragment.this);
                            }
                            presenter.setRefreshing(false);
                            presenter.loadNextPage();
                        } else {
                            stopRefreshing();
                        }
                    }
                })
                .bindScrollListener(null);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        if (UserPrefs.isLoggedIn(getActivity())) {
            if (presenter == null) {
                presenter = new RecordListPresenter(this);
            }
            presenter.setRefreshing(true);
            presenter.loadFirstPage();
        } else {
            // When logged out no request is made, so the pull animation is ended here or it would
            // keep spinning.
            stopRefreshing();
        }
    }

    /**
     * 初始化Recycler
     */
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

        // Vertical list with a 1 dp divider, converted to pixels by DensityUtils, drawn in the
        // commodity details background color.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 1.0F), getActivity().getResources().getColor(R.color.commodity_details_srcollview_bg)));

        // footPrintAdapter holds the data and the click listener; only the HeaderRecyclerAdapter
        // around it is set on the RecyclerView.
        footPrintAdapter = new FootprintAdapter(getActivity());
        recyclerAdapter = new HeaderRecyclerAdapter<>(footPrintAdapter);
        mRecyclerView.setAdapter(recyclerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button is shown or hidden on every scroll from the scrolled
                // distance; it starts hidden above.
                int scrollY = RecyclerViewUtils.computeScrollY(recyclerView);
                RecyclerViewUtils.updateBackToTop(mBackToTopFl, scrollY);
            }
        });

        footPrintAdapter.setOnItemClickListener(new FootprintAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ItemListResponse.DateGroup.FootprintItem product, int position) {
                Logger.info("当前点击的是: " + position);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // getNumIid is turned into a String for num_iid, and is_ysd goes in as an int;
                // both keys are written again on every click.
                bundle.putString("num_iid", String.valueOf(product.getNumIid()));
                bundle.putInt("is_ysd", product.getIsYsd());
                ActivityUtils.startActivity(
                        getActivity(),
                        CommodityDetailsActivity.class,
                        bundle
                );
            }
        });
    }
}
