/*
 * Process-wide singleton that sets up one RecyclerView through chained calls: layout manager,
 * plain or header-wrapping adapter, divider, headers, item listeners and scroll listeners. Its
 * state is the last RecyclerView and adapters it was given, so setting up a second list replaces
 * the first. Most calls do nothing until the view or the wrapper exists. The order is
 * setRecyclerView, setLayoutManager, then setAdapterWithHeaders before any header, listener or
 * scroll call.
 */
package com.alreto.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

@SuppressWarnings("all")
public class RecyclerViewHelper {

    /**
     * Created on the first getInstance call and shared by every caller.
     */
    private static RecyclerViewHelper instance = null;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private HeaderRecyclerAdapter wrappedAdapter;
    /**
     * Height of adapter position 0, stored whenever it is the first visible item and reused after
     * it scrolls off.
     */
    int firstItemHeight;

    public static RecyclerViewHelper getInstance() {
        if (instance == null) {
            synchronized (RecyclerViewHelper.class) {
                if (instance == null) {
                    instance = new RecyclerViewHelper();
                }
            }
        }
        return instance;
    }

    public RecyclerViewHelper setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public RecyclerViewHelper setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (this.recyclerView != null) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
        return this;
    }

    public RecyclerViewHelper setAdapter(RecyclerView.Adapter adapter) {
        // A null argument keeps the previous adapter, which is then set on the view again.
        if (adapter != null) {
            this.adapter = adapter;
        }
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(this.adapter);
        }
        return this;
    }

    /**
     * set带头布局的Adapter
     */
    public RecyclerViewHelper setAdapterWithHeaders(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            this.adapter = adapter;
        }
        if (this.adapter != null) {
            // Builds a new wrapper on each call, so headers and listeners given to an earlier
            // wrapper are not carried over.
            wrappedAdapter = new HeaderRecyclerAdapter(this.adapter);
        }
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(wrappedAdapter);
        }
        return this;
    }

    /**
     * 添加分割线
     */
    public RecyclerViewHelper addDividerItemDecoration(Context context) {
        if (this.recyclerView != null) {
            // The support library DividerItemDecoration, drawing the theme's list divider between
            // items of a vertical list.
            this.recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayout.VERTICAL));
        }
        return this;
    }

    public RecyclerViewHelper addHeaderView(View headerView) {
        // Ignored until setAdapterWithHeaders has built the wrapper.
        if (wrappedAdapter != null) {
            wrappedAdapter.addHeaderView(headerView);
        }
        return this;
    }

    public RecyclerViewHelper addHeaderView(int headerLayoutId) {
        if (wrappedAdapter != null) {
            // Inflated with the RecyclerView as parent for layout params, without being attached.
            View headerView = LayoutInflater.from(recyclerView.getContext()).inflate(headerLayoutId, recyclerView, false);
            wrappedAdapter.addHeaderView(headerView);
        }
        return this;
    }

    public RecyclerViewHelper setOnItemListeners(ItemClickHelper.OnItemClickListener itemClickListener, ItemClickHelper.OnItemLongClickListener itemLongClickListener) {
        if (wrappedAdapter != null) {
            wrappedAdapter.setOnItemListeners(itemClickListener, itemLongClickListener);
        }
        return this;
    }

    public RecyclerViewHelper setOnScrollListener(ScrollCallbacks.OnScrollStateListener onScrollStateListener, ScrollCallbacks.OnScrollListener onScrollListener) {
        if (this.recyclerView != null) {
            // Each call adds another listener; ones added earlier stay registered.
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (onScrollStateListener != null) {
                        onScrollStateListener.onScrollStateChanged(recyclerView, newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The listener gets the estimated total offset with the header, not this
                    // event's dy.
                    int scrollY = computeScrollYWithHeader(recyclerView);
                    if (onScrollListener != null) {
                        onScrollListener.onScrolled(recyclerView, dx, scrollY);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Estimates the offset as items above times the first visible row's height minus its top,
     * taking all rows to share that height: position 3, height 100, top -40 gives 340.
     */
    private int computeScrollY(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(firstPos);
        if (view == null) {
            return 0;
        }
        return firstPos * view.getHeight() - view.getTop();
    }

    private int computeScrollYWithHeader(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        if (firstPos == 0) {
            // While position 0 is first visible its view exists, so its height is stored for later
            // scrolls.
            firstItemHeight = layoutManager.findViewByPosition(0).getHeight();
        }
        View view = layoutManager.findViewByPosition(firstPos);
        if (view == null) {
            return 0;
        }
        // Past position 0 the stored height is added: position 3, rows of 100, top -40 and a
        // stored 250 give 300 + 40 + 250 = 590.
        return firstPos == 0 ? firstPos * view.getHeight() - view.getTop() : firstPos * view.getHeight() - view.getTop() + firstItemHeight;
    }

    public static void setVisibilityByScroll(View view, int scroll) {
        // Shows the view only past 30 pixels; 30 or less hides it.
        if (scroll > 30) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public HeaderRecyclerAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    public interface ScrollCallbacks {

        interface OnScrollStateListener {
            void onScrollStateChanged(RecyclerView recyclerView, int state);
        }

        interface OnScrollListener {
            void onScrolled(RecyclerView recyclerView, int dx, int scrollY);
        }
    }
}
