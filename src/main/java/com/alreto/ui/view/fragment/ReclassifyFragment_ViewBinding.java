/*
 * Binds the fragment's view fields to views looked up by id in the inflated layout, and clears
 * them again on unbind. The constructor assigns each field through Butterknife's
 * findRequiredViewAsType, which throws with the quoted field description if a view is missing or
 * has the wrong type. unbind may run only once for a binding, since it drops its target and nulls
 * every field it set.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;
import com.alreto.custom.refreshlayout.CustomRefreshLayout;

public class ReclassifyFragment_ViewBinding implements Unbinder {
  private ReclassifyFragment target;

  @UiThread
  public ReclassifyFragment_ViewBinding(ReclassifyFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.custom_refreshlayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.widget_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackToTopFl = Utils.findRequiredViewAsType(source, R.id.fl_back_to_top, "field 'mBackToTopFl'", FrameLayout.class);
    target.mBackToTopIv = Utils.findRequiredViewAsType(source, R.id.iv_back_to_top_bg, "field 'mBackToTopIv'", ImageView.class);
    target.mBackToTopRbtn = Utils.findRequiredViewAsType(source, R.id.rbtn_back_to_top, "field 'mBackToTopRbtn'", RadioButton.class);
    target.mSupspensionSortBarFl = Utils.findRequiredViewAsType(source, R.id.fl_ceiling_sort_bar, "field 'mSupspensionSortBarFl'", FrameLayout.class);
    target.mCeilingCompositeBtn = Utils.findRequiredViewAsType(source, R.id.btn_ceiling_composite, "field 'mCeilingCompositeBtn'", Button.class);
    target.mCeilingSalesVolumeBtn = Utils.findRequiredViewAsType(source, R.id.btn_ceiling_sales_volume, "field 'mCeilingSalesVolumeBtn'", Button.class);
    target.mCeilingPriceBtn = Utils.findRequiredViewAsType(source, R.id.btn_ceiling_price, "field 'mCeilingPriceBtn'", Button.class);
    target.mCeilingMostCanSaveBtn = Utils.findRequiredViewAsType(source, R.id.btn_ceiling_most_can_save, "field 'mCeilingMostCanSaveBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReclassifyFragment target = this.target;
    // A second unbind finds target already null and throws, which marks the binding as single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's bound fields are all null, so any code still touching them after
    // unbind would fail.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mBackToTopFl = null;
    target.mBackToTopIv = null;
    target.mBackToTopRbtn = null;
    target.mSupspensionSortBarFl = null;
    target.mCeilingCompositeBtn = null;
    target.mCeilingSalesVolumeBtn = null;
    target.mCeilingPriceBtn = null;
    target.mCeilingMostCanSaveBtn = null;
  }
}
