/*
 * Wraps an inner adapter and shows header views before its items and footer views after them, all
 * in one list. Positions run as headers, then inner items shifted by the header count, then
 * footers. Each header or footer has its own view type, which is also its key in a
 * SparseArrayCompat, and onCreateViewHolder wraps the stored view as it is. Click and long-click
 * listeners get positions relative to the inner adapter. The layout manager is read in
 * onAttachedToRecyclerView to install full-width spans.
 */
package com.alreto.recyclerview;

import android.annotation.SuppressLint;
import android.support.annotation.LayoutRes;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreto.util.ClickHelper;
import io.reactivex.functions.Consumer;

/**
 * 注意：setLayoutManager一定要在set之前
 */
@SuppressWarnings({"CheckResult"})
public class HeaderRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Header types are 100000 + index and footer types 200000 + index. Inner adapter view types
    // must stay below 100000, or onCreateViewHolder will treat them as headers or footers.
    private static final int HEADER_TYPE_BASE = 100000;
    private static final int FOOTER_TYPE_BASE = 200000;

    private RecyclerView.Adapter innerAdapter;

    // Keys are view types; each new key is the base plus the current size, so sorted key order
    // matches the order of insertion and keyAt(index) gives the type at that index.
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    // Sum of measured heights at the moment each header was added; a header not yet measured adds
    // 0.
    private int totalHeaderHeight;

    private ItemClickHelper.OnItemClickListener itemClickListener;
    private ItemClickHelper.OnItemLongClickListener itemLongClickListener;


    public HeaderRecyclerAdapter() {
    }

    public HeaderRecyclerAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    public void removeHeaderViews(int key, int count) {
        // Removes the first count headers in key order.
        headerViews.removeAtRange(0, count);
    }

    public int getTotalHeaderHeight() {
        return this.totalHeaderHeight;
    }

    public void setInnerAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }


    public void setOnItemListeners(ItemClickHelper.OnItemClickListener listener, ItemClickHelper.OnItemLongClickListener longListener) {
        this.itemClickListener = listener;
        this.itemLongClickListener = longListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Header and footer types are found by key lookup; any other type goes to the inner
        // adapter.
        if (headerViews.get(viewType) != null) {
            return CommonViewHolder.create(viewGroup.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return CommonViewHolder.create(viewGroup.getContext(), footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // For a position below the header count, keyAt gives that header's type: position 0
            // maps to 100000.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Footer index is the position minus headers and inner items: with 2 headers and 5
            // items, position 7 is footer 0, type 200000.
            return footerViews.keyAt(position - getHeaderViewCount() - getInnerItemCount());
        }
        return innerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        // 是头部
        if (isHeaderPosition(position)) {
            // Header and footer views carry their own content; only inner items are bound.
            return;
        }
        // 是底部
        if (isFooterPosition(position)) {
            return;
        }
        // The inner adapter sees positions without headers: with 2 headers, list position 2 binds
        // inner item 0.
        innerAdapter.onBindViewHolder(vh, position - getHeaderViewCount());
        final View view = vh.itemView;
        final int itemPosition = vh.getLayoutPosition();

        // 设置点击事件
        ClickHelper.observeClicks(vh.itemView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, itemPosition - getHeaderViewCount());
                }
            }
        });
        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(view, itemPosition - getHeaderViewCount());
                }
                // Returning true consumes the long press even when no listener is set, so no click
                // follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + getFooterViewCount() + getInnerItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Header and footer types take every column; inner items keep the old lookup's answer at
        // their inner position.
        GridLayoutUtils.attachSpanSizeProvider(innerAdapter, recyclerView, new GridLayoutUtils.SpanSizeProvider() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup originSizeLookup, int position) {
                final int viewType = getItemViewType(position);
                if (headerViews.get(viewType) != null) {
                    return gridLayoutManager.getSpanCount();
                } else if (footerViews.get(viewType) != null) {
                    return gridLayoutManager.getSpanCount();
                } else if (originSizeLookup != null) {
                    return originSizeLookup.getSpanSize(position - getHeaderViewCount());
                }
                // With no previous lookup, each inner item takes one span.
                return 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        // Forwarded for every holder, headers and footers included.
        innerAdapter.onViewAttachedToWindow(viewHolder);
        final int position = viewHolder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // In staggered grids, header and footer rows span every column.
            GridLayoutUtils.setFullSpan(viewHolder);
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderViewCount();
    }

    private boolean isFooterPosition(int position) {
        // Any position at or past headers plus inner items counts as a footer.
        return position >= getHeaderViewCount() + getInnerItemCount();
    }


    /**
     * 头部高度累加
     */
    private void accumulateHeaderHeight(View headerView) {
        this.totalHeaderHeight += headerView.getMeasuredHeight();
    }

    public void addHeaderView(View headerView) {
        accumulateHeaderHeight(headerView);
        // Type is 100000 plus the current header count, so the first header gets 100000 and the
        // second 100001.
        headerViews.put(HEADER_TYPE_BASE + headerViews.size(), headerView);
    }

    public void addHeaderView(ViewGroup parent, @LayoutRes int layoutResId) {
        // Inflated against the parent for its layout params but not attached; the view is not yet
        // measured, so it adds 0 to totalHeaderHeight.
        View headerView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        accumulateHeaderHeight(headerView);
        headerViews.put(HEADER_TYPE_BASE + headerViews.size(), headerView);
    }

    public void addFooterView(View footerView) {
        footerViews.put(FOOTER_TYPE_BASE + footerViews.size(), footerView);
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }
}
