/*
 * Shows a category page with a banner image over a sticky-header tab strip and a pager of child
 * list fragments. initData reads the channel name and nav from the arguments, attaches the pager
 * adapter and has a NavCategoryPresenter load the categories; the presenter calls back into
 * setBanner, setupPages and setTabTitles. Child lists use a scroll callback to read and reset the
 * sticky layout's scroll position.
 */
package com.alreto.ui.view.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.alreto.R;
import com.alreto.custom.MultiPageLayout;
import com.alreto.custom.StickyNavLayout;
import com.alreto.ui.contract.ChildCateListContract;
import com.alreto.ui.presenter.NavCategoryPresenter;
import com.alreto.ui.view.adapter.TabFragmentAdapter;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.util.ImageLoader;
import com.alreto.util.NetworkUtils;

import java.util.ArrayList;

public class PopularCateFragment extends BaseFragment implements ChildCateListContract.ChildCateListView {

    @BindView(R.id.stick_nav_layout)
    StickyNavLayout mStickyNavLayout;

    @BindView(R.id.iv_topview)
    ImageView mBannerIv;

    @BindView(R.id.id_stickynavlayout_indicator)
    XTabLayout mTabLayout;

    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewPager;

    private String channelName;

    private TabFragmentAdapter adapter;

    private Bundle arguments;

    private int nav;

    /**
     * Created once and reused when the view is rebuilt; each load sets the nav again first.
     */
    private NavCategoryPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_popular_cate;
    }

    @Override
    protected void initData() {
        arguments = getArguments();
        channelName = arguments.getString("channel_name");
        nav = arguments.getInt("nav");

        // The pager gets its adapter before loading starts, so setupPages and setTabTitles have
        // something to fill.
        setupViewPager();

        if (presenter == null) {
            presenter = new NavCategoryPresenter(this);
        }
        presenter.setNav(nav);
        presenter.loadCategories();
    }

    @Override
    public void setBanner(String bannerName) {
        // The banner name is passed to ImageLoader, which loads that image into the top image
        // view.
        ImageLoader.loadOssImage(getActivity(), bannerName, mBannerIv);

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void setupPages(ArrayList<String> titles, ArrayList<BaseListFragment> fragments) {
        adapter.setTitles(titles);
        adapter.setFragments(fragments);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTabTitles(ArrayList<String> titles) {
        // The tab display count is the title count, e.g. four titles give setxTabDisplayNum(4).
        mTabLayout.setxTabDisplayNum(titles.size());
        // Tabs are built from the pager's adapter, so setupPages must have filled the adapter
        // first.
        mTabLayout.setupWithViewPager(this.mViewPager);
    }

    @Override
    public ListPopularCateChildFragment createChildFragment(String type, int id) {
        ListPopularCateChildFragment fragment = new ListPopularCateChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param", type);
        bundle.putString("channel_name", channelName);
        fragment.setArguments(bundle);
        fragment.setScrollCallback(new ListPopularCateChildFragment.ScrollCallback() {
            @Override
            public int getScrollOffset() {
                // Reports the sticky layout's vertical scroll so a child list can tell how far the
                // header has moved; onBackToTop scrolls the layout back to its origin.
                return mStickyNavLayout.getScrollY();
            }

            @Override
            public void onBackToTop() {
                mStickyNavLayout.scrollTo(0, 0);
            }
        });
        return fragment;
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
        // The retry repeats the setNav and loadCategories pair from initData with the same nav.
        setOnNetworkRefreshListener(new MultiPageLayout.OnNetworkRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.setNav(nav);
                presenter.loadCategories();
            }
        });
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getActivity());
    }


    /**
     * The adapter is kept across view rebuilds and only attached to the new pager, so its earlier
     * titles and fragments show until setupPages replaces them.
     */
    private void setupViewPager() {
        if (adapter == null) {
            this.adapter = new TabFragmentAdapter(getChildFragmentManager());
        }
        mViewPager.setAdapter(adapter);
    }

}
