/*
 * Binds OrderManageActivity's title-bar views, tab layout and order ViewPager into its fields by
 * id, and nulls them on unbind. The constructor must run after the layout is inflated, because
 * each lookup requires the view to exist with the declared type. unbind clears the stored target
 * before releasing the views, so it can be called only once.
 */
package com.alreto.ui.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;
import com.androidkun.xtablayout.XTabLayout;

public class OrderManageActivity_ViewBinding implements Unbinder {
  private OrderManageActivity target;

  /**
   * Without an explicit root, lookups start at the window's decor view.
   */
  @UiThread
  public OrderManageActivity_ViewBinding(OrderManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderManageActivity_ViewBinding(OrderManageActivity target, View source) {
    this.target = target;

    target.mTitleBarFl = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'mTitleBarFl'", FrameLayout.class);
    target.mGoBackIv = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'mGoBackIv'", ImageView.class);
    target.mColumnNameTv = Utils.findRequiredViewAsType(source, R.id.tv_base_title_name, "field 'mColumnNameTv'", TextView.class);
    // The type check is against XTabLayout, so the layout must declare that widget for this id.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.xtablayout, "field 'mTabLayout'", XTabLayout.class);
    target.mOrderVp = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'mOrderVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderManageActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarFl = null;
    target.mGoBackIv = null;
    target.mColumnNameTv = null;
    target.mTabLayout = null;
    target.mOrderVp = null;
  }
}
