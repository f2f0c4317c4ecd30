/*
 * Helpers that let header and footer rows span the whole width of grid layouts.
 * attachSpanSizeProvider swaps a GridLayoutManager's span lookup for one that delegates to a
 * provider, which is handed the previous lookup. setFullSpan does the same job for
 * StaggeredGridLayoutManager through the item's layout params.
 */
package com.alreto.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public class GridLayoutUtils {

    /**
     * GridLayoutManager SpanSize provider
     */
    public interface SpanSizeProvider {
        int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup originSizeLookup, int position);
    }

    public static void attachSpanSizeProvider(RecyclerView.Adapter adapter, RecyclerView recyclerView, final SpanSizeProvider spanSizeProvider) {
        // Forwards the attach callback to the given adapter before its span lookup is replaced.
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Captured before replacement so the provider can fall back on the previous lookup for
            // ordinary items.
            final GridLayoutManager.SpanSizeLookup originSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spanSizeProvider.getSpanSize(gridLayoutManager, originSizeLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public static void setFullSpan(RecyclerView.ViewHolder viewHolder) {
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();

        // Params of any other layout manager are left unchanged.
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            params.setFullSpan(true);
        }
    }
}
