/*
 * Connects ListFansFragment's refresh layout, list and back-to-top views to its layout by id, and
 * releases them again. The constructor assigns each field from the given root view. unbind nulls
 * them all and may run only once per binding.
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

public class ListFansFragment_ViewBinding implements Unbinder {
  private ListFansFragment target;

  @UiThread
  public ListFansFragment_ViewBinding(ListFansFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is not in the layout or the view is of another type; the quoted
    // field name appears in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.custom_refreshlayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.widget_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackToTopFl = Utils.findRequiredViewAsType(source, R.id.fl_back_to_top, "field 'mBackToTopFl'", FrameLayout.class);
    target.mBackToTopIv = Utils.findRequiredViewAsType(source, R.id.iv_back_to_top_bg, "field 'mBackToTopIv'", ImageView.class);
    target.mBackToTopRbtn = Utils.findRequiredViewAsType(source, R.id.rbtn_back_to_top, "field 'mBackToTopRbtn'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFansFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind throw instead of clearing the
    // fields again.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mBackToTopFl = null;
    target.mBackToTopIv = null;
    target.mBackToTopRbtn = null;
  }
}
