/*
 * Connects FootPrintFragment's five view fields to views in its inflated layout and later
 * disconnects them. The constructor looks up each view by id under the given root and casts it to
 * the field's type. unbind clears the fields and can be called only once.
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

public class FootPrintFragment_ViewBinding implements Unbinder {
  private FootPrintFragment target;

  @UiThread
  public FootPrintFragment_ViewBinding(FootPrintFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted text names the field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.custom_refreshlayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.widget_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackToTopFl = Utils.findRequiredViewAsType(source, R.id.fl_back_to_top, "field 'mBackToTopFl'", FrameLayout.class);
    target.mBackToTopIv = Utils.findRequiredViewAsType(source, R.id.iv_back_to_top_bg, "field 'mBackToTopIv'", ImageView.class);
    target.mBackToTopRbtn = Utils.findRequiredViewAsType(source, R.id.rbtn_back_to_top, "field 'mBackToTopRbtn'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FootPrintFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails the check above and throws.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mBackToTopFl = null;
    target.mBackToTopIv = null;
    target.mBackToTopRbtn = null;
  }
}
