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
        int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.c_2 originSizeLookup, int position);
    }

    /**
     * The inner adapter's hook runs before the current lookup is read, so whatever it installs
     * becomes originSizeLookup.
     */
    public static void attachSpanSizeProvider(RecyclerView.a_2 adapter, RecyclerView recyclerView, final SpanSizeProvider spanSizeProvider) {
        adapter.a(recyclerView);
        RecyclerView.i layoutManager = recyclerView.getLayoutManager();

        // Other layout managers are left unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.c_2 originSizeLookup = gridLayoutManager.b();
            gridLayoutManager.a(new GridLayoutManager.c_2() {
                @Override
                public int a(int position) {
                    return spanSizeProvider.getSpanSize(gridLayoutManager, originSizeLookup, position);
                }
            });
            gridLayoutManager.a(gridLayoutManager.c());
        }
    }

    public static void setFullSpan(RecyclerView.y viewHolder) {
        ViewGroup.LayoutParams layoutParams = viewHolder.a.getLayoutParams();

        // Only staggered-grid params are changed; other layouts ignore this call.
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.b_2) {
            StaggeredGridLayoutManager.b_2 params = (StaggeredGridLayoutManager.b_2) layoutParams;
            params.a(true);
        }
    }
}
