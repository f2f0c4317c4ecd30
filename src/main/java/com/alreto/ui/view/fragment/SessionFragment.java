/*
 * Hosts a tabbed list screen with a sticky header, whose pages are child list fragments built
 * through a PopularCatePresenter, plus two toggle buttons, mJhsBtn and mTqgBtn, that choose how
 * the visible child is flagged. initData reads the arguments, wires the buttons and an empty pager
 * adapter, then asks the presenter to load categories; the presenter then calls back into
 * setupPager, setTitles, createChildFragment and onCategoriesLoaded. The two boolean flags are
 * shared by the click listener and the child cancel listener, so each button press or page change
 * reapplies coupon-only, sale-first or price-ascending to whichever child the pager shows.
 */
package com.alreto.ui.view.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.custom.MultiPageLayout;
import com.alreto.custom.StickyNavLayout;
import com.alreto.ui.contract.PopularCateContract;
import com.alreto.ui.callback.OnCancelListener;
import com.alreto.ui.presenter.PopularCatePresenter;
import com.alreto.ui.view.adapter.TabFragmentAdapter;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.util.NetworkUtils;
import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SessionFragment extends BaseFragment implements PopularCateContract.PopularCateView {

    @BindView(R.id.btn_jhs)
    Button mJhsBtn;
    @BindView(R.id.btn_tqg)
    Button mTqgBtn;

    private Bundle args;

    private int navPosition; // 当前的位置
    private PopularCatePresenter presenter;
    /**
     * Both flags start true, and onCategoriesLoaded resets them to false; a false flag goes with
     * the orange selected style, so after loading both buttons are highlighted and the child is in
     * coupon-only mode.
     */
    private boolean jhsSelected = true;
    private boolean tqgSelected = true;

    @BindView(R.id.sticky_session)
    StickyNavLayout mStickyNavLayout;

    @BindView(R.id.id_stickynavlayout_indicator)
    XTabLayout mSessionTab;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mSessionVp;
    private TabFragmentAdapter pagerAdapter;
    // 子页面的按钮状态监听, 每个子页面都一样; 切页时也用它
    private OnCancelListener cateListener;

    private String channelName;

    /**
     * Each press first clears all three flags on the current child, then sets one again. Traced
     * from the loaded state (both flags false): pressing mJhsBtn reaches the last branch, sets
     * jhsSelected true, applies price-ascending, greys mJhsBtn and makes mTqgBtn unclickable;
     * pressing it again sets jhsSelected false, both flags are off, and the coupon-only state
     * returns with both buttons clickable.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 改变选中子页面 flag
            clearChildFlags();

            switch (view.getId()) {
                case R.id.btn_jhs:
                    // Reached only while tqgSelected is still true, as with the fields' starting
                    // values before onCategoriesLoaded runs; the break skips the restyle at the
                    // end of the case.
                    if (tqgSelected) {
                        jhsSelected = false;
                        styleButton(mJhsBtn, true);
                        // 修改子Fragment状态
                        currentChildFragment().setSaleFirst(true);
                        setButtonClickable(mJhsBtn, false);
                        break;
                    } else if (jhsSelected) {
                        jhsSelected = false;
                        // Both buttons now off: restore coupon-only mode and make both clickable
                        // again, the same state onCategoriesLoaded builds.
                        if (bothTabsOff()) {
                            currentChildFragment().setCouponOnly(true);
                            styleButton(mJhsBtn, true);
                            styleButton(mTqgBtn, true);
                            setButtonClickable(mTqgBtn, true); // 可以点击
                            setButtonClickable(mJhsBtn, true);
                            break;
                        } else {
                            currentChildFragment().setSaleFirst(true);
                        }
                    } else {
                        jhsSelected = true;
                        currentChildFragment().setPriceAsc(true);
                        setButtonClickable(mTqgBtn, false);
                    }
                    styleButton(mJhsBtn, !jhsSelected);
                    break;
                // Mirrors the mJhsBtn case with the roles swapped: from the loaded state a press
                // sets tqgSelected true, applies sale-first and locks mJhsBtn.
                case R.id.btn_tqg:
                    if (jhsSelected) {
                        tqgSelected = false;
                        styleButton(mTqgBtn, true);
                        // 修改子Fragment状态
                        currentChildFragment().setPriceAsc(true);
                        setButtonClickable(mTqgBtn, false);
                        break;
                    } else if (tqgSelected) {
                        tqgSelected = false;
                        if (bothTabsOff()) {
                            currentChildFragment().setCouponOnly(true);
                            styleButton(mJhsBtn, true);
                            styleButton(mTqgBtn, true);
                            setButtonClickable(mTqgBtn, true);
                            setButtonClickable(mJhsBtn, true);
                            break;
                        } else {
                            currentChildFragment().setPriceAsc(true);
                        }
                    } else {
                        tqgSelected = true;
                        currentChildFragment().setSaleFirst(true);
                        setButtonClickable(mJhsBtn, false);
                    }
                    styleButton(mTqgBtn, !tqgSelected);
                    break;
            }
        }
    };

    /**
     * 返回当前的Fragment
     */
    private ListPopularCateChildFragment currentChildFragment() {
        // Looks up the child by the pager's current index, so the presenter must exist and hold
        // pages; the result changes as soon as the user swipes.
        return presenter.getFragment(mSessionVp.getCurrentItem());
    }

    /**
     * 是否全部禁用了
     */
    private boolean bothTabsOff() {
        return !jhsSelected && !tqgSelected;
    }

    private void setButtonClickable(Button button, boolean clickable) {
        button.setClickable(clickable);
    }

    /**
     * 清除子Fragment的排序flag
     */
    private void clearChildFlags() {
        // The three lookups resolve to the same child because the pager item does not change
        // between them.
        currentChildFragment().setSaleFirst(false);
        currentChildFragment().setPriceAsc(false);
        currentChildFragment().setCouponOnly(false);
    }

    /**
     * selected picks orange text with the select background, otherwise gray text with the
     * unselected background; both are resolved against getActivity(), so the fragment must be
     * attached.
     */
    private void styleButton(Button button, boolean selected) {
        button.setTextColor(
                selected ? ContextCompat.getColor(getActivity(), R.color.text_orange) :
                        ContextCompat.getColor(getActivity(), R.color.text_gray)
        );

        button.setBackgroundDrawable(
                selected ? ContextCompat.getDrawable(getActivity(), R.drawable.shape_goods_search_type_select_bg) :
                        ContextCompat.getDrawable(getActivity(), R.drawable.shape_goods_search_type_no_select_bg)
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special;
    }

    @Override
    protected void initData() {
        // The arguments bundle must be set before this runs; channel_name is passed on to every
        // child and nav goes to the presenter.
        args = getArguments();
        channelName = args.getString("channel_name");
        navPosition = args.getInt("nav");

        bindClickListeners();
        // The adapter is created before loading categories so setupPager has one to fill.
        setupViewPager();
        // The presenter is kept in the field, so a repeated initData reuses it instead of building
        // a second one.
        if (presenter == null) {
            presenter = new PopularCatePresenter(this);
        }
        presenter.setNavIndex(navPosition);
        presenter.loadCategories();
    }

    private void bindClickListeners() {
        mJhsBtn.setOnClickListener(tabClickListener);
        mTqgBtn.setOnClickListener(tabClickListener);
    }

    private void setupViewPager() {
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        mSessionVp.setAdapter(pagerAdapter);
        // 子页面不自己加载: 切到某页时按当前按钮状态加载它
        mSessionVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // cateListener is only assigned in createChildFragment, so pages must have been
                // created before the first page change reaches this line.
                cateListener.onCancel();
            }
        });
    }

    @Override
    public void showError() {
        super.showError();
        // The retry repeats the same two presenter calls as initData, setting the nav index again
        // before reloading.
        setOnNetworkRefreshListener(new MultiPageLayout.OnNetworkRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.setNavIndex(navPosition);
                presenter.loadCategories();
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
    public void setTitles(List<String> tabTitlesList) {
        // Sets the number of tabs shown at once to the title count, then links the tab layout to
        // the pager so the labels follow the adapter.
        mSessionTab.setxTabDisplayNum(tabTitlesList.size());
        mSessionTab.setupWithViewPager(mSessionVp);
    }

    @Override
    public void setupPager(ArrayList<String> titles, ArrayList<BaseListFragment> fragments) {
        // Fills the adapter created in setupViewPager; notifyDataSetChanged makes the pager
        // rebuild its pages from the new lists.
        pagerAdapter.setTitles(titles);
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoriesLoaded() {
        // Builds the starting state the click listener expects: both flags false, both buttons
        // orange and clickable, and the current child in coupon-only mode.
        currentChildFragment().setCouponOnly(true);
        styleButton(mJhsBtn, true);
        styleButton(mTqgBtn, true);
        setButtonClickable(mTqgBtn, true); // 可以点击
        setButtonClickable(mJhsBtn, true);
        jhsSelected = false;
        tqgSelected = false;
    }

    @Override
    public ListPopularCateChildFragment createChildFragment(final String param, final int position) {
        final ListPopularCateChildFragment fragment = new ListPopularCateChildFragment();
        final Bundle bundleChild = new Bundle();
        bundleChild.putString("param", param);
        bundleChild.putString("channel_name", channelName);
        fragment.setArguments(bundleChild);
        // Lets the child read the sticky layout's vertical scroll and reset it to 0,0 for
        // back-to-top.
        fragment.setScrollCallback(new ListPopularCateChildFragment.ScrollCallback() {
            @Override
            public int getScrollOffset() {
                return mStickyNavLayout.getScrollY();
            }

            @Override
            public void onBackToTop() {
                mStickyNavLayout.scrollTo(0, 0);
            }
        });
        // The field keeps the listener of the latest child. The listener rebuilds the flags from
        // jhsSelected and tqgSelected: both false gives coupon-only, only jhsSelected false gives
        // sale-first, only tqgSelected false gives price-ascending, and both true leaves all three
        // cleared.
        fragment.setCateListener(cateListener = new OnCancelListener() {
            @Override
            public void onCancel() {
                // 改变选中子页面 flag
                clearChildFlags();
                if (!jhsSelected && !tqgSelected) {
                    currentChildFragment().setCouponOnly(true);
                } else if (!jhsSelected) {
                    currentChildFragment().setSaleFirst(true);
                } else if (!tqgSelected) {
                    currentChildFragment().setPriceAsc(true);
                }
            }
        });

        return fragment;
    }

    @Override
    public boolean isNetworkAvailable() {
        // Delegates to NetworkUtils with the host activity.
        return NetworkUtils.isNetworkConnected(getActivity());
    }

    @Override
    public void showEmptyView() {

    }
}
