/*
 * Binds MyFansActivity's title-bar container, back image and title text into its fields by id, and
 * nulls them on unbind. Each lookup fails at once if the view is missing or of another type.
 * unbind clears its target reference before releasing the views, so it works once and throws on a
 * repeat call.
 */
package com.alreto.ui.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class MyFansActivity_ViewBinding implements Unbinder {
  private MyFansActivity target;

  /**
   * Without an explicit root, lookups start at the window's decor view.
   */
  @UiThread
  public MyFansActivity_ViewBinding(MyFansActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFansActivity_ViewBinding(MyFansActivity target, View source) {
    this.target = target;

    target.mTitlebarFl = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'mTitlebarFl'", FrameLayout.class);
    target.mGoBackIv = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'mGoBackIv'", ImageView.class);
    target.mColumnNameTv = Utils.findRequiredViewAsType(source, R.id.tv_base_title_name, "field 'mColumnNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebarFl = null;
    target.mGoBackIv = null;
    target.mColumnNameTv = null;
  }
}
