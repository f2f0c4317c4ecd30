/*
 * Binds and releases DialogRuleFragment's close button. The constructor finds btn_close in the
 * inflated view and assigns it, and unbind sets the field back to null.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class DialogRuleFragment_ViewBinding implements Unbinder {
  private DialogRuleFragment target;

  @UiThread
  public DialogRuleFragment_ViewBinding(DialogRuleFragment target, View source) {
    this.target = target;

    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mCloseBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogRuleFragment target = this.target;
    // A second unbind fails fast. Target is cleared before the field so the binding keeps no
    // reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
  }
}
