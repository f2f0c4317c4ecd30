/*
 * Binds the sticky layout, banner, tab strip and pager of a PopularCateFragment and clears all
 * four references on unbind.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;
import com.alreto.custom.StickyNavLayout;
import com.androidkun.xtablayout.XTabLayout;

public class PopularCateFragment_ViewBinding implements Unbinder {
  private PopularCateFragment target;

  @UiThread
  public PopularCateFragment_ViewBinding(PopularCateFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or holds another view type, so all
    // four fields are non-null once the constructor returns.
    target.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.stick_nav_layout, "field 'mStickyNavLayout'", StickyNavLayout.class);
    target.mBannerIv = Utils.findRequiredViewAsType(source, R.id.iv_topview, "field 'mBannerIv'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularCateFragment target = this.target;
    // A second unbind throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStickyNavLayout = null;
    target.mBannerIv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
