/*
 * Shows the products of one category, whose id comes from the "cate_id" argument, in a
 * pull-to-refresh RecyclerView with three header views above the goods: a four-column subcategory
 * grid, a divider and a sort bar. initData wires the refresh layout, the floating sort bar and the
 * list, then creates the presenter, starts loading and clicks the composite sort button. The
 * presenter answers through the OrderContract.OrderView methods to fill the grid and the list and
 * to end refreshes. A second copy of the sort bar floats at the top once the list scrolls past the
 * headers. Both copies share one click listener and are recoloured together, so their highlighted
 * choice always matches.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.api.SortType;
import com.alreto.custom.CustomGridView;
import com.alreto.custom.MultiPageLayout;
import com.alreto.custom.refreshlayout.CustomRefreshLayout;
import com.alreto.custom.refreshlayout.RefreshCallbacks;
import com.alreto.custom.refreshlayout.RefreshHelper;
import com.alreto.recyclerview.HeaderRecyclerAdapter;
import com.alreto.recyclerview.ItemClickHelper;
import com.alreto.recyclerview.RecyclerViewUtils;
import com.alreto.ui.contract.OrderContract;
import com.alreto.ui.model2.CategoryListResponse;
import com.alreto.ui.model2.HomeResponse;
import com.alreto.ui.presenter.CategoryGoodsPresenter;
import com.alreto.ui.view.activity.CommodityDetailsActivity;
import com.alreto.ui.view.activity.ReclassifyTitlebarActivity;
import com.alreto.ui.view.adapter.GoodsClassifyAdapter;
import com.alreto.ui.view.adapter.GoodsSimpleAdapter;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.util.ActivityUtils;
import com.alreto.util.NetworkUtils;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.Logger;

import java.util.List;

/**
 * 商品细分分类列表页面
 */
