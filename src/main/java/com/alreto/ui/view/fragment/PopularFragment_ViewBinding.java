/*
 * Binds the tab strip and pager of a PopularFragment from its inflated layout and clears both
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

public class PopularFragment_ViewBinding implements Unbinder {
  private PopularFragment target;

  @UiThread
  public PopularFragment_ViewBinding(PopularFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails here at bind time.
    target.mPopularityTab = Utils.findRequiredViewAsType(source, R.id.tab_popular, "field 'mPopularityTab'", XTabLayout.class);
    target.mPopularityVp = Utils.findRequiredViewAsType(source, R.id.vp_popular, "field 'mPopularityVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopularityTab = null;
    target.mPopularityVp = null;
  }
}
