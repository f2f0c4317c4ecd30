/*
 * Static scroll-offset estimates for RecyclerViews with a LinearLayoutManager, plus a helper that
 * shows a view once scrolled past 500 pixels. Header heights are kept in static fields shared by
 * every list that uses these methods.
 */
package com.alreto.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alreto.util.log.Logger;

public class RecyclerViewUtils {

    /**
     * Shared by all calls and lists; set whenever position 0 is the first visible item.
     */
    private static int firstItemHeight;

    /**
     * Header heights indexed by position; an entry stays null until that header has been first
     * visible.
     */
    private static Integer[] headerHeights;

    public static int computeScrollY(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(firstPos);
        if (view == null) {
            return 0;
        }
        return firstPos * view.getHeight() - view.getTop();
    }

    public static int computeScrollYWithHeader(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        if (firstPos == 0) {
            firstItemHeight = layoutManager.findViewByPosition(0).getHeight();
        }
        View view = layoutManager.findViewByPosition(firstPos);
        if (view == null) {
            return 0;
        }
        return firstPos == 0 ? firstPos * view.getHeight() - view.getTop() : firstPos * view.getHeight() - view.getTop() + firstItemHeight;
    }

    /**
     * headerHeights is sized by the first call's headerNum and never resized. Only the headers
     * above firstPos are summed; a header whose height was never recorded counts as 0.
     */
    public static int computeScrollYWithHeaderCache(RecyclerView recyclerView, int headerNum) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(firstPos);
        if (view == null) {
            return 0;
        }
        if (headerNum > 0) {
            if (headerHeights == null) {
                headerHeights = new Integer[headerNum];
            }
            // When a header is the top item, its height is stored under its position.
            if (firstPos < headerNum) {
                View headerView = layoutManager.findViewByPosition(firstPos);
                headerHeights[firstPos] = headerView.getHeight();
            }
        }
        int scrollY = 0;
        if (firstPos == 0) {
            scrollY = firstPos * view.getHeight() - view.getTop();
        } else {
            int headerHeight = 0;
            // Example: firstPos 5, headerNum 2, heights 120 and 80, rows of 100, top -30 gives 500
            // + 30 + 200 = 730.
            for (int i=0; i<firstPos && i<headerNum; i++) {
                Logger.error("当前Header: " + headerHeights[i]);
                headerHeight = headerHeight + (headerHeights[i] != null ? headerHeights[i] : 0);
            }
            scrollY = firstPos * view.getHeight() - view.getTop() + headerHeight;
        }
        return scrollY;
    }

    public static void updateBackToTop(View view, int scroll) {
        // The threshold is 500 pixels, and exactly 500 still hides the view.
        if (scroll > 500) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
