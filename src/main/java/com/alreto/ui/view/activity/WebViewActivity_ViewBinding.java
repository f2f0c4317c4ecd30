/*
 * Fills the activity's view fields with the views carrying the matching ids. The one-argument
 * constructor searches the window's decor view. Each lookup fails with the field name in the
 * message if the id is missing or the view has the wrong type. unbind nulls the same fields and
 * works only once.
 */
package com.alreto.ui.view.activity;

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

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released,
   * so a second unbind throws.
   */
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.mTitleBarFl = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'mTitleBarFl'", FrameLayout.class);
    target.mGoBackIv = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'mGoBackIv'", ImageView.class);
    target.mColumnNameTv = Utils.findRequiredViewAsType(source, R.id.tv_base_title_name, "field 'mColumnNameTv'", TextView.class);
    target.mLoadPb = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'mLoadPb'", ProgressBar.class);
    target.mWebViewLl = Utils.findRequiredViewAsType(source, R.id.ll_webview, "field 'mWebViewLl'", LinearLayout.class);
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIconIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local variable before the field is cleared, so the views can still
    // be nulled after the guard passes.
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarFl = null;
    target.mGoBackIv = null;
    target.mColumnNameTv = null;
    target.mLoadPb = null;
    target.mWebViewLl = null;
    target.mIconIv = null;
  }
}