public class ListHomeVpOtherFragment extends BaseListFragment implements OrderContract.OrderView {
    @BindView(R.id.custom_refreshlayout)
    CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.widget_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_back_to_top)
    FrameLayout mBackToTopFl;//回到顶部
    @BindView(R.id.iv_back_to_top_bg)
    ImageView mBackToTopIv;
    @BindView(R.id.rbtn_back_to_top)
    RadioButton mBackToTopRbtn;

    /**
     * 吸顶排序栏
     */
    @BindView(R.id.fl_ceiling_sort_bar)
    FrameLayout mSupspensionSortBarFl;
    /**
     * The four ceiling buttons mirror btnComposite, btnSalesVolume, btnPrice and btnMostCanSave
     * inside the list header and map to the same sort indexes.
     */
    @BindView(R.id.btn_ceiling_composite)
    Button mCeilingCompositeBtn;
    @BindView(R.id.btn_ceiling_sales_volume)
    Button mCeilingSalesVolumeBtn;
    @BindView(R.id.btn_ceiling_price)
    Button mCeilingPriceBtn;
    @BindView(R.id.btn_ceiling_most_can_save)
    Button mCeilingMostCanSaveBtn;
    /**
     * Wraps goodsAdapter and puts the grid, divider and sort bar views in front of the goods rows.
     */
    private HeaderRecyclerAdapter headerAdapter;

    /**
     * Custom gridview
     */
    private GoodsClassifyAdapter classifyAdapter;
    private View gridContainer;
    private CustomGridView gridView;

    /**
     * Sort bar
     */
    private boolean priceAscending = true;
    private View sortBarView;
    private Button btnComposite;
    private Button btnSalesVolume;
    private Button btnPrice;
    private Button btnMostCanSave;
    /**
     * One listener serves all eight sort buttons. It must be assigned before initSortBar and
     * createSortView run, or those buttons get a null listener.
     */
    private View.OnClickListener sortClickListener;

    private GoodsSimpleAdapter goodsAdapter;
    private Drawable sortIcon;
    /**
     * One Bundle is shared by both item click handlers, so keys put by one click are still present
     * when the other launches an activity.
     */
    private Bundle extras;
    private RefreshHelper refreshHelper;
    private CategoryGoodsPresenter presenter;
    private int categoryId;

    @Override
    protected int getLayoutId() {
        return R.layout.module_ceiling_list;
    }

    @Override
    protected void initData() {
        // Bundle.getInt gives 0 when "cate_id" is absent.
        categoryId = getArguments().getInt("cate_id");

        sortClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every button first means only the one selectSort highlights stays
                // coloured.
                resetSortButtons();
                // A new sort starts from the first page, so paging is re-enabled here.
                presenter.setHasMore(true);
                // In-list and ceiling ids map in pairs to the same index: composite 0, sales
                // volume 1, price 2, most-can-save 3.
                switch (view.getId()) {
                    case R.id.btn_composite:
                        selectSort(0);
                        break;
                    case R.id.btn_sales_volume:
                        selectSort(1);
                        break;
                    case R.id.btn_price:
                        selectSort(2);
                        break;
                    case R.id.btn_most_can_save:
                        selectSort(3);
                        break;
                    case R.id.btn_ceiling_composite:
                        selectSort(0);
                        break;
                    case R.id.btn_ceiling_sales_volume:
                        selectSort(1);
                        break;
                    case R.id.btn_ceiling_price:
                        selectSort(2);
                        break;
                    case R.id.btn_ceiling_most_can_save:
                        selectSort(3);
                        break;
                }
            }
        };

        // The listener above already exists, and btnComposite only exists after initRecyclerView,
        // which runs before the performClick below.
        initRefreshLayout();
        initSortBar();
        initRecyclerView();

        // If initData runs again on this instance, the existing presenter is reused.
        if (presenter == null) {
            presenter = new CategoryGoodsPresenter(this);
        }
        presenter.setCategoryId(categoryId);
        presenter.loadItems(categoryId);
        // Runs the shared listener, which goes to selectSort(0) and
        // presenter.loadWithFilter(null), so the first goods load uses composite order.
        btnComposite.performClick();
    }

    @Override
    public void finishRefresh() {
        if (refreshHelper != null)
            refreshHelper.finishRefresh();
    }

    @Override
    public void showNoMoreData() {
        if (refreshHelper != null)
            refreshHelper.showNoMoreData();
    }

    @Override
    public void setSortBarVisible(boolean visible) {
        // sortBarView is the header copy created in createSortView. The floating copy is
        // controlled only by updateCeilingBar.
        sortBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCategories(List<CategoryListResponse.CategoryItem> models) {
        // Null hides the grid and divider and returns before any height observer is added. Unless
        // an earlier call stored them, classifyHeight and dividerHeight stay 0 and
        // updateCeilingBar keeps the floating bar hidden.
        if (models == null) {
            gridView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            return;
        }
        classifyAdapter.setItems(models);
        gridView.setAdapter(classifyAdapter);
        dividerView.setVisibility(View.VISIBLE);

        //观察
        ViewUtils.observeHeight(gridContainer, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                classifyHeight = height;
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
    }

    @Override
    public void showItems(List<HomeResponse.ProductEntry> list, int startPosition) {
        goodsAdapter.setData(list, startPosition);
        headerAdapter.notifyItemRangeInserted(goodsAdapter.getDataCount(), startPosition);
        headerAdapter.notifyItemRangeChanged(goodsAdapter.getDataCount(), startPosition);
        // notifyDataSetChanged rebinds every row, the three headers included.
        headerAdapter.notifyDataSetChanged();
    }

    private void showNetworkError() {
        super.showError();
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
        // Retry repeats initData's load sequence: set the category, load, then reselect composite
        // sort.
        super.showError();
        setOnNetworkRefreshListener(new MultiPageLayout.OnNetworkRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.setCategoryId(categoryId);
                presenter.loadItems(categoryId);
                btnComposite.performClick();
            }
        });
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getContext());
    }

    private void initRefreshLayout() {
        refreshHelper = RefreshHelper.getInstance()
                .bindLayout(mRefreshLayout)
                .setListeners(new RefreshCallbacks.RefreshListener() {
                    // Pull-to-refresh calls loadItems and, through selectSort(0),
                    // loadWithFilter(null), and returns both sort bars to composite.
                    @Override
                    public void onRefresh() {
                        //设置没有下一页
                        presenter.setLastPage(true);
                        //设置还有更多
                        presenter.setHasMore(true);
                        presenter.loadItems(categoryId);
                        resetSortButtons();
                        selectSort(0);
                    }
                }, new RefreshCallbacks.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        presenter.setLastPage(true);
                        //设置没有更多
                        presenter.setHasMore(false);
                        presenter.loadNextPage();
                    }
                })
                .bindScrollListener(null);
    }

    private void initSortBar() {
        // Starts hidden. updateCeilingBar shows it once the scroll passes the headers.
        mSupspensionSortBarFl.setVisibility(View.GONE);

        mCeilingCompositeBtn.setOnClickListener(sortClickListener);
        mCeilingSalesVolumeBtn.setOnClickListener(sortClickListener);
        mCeilingPriceBtn.setOnClickListener(sortClickListener);
        mCeilingMostCanSaveBtn.setOnClickListener(sortClickListener);
    }

    private void initRecyclerView() {
        mBackToTopRbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the first header, the subcategory grid.
                mRecyclerView.scrollToPosition(0);
            }
        });
        //背景透明度
        mBackToTopIv.getDrawable().setAlpha(240);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        goodsAdapter = new GoodsSimpleAdapter(getContext());
        headerAdapter = new HeaderRecyclerAdapter<>(goodsAdapter);
        // Kept in a field so setCategories can show, hide and measure the divider.
        dividerView = LayoutInflater.from(getContext())
                .inflate(R.layout.line_between_small, mRecyclerView, false);
        // Headers are added in the order grid, divider, sort bar. selectSort scrolls to position 2
        // to reach the sort bar.
        headerAdapter.addHeaderView(createClassifyView());
        headerAdapter.addHeaderView(dividerView);
        headerAdapter.addHeaderView(createSortView());
        mRecyclerView.setAdapter(headerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // The scroll offset counts the header heights, so it can be compared with the
                // measured header sizes.
                int scrollY = RecyclerViewUtils.computeScrollYWithHeader(view);
                RecyclerViewUtils.updateBackToTop(mBackToTopFl, scrollY);
                updateCeilingBar(scrollY);
            }
        });
        headerAdapter.setOnItemListeners(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (extras == null) {
                    extras = new Bundle();
                }
                // The clicked position is used as an index into presenter.getGoods().
                extras.putString("num_iid", presenter.getGoods().get(position).getNumIid());
                extras.putInt("is_ysd", presenter.getGoods().get(position).getIsYsd());
                ActivityUtils.startActivity(getContext(), CommodityDetailsActivity.class, extras);
            }
        }, null);
    }

    /**
     * 二级分类、分隔线、排序栏的高度
     */
    private int classifyHeight;
    private int dividerHeight;
    private int sortBarHeight;

    /**
     * Example: classifyHeight 300, sortBarHeight 40 and dividerHeight 10 give a threshold of 300 +
     * 40 - 10 = 330. At scrollY 329 the bar stays hidden, and at 330 it shows. While either of the
     * first two heights is still 0 it stays hidden.
     */
    private void updateCeilingBar(int scrollY) {
        Logger.error("RecyclerView的滑动高度: " + scrollY);
        Logger.error("二级分类的高度: " + classifyHeight);
        Logger.error("二级分类+分隔线的高度: " + (classifyHeight + dividerHeight));
        if (classifyHeight > 0 && dividerHeight > 0 &&
                scrollY >= classifyHeight + sortBarHeight - dividerHeight) {
            mSupspensionSortBarFl.setVisibility(View.VISIBLE);
        } else {
            mSupspensionSortBarFl.setVisibility(View.GONE);
        }
    }

    /**
     * 创建分类显示View
     */
    private View createClassifyView() {
        gridContainer = LayoutInflater.from(getContext())
                .inflate(R.layout.module_widget_custom_gridview, mRecyclerView, false);
        gridView = (CustomGridView) gridContainer.findViewById(R.id.widget_gridview);
        gridView.setNumColumns(4);
        // Created once, then reused if the header is built again.
        if (classifyAdapter == null) classifyAdapter = new GoodsClassifyAdapter(getContext());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (extras == null) {
                    extras = new Bundle();
                }
                // Here the position indexes presenter.getItems(), the subcategory list, and its id
                // and name go to ReclassifyTitlebarActivity.
                extras.putInt("reclassify_id", presenter.getItems().get(position).getId());
                extras.putString("reclassify_name", presenter.getItems().get(position).getName());
                ActivityUtils.startActivity(getContext(), ReclassifyTitlebarActivity.class, extras);
            }
        });
        return gridContainer;
    }

    private View dividerView;

    /**
     * 创建"排序"View
     */
    private View createSortView() {
        sortBarView = LayoutInflater.from(getContext())
                .inflate(R.layout.module_goods_search_sorting, mRecyclerView, false);
        // These header buttons get the same listener as the ceiling buttons, so a tap on either
        // copy runs the same sort.
        btnComposite = sortBarView.findViewById(R.id.btn_composite);
        btnSalesVolume = sortBarView.findViewById(R.id.btn_sales_volume);
        btnPrice = sortBarView.findViewById(R.id.btn_price);
        btnMostCanSave = sortBarView.findViewById(R.id.btn_most_can_save);
        btnComposite.setOnClickListener(sortClickListener);
        btnSalesVolume.setOnClickListener(sortClickListener);
        btnPrice.setOnClickListener(sortClickListener);
        btnMostCanSave.setOnClickListener(sortClickListener);
        return sortBarView;
    }

    //重置排序按钮状态
    private void resetSortButtons() {
        setButtonTextColor(btnComposite, R.color.text_black);
        setButtonTextColor(btnSalesVolume, R.color.text_black);
        setButtonTextColor(btnPrice, R.color.text_black);
        setButtonTextColor(btnMostCanSave, R.color.text_black);

        setButtonTextColor(mCeilingCompositeBtn, R.color.text_black);
        setButtonTextColor(mCeilingSalesVolumeBtn, R.color.text_black);
        setButtonTextColor(mCeilingPriceBtn, R.color.text_black);
        setButtonTextColor(mCeilingMostCanSaveBtn, R.color.text_black);

        // Both price buttons go back to the unselected arrow. selectSort replaces it only when
        // price is picked.
        sortIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_sort_no_select);
        btnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, sortIcon, null);
        mCeilingPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, sortIcon, null);
    }

    private void selectSort(int index) {
        // Moves the list to the sort bar header so the newly sorted goods start just below it.
        mRecyclerView.scrollToPosition(2);
        switch (index) {
            case 0:
                presenter.loadWithFilter(null);
                priceAscending = true;
                setButtonTextColor(btnComposite, R.color.text_select_color);

                setButtonTextColor(mCeilingCompositeBtn, R.color.text_select_color);
                break;
            case 1:
                presenter.loadWithFilter(SortType.VOLUME);
                priceAscending = true;
                setButtonTextColor(btnSalesVolume, R.color.text_select_color);

                setButtonTextColor(mCeilingSalesVolumeBtn, R.color.text_select_color);
                break;
            case 2:
                // The flag toggles on each price click: the first click loads COUPON_PRICE_ASC and
                // sets it false, the second loads COUPON_PRICE_DESC and sets it true, and so on.
                if (priceAscending) {
                    presenter.loadWithFilter(SortType.COUPON_PRICE_ASC);
                    sortIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_sort_asc);
                    priceAscending = false;
                } else {
                    presenter.loadWithFilter(SortType.COUPON_PRICE_DESC);
                    sortIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_sort_desc);
                    priceAscending = true;
                }
                btnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, sortIcon, null);
                mCeilingPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, sortIcon, null);
                setButtonTextColor(btnPrice, R.color.text_select_color);

                setButtonTextColor(mCeilingPriceBtn, R.color.text_select_color);
                break;
            case 3:
                presenter.loadWithFilter(SortType.MOST_CAN_SAVE);
                priceAscending = true;
                setButtonTextColor(btnMostCanSave, R.color.text_select_color);

                setButtonTextColor(mCeilingMostCanSaveBtn, R.color.text_select_color);
                break;
        }
    }

    private void setButtonTextColor(Button button, @ColorRes int color) {
        // Resolves the colour resource id to a colour int for the current context.
        button.setTextColor(ContextCompat.getColor(getContext(), color));
    }
}
