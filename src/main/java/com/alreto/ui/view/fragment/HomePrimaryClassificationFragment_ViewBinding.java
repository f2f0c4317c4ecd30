/*
 * Assigns HomePrimaryClassificationFragment's root layout and grid fields from the inflated view
 * by id, and clears them on unbind, which may be called only once; each lookup throws if its id is
 * missing or the view has another type.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class HomePrimaryClassificationFragment_ViewBinding implements Unbinder {
  private HomePrimaryClassificationFragment target;

  @UiThread
  public HomePrimaryClassificationFragment_ViewBinding(HomePrimaryClassificationFragment target, View source) {
    this.target = target;

    target.mReclassifyRootLl = Utils.findRequiredViewAsType(source, R.id.ll_reclassify_root, "field 'mReclassifyRootLl'", LinearLayout.class);
    target.mPrimaryClassificationGv = Utils.findRequiredViewAsType(source, R.id.grid_reclassify, "field 'mPrimaryClassificationGv'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePrimaryClassificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails the check above.
    this.target = null;

    target.mReclassifyRootLl = null;
    target.mPrimaryClassificationGv = null;
  }
}
