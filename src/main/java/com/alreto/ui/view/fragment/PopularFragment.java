/*
 * Shows a ranking page: a tab strip over a pager whose child list fragments are all flagged with
 * "ranking". initData reads the channel name and nav from the arguments, attaches a new adapter
 * and has a SubCategoryPresenter load the subcategories, which come back through setupPages and
 * setTabTitles.
 */
package com.alreto.ui.view.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.alreto.R;
import com.alreto.custom.MultiPageLayout;
import com.alreto.ui.contract.ChildCateGridContract;
import com.alreto.ui.presenter.SubCategoryPresenter;
import com.alreto.ui.view.adapter.TabFragmentAdapter;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.util.NetworkUtils;

import java.util.ArrayList;

public class PopularFragment extends BaseFragment implements ChildCateGridContract.ChildCateGridView {


    @BindView(R.id.tab_popular)
    XTabLayout mPopularityTab;
    @BindView(R.id.vp_popular)
    ViewPager mPopularityVp;

    private TabFragmentAdapter adapter;
    private int nav;
    private Bundle arguments;

    private String channelName;

    /**
     * Kept across view rebuilds; only the adapter is replaced each time.
     */
    private SubCategoryPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_of_popular;
    }

    @Override
    protected void initData() {
        arguments = getArguments();
        channelName = arguments.getString("channel_name");
        nav = arguments.getInt("nav");

        setupViewPager();

        if (presenter == null) {
            presenter = new SubCategoryPresenter(this);
        }
        presenter.setNav(nav);
        presenter.loadSubCategories();
    }

    @Override
    public void setupPages(ArrayList<String> titles, ArrayList<BaseListFragment> fragments) {
        // notifyDataSetChanged makes the pager rebuild its pages from the new lists.
        adapter.setTitles(titles);
        adapter.setFragments(fragments);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public ListPopularCateChildFragment createChildFragment(String type, int id) {
        // Each child gets ranking set to true, the type as "param" and the channel name; its
        // scroll callback reports an offset of 0 and does nothing on back-to-top.
        ListPopularCateChildFragment fragment = new ListPopularCateChildFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ranking", true);
        bundle.putString("param", type);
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

    @Override
    public void setTabTitles(ArrayList<String> titles) {
        // Tabs are built from the pager's adapter, so they show whatever setupPages last set; the
        // display count equals the title count.
        mPopularityTab.setxTabDisplayNum(titles.size());
        mPopularityTab.setupWithViewPager(this.mPopularityVp);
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
        // The retry repeats the setNav and loadSubCategories pair from initData with the same nav.
        setOnNetworkRefreshListener(new MultiPageLayout.OnNetworkRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.setNav(nav);
                presenter.loadSubCategories();
            }
        });
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getActivity());
    }


    private void setupViewPager() {
        // A new adapter on every initData means a rebuilt view starts with no pages until
        // setupPages is called again.
        this.adapter = new TabFragmentAdapter(getChildFragmentManager());
        mPopularityVp.setAdapter(adapter);
    }

}
