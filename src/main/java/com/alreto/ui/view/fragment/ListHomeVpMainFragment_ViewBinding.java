/*
 * Connects the fragment's five annotated view fields to views found by id under a given root view,
 * and clears them again when unbound. The constructor resolves each id as a required view of the
 * declared type. unbind nulls the same fields and works only once.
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

public class ListHomeVpMainFragment_ViewBinding implements Unbinder {
    private ListHomeVpMainFragment target;

    /**
     * findRequiredViewAsType throws, naming the field, if an id is absent or its view has another
     * type, so a layout without any of these ids fails here.
     */
    @UiThread
    public ListHomeVpMainFragment_ViewBinding(ListHomeVpMainFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.custom_refreshlayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.widget_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mBackToTopFl = Utils.findRequiredViewAsType(source, R.id.fl_back_to_top, "field 'mBackToTopFl'", FrameLayout.class);
        target.mBackToTopIv = Utils.findRequiredViewAsType(source, R.id.iv_back_to_top_bg, "field 'mBackToTopIv'", ImageView.class);
        target.mBackToTopRbtn = Utils.findRequiredViewAsType(source, R.id.rbtn_back_to_top, "field 'mBackToTopRbtn'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListHomeVpMainFragment target = this.target;
        // Clearing target makes the binding single-use; a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the fragment's references to the views once they are
        // unbound.
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mBackToTopFl = null;
        target.mBackToTopIv = null;
        target.mBackToTopRbtn = null;
    }
}
