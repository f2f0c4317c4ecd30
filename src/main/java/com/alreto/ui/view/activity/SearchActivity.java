package com.alreto.ui.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alreto.R;
import com.alreto.ui.callback.OnPageListener;
import com.alreto.ui.callback.OnRefreshListener;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.ui.view.fragment.ListSearchSortFragment;
import com.alreto.ui.view.fragment.PreiceSortedFragment;
import com.alreto.util.InputHelper;
import com.alreto.util.ViewUtils;

/**
 * 搜索商品：搜索框 + 排序栏(综合/销量/价格下拉/省) + 天猫、有券筛选，结果由 ListSearchSortFragment 显示
 */
public class SearchActivity extends BaseActivity {

    private EditText mSearchEdit;
    private CheckBox mTmallCbox;
    private CheckBox mCouponCbox;

    private ListSearchSortFragment searchFragment;
    private PreiceSortedFragment priceSortedFragment;

    //排序：0 综合，1 销量，2 价格，3 省
    private int sortType;
    /**
     * Only meaningful while sortType is 2; it is set only through the price dropdown.
     */
    private boolean ascending;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected int getStatusBarColorResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        ViewUtils.applyTopPadding(this, findViewById(R.id.fl_title_bar), null);
        mSearchEdit = findViewById(R.id.edit_search);
        mTmallCbox = findViewById(R.id.checkbox_tmall);
        mCouponCbox = findViewById(R.id.checkbox_coupon);

        findViewById(R.id.iv_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        //键盘回车搜索
        InputHelper.getInstance().setActivity(this).setEditText(mSearchEdit).setOnEnterListener(new InputHelper.OnEnterListener() {
            @Override
            public void onEnter() {
                search();
            }
        });

        // These buttons map to types 0, 1 and 3; type 2 is reached only through the dropdown rows.
        setSortClick(R.id.btn_composite, 0);
        setSortClick(R.id.btn_sales_volume, 1);
        setSortClick(R.id.btn_most_can_save, 3);
        findViewById(R.id.btn_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPriceSorted();
            }
        });

        // Toggling either filter searches again at once; with an empty keyword the new state is
        // only read on the next search.
        CompoundButton.OnCheckedChangeListener filterListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                search();
            }
        };
        mTmallCbox.setOnCheckedChangeListener(filterListener);
        mCouponCbox.setOnCheckedChangeListener(filterListener);
    }

    private void setSortClick(int id, final int type) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort is stored and shown even when no search runs because the keyword is
                // empty.
                sortType = type;
                showSortType();
                search();
            }
        });
    }

    // 价格排序下拉：第一行从低到高，第二行从高到低，选中或点空白处收起
    private void showPriceSorted() {
        // The dropdown and its listeners are built once and reused on every later tap.
        if (priceSortedFragment == null) {
            priceSortedFragment = PreiceSortedFragment.getInstance();
            priceSortedFragment.setSortListener(new OnPageListener() {
                @Override
                public void onPageReset() {
                    // The second row, high to low, arrives as onPageReset; the first row, low to
                    // high, arrives as onPageSelected.
                    sortByPrice(false);
                }

                @Override
                public void onPageSelected() {
                    sortByPrice(true);
                }
            });
            priceSortedFragment.setDismissListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Dismissing only removes the fragment, and the instance is kept for the next
                    // tap.
                    getSupportFragmentManager().beginTransaction().remove(priceSortedFragment).commit();
                }
            });
        }
        // Keeps a second tap from adding the dropdown while it is still showing.
        if (!priceSortedFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_price_sorted, priceSortedFragment).commit();
        }
    }

    private void sortByPrice(boolean ascending) {
        this.ascending = ascending;
        sortType = 2;
        showSortType();
        search();
    }

    // 排序栏显示当前排序：选中的按钮变红，价格箭头跟着升降序，同二级分类页的排序栏
    private void showSortType() {
        // The array order must match the sortType values, because index i is highlighted when i
        // equals sortType.
        int[] buttons = {R.id.btn_composite, R.id.btn_sales_volume, R.id.btn_price, R.id.btn_most_can_save};
        for (int i = 0; i < buttons.length; i++) {
            ((Button) findViewById(buttons[i])).setTextColor(ContextCompat.getColor(this,
                    i == sortType ? R.color.text_select_color : R.color.text_black));
        }
        // For example, sortType 2 with ascending true shows ic_sort_asc, and sortType 0 shows
        // ic_sort_no_select whatever ascending holds.
        int arrow = sortType != 2 ? R.mipmap.ic_sort_no_select : ascending ? R.mipmap.ic_sort_asc : R.mipmap.ic_sort_desc;
        ((Button) findViewById(R.id.btn_price)).setCompoundDrawablesWithIntrinsicBounds(0, 0, arrow, 0);
    }

    /**
     * 第一次搜索时加入结果页(关键字作参数 searchName)，之后换关键字、排序或筛选都重新查第一页
     */
    private void search() {
        String keyword = mSearchEdit.getText().toString().trim();
        // An empty or whitespace-only keyword never creates the results page or runs a query.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // On first use updateFilter is not called here; it runs from onSearchReady.
        if (searchFragment == null) {
            Bundle args = new Bundle();
            args.putString("searchName", keyword);
            searchFragment = new ListSearchSortFragment();
            searchFragment.setArguments(args);
            //结果页的 presenter 建好后才能查询
            searchFragment.setSearchListener(new ListSearchSortFragment.SearchListener() {
                @Override
                public void onSearchReady() {
                    updateFilter();
                }
            });
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, searchFragment).commit();
        } else {
            //网络错误重试时结果页从参数里取关键字
            searchFragment.getArguments().putString("searchName", keyword);
            searchFragment.searchKeyword(keyword);
            updateFilter();
        }
    }

    private void updateFilter() {
        // Sends the current direction, sort type and both filter checkboxes with each query.
        searchFragment.updateFilter(ascending, sortType, mTmallCbox.isChecked(), mCouponCbox.isChecked());
    }
}
