/*
 * Wires the views of a fragment's layout into the fragment's view fields and later clears them.
 * The constructor looks up each id inside the given root view and assigns the result, cast to the
 * field's type. unbind then sets the same fields to null, so the fragment stops holding the old
 * view tree. One instance serves one binding, so unbind must follow the constructor and run only
 * once.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;
import com.alreto.custom.refreshlayout.CustomRefreshLayout;

public class ListSearchSortFragment_ViewBinding implements Unbinder {
    private ListSearchSortFragment target;

    @UiThread
    public ListSearchSortFragment_ViewBinding(ListSearchSortFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error that names the quoted field when the id is
        // missing from source or the view is of another type, so a layout change shows up at bind
        // time.
        target.mRecyclerViewRv = Utils.findRequiredViewAsType(source, R.id.widget_recyclerview, "field 'mRecyclerViewRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.custom_refreshlayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
        target.mBackToTopFl = Utils.findRequiredViewAsType(source, R.id.fl_back_to_top, "field 'mBackToTopFl'", FrameLayout.class);
        target.mBackToTopIv = Utils.findRequiredViewAsType(source, R.id.iv_back_to_top_bg, "field 'mBackToTopIv'", ImageView.class);
        target.mBackToTopRbtn = Utils.findRequiredViewAsType(source, R.id.rbtn_back_to_top, "field 'mBackToTopRbtn'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListSearchSortFragment target = this.target;
        // A second unbind throws instead of doing nothing, because the first call already set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerViewRv = null;
        target.mRefreshLayout = null;
        target.mBackToTopFl = null;
        target.mBackToTopIv = null;
        target.mBackToTopRbtn = null;
    }
}
