/*
 * Binds NoSingleActivity's title-bar container, back button and title text into its fields by id,
 * and nulls them on unbind. The back view is looked up as an ImageButton, so the shared layout
 * must declare that type for iv_go_back. unbind clears its target before releasing the views, so
 * it works once and then throws.
 */
package com.alreto.ui.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class NoSingleActivity_ViewBinding implements Unbinder {
  private NoSingleActivity target;

  /**
   * With no root given, lookups start at the window's decor view.
   */
  @UiThread
  public NoSingleActivity_ViewBinding(NoSingleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoSingleActivity_ViewBinding(NoSingleActivity target, View source) {
    this.target = target;

    target.mTitleBarFl = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'mTitleBarFl'", FrameLayout.class);
    target.mGoBackIv = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'mGoBackIv'", ImageButton.class);
    target.mColumnNameTv = Utils.findRequiredViewAsType(source, R.id.tv_base_title_name, "field 'mColumnNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoSingleActivity target = this.target;
    // A repeated unbind finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarFl = null;
    target.mGoBackIv = null;
    target.mColumnNameTv = null;
  }
}
