/*
 * Butter Knife binding for ListOrderFragment: the constructor looks up each of the six views by id
 * in the inflated layout and assigns it to the matching field, and unbind sets them back to null.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, naming the quoted
 * field in the message.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;
import com.alreto.custom.refreshlayout.CustomRefreshLayout;

public class ListOrderFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; null after unbind marks the binding as released.
   */
  private ListOrderFragment target;

  @UiThread
  public ListOrderFragment_ViewBinding(ListOrderFragment target, View source) {
    this.target = target;

    target.mWaitProgressBarLl = Utils.findRequiredViewAsType(source, R.id.ll_wait_progress_bar, "field 'mWaitProgressBarLl'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.custom_refreshlayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.widget_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackToTopFl = Utils.findRequiredViewAsType(source, R.id.fl_back_to_top, "field 'mBackToTopFl'", FrameLayout.class);
    target.mBackToTopIv = Utils.findRequiredViewAsType(source, R.id.iv_back_to_top_bg, "field 'mBackToTopIv'", ImageView.class);
    target.mBackToTopRbtn = Utils.findRequiredViewAsType(source, R.id.rbtn_back_to_top, "field 'mBackToTopRbtn'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListOrderFragment target = this.target;
    // A second unbind fails at once instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, then each view field, so neither the binding nor the
    // fragment keeps references to the old view tree.
    this.target = null;

    target.mWaitProgressBarLl = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mBackToTopFl = null;
    target.mBackToTopIv = null;
    target.mBackToTopRbtn = null;
  }
}
