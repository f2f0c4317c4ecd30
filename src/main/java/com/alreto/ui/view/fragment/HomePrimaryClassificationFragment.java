/*
 * Shows a grid of sub-categories for the home screen from a list of CateItem, highlighting the
 * selected cell. Callers get the shared instance from getInstance, give it items with setItems,
 * and set listeners with setItemClickListener or setRootClickListener. initData then builds the
 * adapter and wires the grid. A tap first moves the highlight and then passes the view and
 * position to the item listener.
 */
package com.alreto.ui.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.recyclerview.ItemClickHelper;
import com.alreto.ui.model2.ConfigResponse;
import com.alreto.ui.view.adapter.ReclassifyAdapter;
import com.alreto.ui.view.base.BaseFragment;

import java.util.List;

/**
 * 首页下一级分类内容展示Fragment
 */
public class HomePrimaryClassificationFragment extends BaseFragment {

    @BindView(R.id.ll_reclassify_root)
    LinearLayout mReclassifyRootLl;

    @BindView(R.id.grid_reclassify)
    GridView mPrimaryClassificationGv;

    private ReclassifyAdapter adapter;
    /**
     * One shared instance until it is destroyed, created on first use with double-checked locking.
     * Items, listeners and the adapter persist between uses.
     */
    private static HomePrimaryClassificationFragment INSTANCE;

    /**
     * Read only when the adapter is created in initData; items set after that point do not reach
     * the adapter from here.
     */
    private List<ConfigResponse.AppConfig.CateItem> items;

    private ItemClickHelper.OnItemClickListener itemClickListener;

    /**
     * Returns the same fragment until it is destroyed, so a later setItems call replaces the items for every
     * place that uses it.
     */
    public static HomePrimaryClassificationFragment getInstance() {
        // The second null check, inside the lock, stops two threads that both saw null from each
        // creating an instance.
        if (INSTANCE == null) {
            synchronized (HomePrimaryClassificationFragment.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HomePrimaryClassificationFragment();
                }
            }
        }
        return INSTANCE;
    }

    public HomePrimaryClassificationFragment setItems(List<ConfigResponse.AppConfig.CateItem> items) {
        this.items = items;
        return this;
    }

    @Override
    protected void initData() {
        initBaseView();
        // The adapter outlives view re-creation, so a later initData reattaches it with its
        // current items and selection instead of rebuilding it; null or empty items leave it
        // empty, and position 0 is selected when it is created.
        if (adapter == null) {
            adapter = new ReclassifyAdapter(getActivity());
            if (items != null && !items.isEmpty()) {
                adapter.setItems(items);
            }
            adapter.setSelectedPosition(0);
        }
        mPrimaryClassificationGv.setAdapter(adapter);
        mPrimaryClassificationGv.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (adapter != null) {
                            adapter.setSelectedPosition(position);
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, position);
                        }
                    }
                }
        );
    }

    /**
     * Does nothing before initData has created the adapter.
     */
    public void selectItem(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }

    /**
     * Takes effect only once the views are bound; before that mReclassifyRootLl is null and the
     * listener is dropped.
     */
    public void setRootClickListener(View.OnClickListener onClickListener) {
        if (mReclassifyRootLl != null) {
            mReclassifyRootLl.setOnClickListener(onClickListener);
        }
    }

    public void setItemClickListener(ItemClickHelper.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Clears INSTANCE only while it still points to this fragment, so destroying an older instance
     * leaves a newer shared one in place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁后不再共用: 下次 getInstance 新建, 不留旧界面的 adapter 和监听
        if (INSTANCE == this) INSTANCE = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_reclassify;
    }


}
