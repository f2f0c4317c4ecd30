/*
 * Shows the goods list for one second-level category of the first-level category whose id arrives
 * in the fragment arguments. initData builds the pull-to-refresh layout, the pinned sort bar and a
 * RecyclerView with three header views (category tabs, divider, inline sort bar), records the
 * headers' heights, then creates or reuses a GoodsListPresenter, sets the category id and reloads.
 * The presenter answers through the CartListContract.CartListView callbacks, which fill the tabs,
 * merge goods pages and drive the refresh helper. Tab selection, tab reselection and pull-down
 * refresh all go through reloadCategory, which resets sorting to the composite option. The inline
 * and pinned sort buttons share one listener and are always recolored in pairs, and the scroll
 * distance decides when the pinned bar shows.
 */
package com.alreto.ui.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.api.SortType;
import com.alreto.custom.refreshlayout.CustomRefreshLayout;
import com.alreto.custom.refreshlayout.RefreshCallbacks;
import com.alreto.custom.refreshlayout.RefreshHelper;
import com.alreto.recyclerview.HeaderRecyclerAdapter;
import com.alreto.recyclerview.ItemClickHelper;
import com.alreto.recyclerview.RecyclerViewUtils;
import com.alreto.ui.contract.CartListContract;
import com.alreto.ui.model2.HomeResponse;
import com.alreto.ui.model2.CategoryListResponse;
import com.alreto.ui.presenter.GoodsListPresenter;
import com.alreto.ui.view.adapter.GoodsSimpleAdapter;
import com.alreto.ui.view.activity.CommodityDetailsActivity;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.util.ActivityUtils;
import com.alreto.util.ImageLoader;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.Logger;
import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ReclassifyFragment extends BaseFragment implements CartListContract.CartListView {

    /**
     * Bound fields are filled by ReclassifyFragment_ViewBinding from the fragment layout and set
     * back to null by its unbind, so they are only usable between binding and unbinding.
     */
    @BindView(R.id.custom_refreshlayout)
    CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.widget_recyclerview)
    RecyclerView mRecyclerView;
    // 回到顶部的按钮和布局
    @BindView(R.id.fl_back_to_top)
    FrameLayout mBackToTopFl;
    @BindView(R.id.iv_back_to_top_bg)
    ImageView mBackToTopIv;
    @BindView(R.id.rbtn_back_to_top)
    RadioButton mBackToTopRbtn;
    // 吸顶排序条
    @BindView(R.id.fl_ceiling_sort_bar)
    FrameLayout mSupspensionSortBarFl;
    /**
     * The four pinned buttons mirror the inline sort bar buttons; every color and arrow change in
     * this class is applied to both sets so the two bars always show the same selection.
     */
    @BindView(R.id.btn_ceiling_composite)
    Button mCeilingCompositeBtn;
    @BindView(R.id.btn_ceiling_sales_volume)
    Button mCeilingSalesVolumeBtn;
    @BindView(R.id.btn_ceiling_price)
    Button mCeilingPriceBtn;
    @BindView(R.id.btn_ceiling_most_can_save)
    Button mCeilingMostCanSaveBtn;

    // 下拉刷新辅助类
    private RefreshHelper refreshHelper;
    // 存储二级分类TabLayout中的TextView
    private List<TextView> tabTextViews;
    // 存储一级分类传递过来的Bundle
    private Bundle arguments;
    // 商品列表的Adapter
    private GoodsSimpleAdapter goodsAdapter;
    // 实现头布局的Adapter
    private HeaderRecyclerAdapter headerAdapter;
    // 二级分类的TabLayout
    private XTabLayout categoryTabLayout;
    // 存储当前点击的分类Tab的索引
    private int currentTabIndex;
    // 一级分类传递过来的ID
    private int reclassifyId;
    // 排序条按钮“综合、销量、价格、省”
    private Button compositeButton, salesVolumeButton, priceButton, mostCanSaveButton;
    // 排序条按钮上的箭头
    private Drawable sortArrowDrawable;
    // 是否升序排列，默认为true升序
    private boolean sortAscending = true;
    // 数据是否已加载完成
    private boolean sortActive = false;
    // 二级分类、分割线和排序条的高度
    private int categoryTabHeight, dividerHeight, sortBarHeight;
    // 二级分类、分割线和排序条的View
    private View categoryTabLayoutView, dividerView, sortBarView;
    // 请求数据的Presenter
    private GoodsListPresenter presenter;

    /**
     * Left empty, so showLoadMore and hideLoadMore, which delegate here, have no visible effect.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 本页不向 Presenter 报告网络状态
     */
    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reclassify;
    }

    @Override
    protected void initData() {
        // 获取一级分类的传递过来的数据
        arguments = getArguments();
        // Precondition: the fragment must be created with arguments, since getArguments is
        // dereferenced directly; a bundle without the key yields 0 as the id.
        reclassifyId = arguments.getInt("reclassify_id");
        // 初始化下拉刷新布局
        initRefreshLayout();
        // initRecyclerView must run before the height observers below, because it is what inflates
        // categoryTabLayoutView, dividerView and sortBarView.
        initCeilingSortBar();
        // 初始化RecyclerView
        initRecyclerView();
        // 手动模拟一个分割线
        dividerView.setVisibility(View.VISIBLE);

        // Each height stays 0 until its listener fires, so computeStickyOffset is 0 at first and
        // updateStickyBar keeps the pinned bar hidden until real sizes arrive.
        ViewUtils.observeHeight(categoryTabLayoutView, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                categoryTabHeight = height;
            }
        });

        ViewUtils.observeHeight(dividerView, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                dividerHeight = height;
            }
        });

        ViewUtils.observeHeight(sortBarView, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                sortBarHeight = height;
            }
        });

        // Reused across repeated initData calls so a recreated view keeps the same presenter.
        if (presenter == null) {
            presenter = new GoodsListPresenter(this);
        }
        // The id is set before reload so the first request already targets this category.
        presenter.setCategoryId(reclassifyId);
        presenter.reload();
    }

    /**
     * 添加一个二级分类Tab
     */
    @Override
    public void addCategoryTab(CategoryListResponse.CategoryItem data) {
        // Null items are ignored, and the list is created lazily so clearCategoryTabs and the tab
        // listener cope with no tab ever having been added.
        if (data == null) return;
        if (tabTextViews == null) tabTextViews = new ArrayList<>();
        XTabLayout.Tab tabItem = categoryTabLayout.newTab();
        tabItem.setCustomView(R.layout.item_home_horizontal_gridview);
        ImageView classifyIv = (ImageView) tabItem.getCustomView().findViewById(R.id.iv_goods_classify);
        TextView classifyTv = (TextView) tabItem.getCustomView().findViewById(R.id.tv_goods_name);
        ImageLoader.loadImage(getContext(), data.getIcon(), classifyIv);
        classifyTv.setText(data.getName());
        // The text view list is kept parallel to the tab order, because onTabSelected and
        // onTabUnselected index it by tab position; adding both together keeps the indices
        // aligned.
        tabTextViews.add(classifyTv);
        categoryTabLayout.addTab(tabItem);
    }

    /**
     * 数据请求完成重新显示排序条
     */
    @Override
    public void notifyCategoriesChanged() {
        // Once true, updateStickyBar shows the pinned bar whenever the list is scrolled at all,
        // instead of waiting for the computed offset; nothing in this class sets it back to false.
        sortActive = true;
        // Refreshes adapter positions 0 and 1, then rebinds everything, so the header rows pick up
        // the new tabs.
        headerAdapter.notifyItemRangeChanged(0, 2);
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * 清空Tab数据
     */
    @Override
    public void clearCategoryTabs() {
        // The text views are cleared together with the tabs so the next addCategoryTab starts
        // again at index 0 and stays aligned with tab positions.
        if (tabTextViews != null && !tabTextViews.isEmpty()) {
            tabTextViews.clear();
        }
        categoryTabLayout.removeAllTabs();
    }

    /**
     * 更新商品列表数据
     * 先把数据交给商品Adapter，再通知头布局Adapter插入并设置数据
     */
    @Override
    public void showItems(List<HomeResponse.ProductEntry> data, int page) {
        // The goods adapter merges the page first; the header adapter is then told the merged
        // count.
        goodsAdapter.setData(data,page);
        headerAdapter.notifyItemRangeInserted(goodsAdapter.getDataCount(),page);
        headerAdapter.notifyItemRangeChanged(goodsAdapter.getDataCount(),page);
        // A full rebind after the range notifications also refreshes the header rows.
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * 触发综合排序
     */
    @Override
    public void showNoCategory() {
        // performClick runs sortClickListener, so this behaves exactly like a user tap: colors
        // reset, composite highlighted, list scrolled to the top.
        compositeButton.performClick();
    }

    @Override
    public void showRefreshing() {
        // refreshHelper is only set in initData, so presenter callbacks arriving before that are
        // ignored rather than dereferencing null.
        if (refreshHelper != null) {
            refreshHelper.startRefresh();
        }
    }

    @Override
    public void finishLoadMore() {
        if (refreshHelper != null) {
            refreshHelper.finishRefresh();
        }
    }

    @Override
    public void showNoMoreData() {
        if (refreshHelper != null) {
            refreshHelper.showNoMoreData();
        }
    }

    @Override
    public void showLoadMore() {
        showLoading();
    }

    @Override
    public void hideLoadMore() {
        hideLoading();
    }

    private void initRefreshLayout() {
        // Pull-down refresh reloads the tab at currentTabIndex, which the tab listener keeps up to
        // date; load-more asks the presenter for the next page of the same category.
        refreshHelper = RefreshHelper.getInstance()
                .bindLayout(mRefreshLayout)
                .setListeners(new RefreshCallbacks.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        // 重新加载当前的二级分类
                        reloadCategory(currentTabIndex);
                    }
                }, new RefreshCallbacks.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        presenter.loadNextPage();
                    }
                }).bindScrollListener(null);
    }

    private void initCeilingSortBar() {
        // The pinned bar starts hidden; only updateStickyBar shows it, based on scroll distance.
        mSupspensionSortBarFl.setVisibility(View.GONE);
        mCeilingCompositeBtn.setOnClickListener(sortClickListener);
        mCeilingSalesVolumeBtn.setOnClickListener(sortClickListener);
        mCeilingPriceBtn.setOnClickListener(sortClickListener);
        mCeilingMostCanSaveBtn.setOnClickListener(sortClickListener);
    }

    private void initRecyclerView() {
        // The back-to-top button starts hidden; RecyclerViewUtils.updateBackToTop toggles it from
        // the scroll distance reported below.
        mBackToTopFl.setVisibility(View.GONE);
        mBackToTopRbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
        // 设置透明度
        mBackToTopIv.getDrawable().setAlpha(240);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 创建商品Adapter和头布局Adapter
        goodsAdapter = new GoodsSimpleAdapter(getContext());
        // Headers are added in order, so category tabs take position 0, the divider 1 and the
        // inline sort bar 2, ahead of the goods rows.
        headerAdapter = new HeaderRecyclerAdapter<>(goodsAdapter);
        // 分类和商品列表之间的分割线
        dividerView = LayoutInflater.from(getContext()).inflate(R.layout.line_between_small, mRecyclerView, false);
        // 将二级分类、分割线和排序条添加为头布局
        headerAdapter.addHeaderView(createCategoryTabView());
        headerAdapter.addHeaderView(dividerView);
        headerAdapter.addHeaderView(createSortBarView());
        mRecyclerView.setAdapter(headerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The single scroll distance drives both the back-to-top button and the pinned
                // sort bar, so both react to the same value.
                int scrollDistance = RecyclerViewUtils.computeScrollYWithHeader(recyclerView);
                RecyclerViewUtils.updateBackToTop(mBackToTopFl, scrollDistance);
                updateStickyBar(scrollDistance);
            }
        });
        /**
         * 商品列表Item点击事件
         */
        headerAdapter.setOnItemListeners(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reuses the bundle received from the parent, so the detail activity also gets
                // reclassify_id; num_iid and is_ysd are overwritten on each click, and a fresh
                // bundle is made only when none exists.
                if (arguments == null) {
                    arguments = new Bundle();
                };
                arguments.putString("num_iid",presenter.getGoodsList().get(position).getNumIid());
                arguments.putInt("is_ysd",presenter.getGoodsList().get(position).getIsYsd());
                ActivityUtils.startActivity(getContext(), CommodityDetailsActivity.class, arguments);
            }
        }, null);
    }

    /**
     * 这个吸顶栏的Top的高度
     */
    private int computeStickyOffset() {
        // Example: tab height 120, sort bar 80 and divider 2 give 198, so with sortActive false
        // the pinned bar appears once the list has scrolled 198 pixels.
        return categoryTabHeight + sortBarHeight - dividerHeight;
    }

    /**
     * 根据RecyclerView滑动的高度显示或隐藏吸顶排序条
     */
    private void updateStickyBar(int offsetY) {
        Logger.error("RecyclerView的滑动高度: " + offsetY);
        Logger.error("二级分类的高度: " + categoryTabHeight);
        Logger.error("二级分类+分隔线的高度: " + (categoryTabHeight + dividerHeight));
        // Before data arrives, the positive-offset check keeps the bar hidden while heights are
        // still 0; after notifyCategoriesChanged any scroll above 0 shows it and returning to 0
        // hides it.
        if (!sortActive) {
            if (computeStickyOffset() > 0 && offsetY >= computeStickyOffset()) {
                mSupspensionSortBarFl.setVisibility(View.VISIBLE);
            } else {
                mSupspensionSortBarFl.setVisibility(View.GONE);
            }
        } else {
            if (offsetY <= 0) {
                mSupspensionSortBarFl.setVisibility(View.GONE);
            } else {
                mSupspensionSortBarFl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 创建二级分类的TabLayout
     */
    private View createCategoryTabView() {
        // Stored in a field so initData can observe its height for computeStickyOffset.
        categoryTabLayoutView = LayoutInflater.from(getContext()).inflate(R.layout.module_reclassify_tablayout, mRecyclerView, false);
        categoryTabLayout = (XTabLayout) categoryTabLayoutView.findViewById(R.id.xtablayout);
        categoryTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The index is recorded first so a later pull-down refresh reloads the tab the
                // user chose last.
                currentTabIndex = tab.getPosition();
                if (tabTextViews == null && tabTextViews.isEmpty()) return;
                // The selected tab's text turns red while onTabUnselected sets the previous one
                // back to black, so only one tab label is highlighted.
                tabTextViews.get(currentTabIndex).setTextColor(ContextCompat.getColor(getContext(), R.color.text_red));
                reloadCategory(currentTabIndex);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                if (tabTextViews == null && tabTextViews.isEmpty()) return;
                tabTextViews.get(tab.getPosition()).setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                // Tapping the current tab again reloads it, the same way a pull-down refresh does.
                reloadCategory(tab.getPosition());
            }
        });
        return categoryTabLayoutView;
    }

    /**
     * 重新加载指定的二级分类并重置排序
     */
    private void reloadCategory(int index) {
        // After selecting the category, applySortOption(0) also scrolls to the top and sets
        // sortAscending true, so the next price tap starts ascending.
        presenter.selectCategory(index);
        // 重置排序方式
        resetSortButtonColors();
        applySortOption(0);
    }


    private View createSortBarView() {
        // Built like the tab header and stored so its height feeds computeStickyOffset; its
        // buttons share sortClickListener with the pinned copies.
        sortBarView = LayoutInflater.from(getContext()).inflate(R.layout.module_goods_search_sorting, mRecyclerView, false);
        compositeButton = (Button) sortBarView.findViewById(R.id.btn_composite);
        salesVolumeButton = (Button) sortBarView.findViewById(R.id.btn_sales_volume);
        priceButton = (Button) sortBarView.findViewById(R.id.btn_price);
        mostCanSaveButton = (Button) sortBarView.findViewById(R.id.btn_most_can_save);
        compositeButton.setOnClickListener(sortClickListener);
        salesVolumeButton.setOnClickListener(sortClickListener);
        priceButton.setOnClickListener(sortClickListener);
        mostCanSaveButton.setOnClickListener(sortClickListener);
        return sortBarView;
    }

    /**
     * 恢复排序条按钮默认状态
     */
    private void resetSortButtonColors() {
        setButtonTextColor(compositeButton, R.color.text_black);
        setButtonTextColor(salesVolumeButton, R.color.text_black);
        setButtonTextColor(priceButton, R.color.text_black);
        setButtonTextColor(mostCanSaveButton, R.color.text_black);
        setButtonTextColor(mCeilingCompositeBtn, R.color.text_black);
        setButtonTextColor(mCeilingSalesVolumeBtn, R.color.text_black);
        setButtonTextColor(mCeilingPriceBtn, R.color.text_black);
        setButtonTextColor(mCeilingMostCanSaveBtn, R.color.text_black);
        // 重置排序条按钮的箭头
        sortArrowDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_sort_no_select);
        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, sortArrowDrawable, null);
        mCeilingPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, sortArrowDrawable, null);
    }

    // 排序按钮点击事件
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resetting first leaves only the chosen pair highlighted after applySortOption
            // recolors it.
            resetSortButtonColors();

            // Inline and pinned ids map to the same option number; an id not listed only resets
            // the colors.
            switch (v.getId()) {
                case R.id.btn_composite:
                case R.id.btn_ceiling_composite:
                    applySortOption(0);
                    break;
                case R.id.btn_sales_volume:
                case R.id.btn_ceiling_sales_volume:
                    applySortOption(1);
                    break;
                case R.id.btn_price:
                case R.id.btn_ceiling_price:
                    applySortOption(2);
                    break;
                case R.id.btn_most_can_save:
                case R.id.btn_ceiling_most_can_save:
                    applySortOption(3);
                    break;
            }
        }
    };

    /**
     * 应用排序选项的方法
     */
    private void applySortOption(int option) {
        // Every sort change jumps back to the first row, header included.
        mRecyclerView.scrollToPosition(0);
        // 回滚到0
        switch (option) {
            case 0:  // 综合排序
                presenter.setSortType(null);
                sortAscending = true;
                setButtonTextColor(compositeButton, R.color.text_select_color);
                setButtonTextColor(mCeilingCompositeBtn, R.color.text_select_color);
                break;

            case 1:  // 销量排序
                presenter.setSortType(SortType.VOLUME);
                sortAscending = true;
                setButtonTextColor(salesVolumeButton, R.color.text_select_color);
                setButtonTextColor(mCeilingSalesVolumeBtn, R.color.text_select_color);
                break;

            case 2:  // 价格排序
                Drawable arrowDrawable;
                // Price toggles on each tap: with sortAscending true it requests ascending and
                // flips to false, so taps go ASC, DESC, ASC; the other options set it back to
                // true, so returning to price starts ascending again.
                if (sortAscending) {
                    presenter.setSortType(SortType.COUPON_PRICE_ASC);
                    arrowDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_sort_asc);
                    sortAscending = false;
                } else {
                    presenter.setSortType(SortType.COUPON_PRICE_DESC);
                    arrowDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_sort_desc);
                    sortAscending = true;
                }
                priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                mCeilingPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                setButtonTextColor(priceButton, R.color.text_select_color);
                setButtonTextColor(mCeilingPriceBtn, R.color.text_select_color);
                break;
            case 3:  // 省多少
                sortAscending = true;
                presenter.setSortType(SortType.MOST_CAN_SAVE);
                setButtonTextColor(mostCanSaveButton, R.color.text_select_color);
                setButtonTextColor(mCeilingMostCanSaveBtn, R.color.text_select_color);
                break;
        }
    }

    /**
     * 修改按钮选中时候的颜色
     */
    private void setButtonTextColor(Button button, @ColorRes int colorRes) {
        // The color resource is resolved against the fragment's context at call time.
        button.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
