/*
 * Looks up the six NavTaskFragment views by id under the given root view, casts each to its
 * field's type and assigns it; unbind clears them again.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;
import com.alreto.custom.refreshlayout.CustomRefreshLayout;

public class NavTaskFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private NavTaskFragment target;

  @UiThread
  public NavTaskFragment_ViewBinding(NavTaskFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or of the wrong type, and the quoted field
    // name appears in that error.
    target.mTitleBarFl = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'mTitleBarFl'", FrameLayout.class);
    target.mGoBackIv = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'mGoBackIv'", ImageView.class);
    target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.tv_base_title_name, "field 'mTitleNameTv'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.nav_refresh_layout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
    target.mLoadPb = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'mLoadPb'", ProgressBar.class);
    target.mWebViewLl = Utils.findRequiredViewAsType(source, R.id.ll_webview, "field 'mWebViewLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavTaskFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any use of these fields in the fragment finds null.
    target.mTitleBarFl = null;
    target.mGoBackIv = null;
    target.mTitleNameTv = null;
    target.mRefreshLayout = null;
    target.mLoadPb = null;
    target.mWebViewLl = null;
  }
}
