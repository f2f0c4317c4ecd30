/*
 * Binds MainActivity's bottom-navigation widgets (four radio buttons and one image button) from a
 * view tree into its package-visible fields, and nulls them again on unbind. The constructor fills
 * every field. unbind may be called once: it clears the stored target before releasing the views,
 * so a second call throws.
 */
package com.alreto.ui.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Without an explicit root, lookups start at the window's decor view, so the activity's content
   * view must already be set.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type; the quoted field name
    // is passed along to describe the failure.
    target.mNavHomeRbtn = Utils.findRequiredViewAsType(source, R.id.rbtn_nav_home, "field 'mNavHomeRbtn'", RadioButton.class);
    target.mNavClassifyRbtn = Utils.findRequiredViewAsType(source, R.id.rbtn_nav_classify, "field 'mNavClassifyRbtn'", RadioButton.class);
    target.mNavNoSingleIvbtn = Utils.findRequiredViewAsType(source, R.id.ivbtn_nav_no_single, "field 'mNavNoSingleIvbtn'", ImageButton.class);
    target.mNavTaskRbtn = Utils.findRequiredViewAsType(source, R.id.rbtn_nav_task, "field 'mNavTaskRbtn'", RadioButton.class);
    target.mNavUserCenterRbtn = Utils.findRequiredViewAsType(source, R.id.rbtn_nav_user_center, "field 'mNavUserCenterRbtn'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local and nulling the field first is what makes a repeated unbind
    // throw rather than repeat silently.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavHomeRbtn = null;
    target.mNavClassifyRbtn = null;
    target.mNavNoSingleIvbtn = null;
    target.mNavTaskRbtn = null;
    target.mNavUserCenterRbtn = null;
  }
}
