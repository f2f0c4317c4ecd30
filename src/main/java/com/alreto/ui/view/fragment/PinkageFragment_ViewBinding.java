/*
 * Binds the tab strip and pager of a PinkageFragment from its inflated layout and clears both
 * references again on unbind.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;
import com.androidkun.xtablayout.XTabLayout;

public class PinkageFragment_ViewBinding implements Unbinder {
  private PinkageFragment target;

  @UiThread
  public PinkageFragment_ViewBinding(PinkageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails here at bind time.
    target.mPinkageTab = Utils.findRequiredViewAsType(source, R.id.tab_pinkage, "field 'mPinkageTab'", XTabLayout.class);
    target.mPinkageVp = Utils.findRequiredViewAsType(source, R.id.vp_pinkage, "field 'mPinkageVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinkageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPinkageTab = null;
    target.mPinkageVp = null;
  }
}
