/*
 * Shows a tab strip over a pager of child list fragments for one channel, with tabs whose label
 * color and icon change on selection. initData reads the channel name and nav number from the
 * arguments, wires the tab and pager listeners, then asks a NavListPresenter to load; the
 * presenter calls back into addGridItem once per tab and into setupPages with the titles and
 * fragments. Tab strip and pager stay in step through two listeners: picking a tab moves the
 * pager, and swiping the pager selects the tab at the same index.
 */
package com.alreto.ui.view.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.alreto.R;
import com.alreto.custom.MultiPageLayout;
import com.alreto.ui.contract.ChildCateContract;
import com.alreto.ui.presenter.NavListPresenter;
import com.alreto.ui.view.adapter.TabFragmentAdapter;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.util.ImageLoader;
import com.alreto.util.NetworkUtils;

import java.util.ArrayList;

public class PinkageFragment extends BaseFragment implements ChildCateContract.ChildCateView {

    @BindView(R.id.tab_pinkage)
    XTabLayout mPinkageTab;
    @BindView(R.id.vp_pinkage)
    ViewPager mPinkageVp;

    private TabFragmentAdapter adapter;

    private Bundle arguments;

    private String channelName;
    private int nav;

    /**
     * Kept across view rebuilds: initData creates one only when none exists, and points it at the
     * current nav before every load.
     */
    private NavListPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pinkage;
    }

    /**
     * Both lists are indexed by tab position, in the order addGridItem added the tabs; the tab
     * listener reads entry i for tab i, so every tab must be added through addGridItem.
     */
    private ArrayList<TextView> tabNameViews;
    private ArrayList<ImageView> tabIconViews;

    @Override
    protected void initData() {
        arguments = getArguments();
        channelName = arguments.getString("channel_name");
        nav = arguments.getInt("nav");
        // The tab listener is registered before the load starts, so every tab that addGridItem
        // adds later is already handled by it.
        setupTabListener();
        setupViewPager();
        // 视图重建后旧标签的视图作废, 由新加的标签重新填入
        tabNameViews = null;
        tabIconViews = null;

        if (presenter == null) {
            presenter = new NavListPresenter(this);
        }
        // setNav runs before each load, even on a reused presenter, so the load always uses the
        // nav from the current arguments.
        presenter.setNav(nav);
        presenter.loadNavList();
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
        // The retry repeats the same setNav and loadNavList pair that initData runs, with the same
        // nav.
        setOnNetworkRefreshListener(new MultiPageLayout.OnNetworkRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.setNav(nav);
                presenter.loadNavList();
            }
        });
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getActivity());
    }

    private void setupViewPager() {
        // The adapter is created fresh here and kept in the field, since setupPages later fills
        // it.
        mPinkageVp.setAdapter(this.adapter = new TabFragmentAdapter(getChildFragmentManager()));
        mPinkageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab fires onTabSelected, which calls setCurrentItem with the same
                // index; the pager is already on that page, so the two listeners do not keep
                // calling each other.
                mPinkageTab.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setupPages(ArrayList<String> titles, ArrayList<BaseListFragment> fragments) {
        adapter.setTitles(titles);
        adapter.setFragments(fragments);
        adapter.notifyDataSetChanged();
    }

    private void setupTabListener() {
        mPinkageTab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab eTab) {
                // Example: choosing the third tab gives i = 2, moves the pager to page 2, turns
                // label 2 orange and loads presenter.imageNames entry 2 into icon 2.
                int i = eTab.getPosition();
                TextView nameTv = tabNameViews.get(i);

                mPinkageVp.setCurrentItem(i);
                nameTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_orange));

                // the selected tab shows the highlighted icon
                ImageLoader.loadOssImage(getActivity(), presenter.imageNames.get(i), tabIconViews.get(i));
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab eTab) {
                // Runs for the tab being left, so together with onTabSelected the previous tab
                // returns to gray text and its normal icon.
                int i = eTab.getPosition();
                TextView nameTv = tabNameViews.get(i);

                nameTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray));
                // Unselected tabs go back to the icon from presenter.icons, while selected ones
                // use presenter.imageNames.
                ImageLoader.loadOssImage(getActivity(), presenter.icons.get(i), tabIconViews.get(i));
            }

            @Override
            public void onTabReselected(XTabLayout.Tab eTab) {

            }
        });
    }

    @Override
    public void addGridItem(String imageName, String tabName) {
        // The lists start lazily because initData sets them to null; the first tab added after a
        // rebuild goes in at index 0, matching the new tab's position.
        if (tabNameViews == null) {
            tabNameViews = new ArrayList<>();
        }

        if (tabIconViews == null) {
            tabIconViews = new ArrayList<>();
        }

        XTabLayout.Tab tab = mPinkageTab.newTab();
        tab.setCustomView(R.layout.item_pinkage_tab);
        // Both views come from the custom item_pinkage_tab layout; the icon starts as the
        // imageName passed in, which the tab listener later swaps.
        ImageView iv = (ImageView) tab.getCustomView().findViewById(R.id.iv_pinkage_icon);
        TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_pinkage_tab_name);
        ImageLoader.loadOssImage(getActivity(), imageName, iv);
        tv.setText(tabName);

        // Both lists grow before addTab, so if adding the tab triggers onTabSelected for it, entry
        // i already exists.
        tabIconViews.add(iv);
        tabNameViews.add(tv);

        mPinkageTab.addTab(tab);
    }

    @Override
    public ListPopularCateChildFragment createChildFragment(String type, int id) {
        // Each child list gets the type as "param" plus this fragment's channel name; its scroll
        // callback reports an offset of 0 and does nothing on back-to-top, unlike the
        // sticky-header version in PopularCateFragment.
        ListPopularCateChildFragment fragment = new ListPopularCateChildFragment();
        Bundle bundle = new Bundle();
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
}
