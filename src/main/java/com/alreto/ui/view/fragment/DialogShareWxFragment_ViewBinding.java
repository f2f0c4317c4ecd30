/*
 * Connects DialogShareWxFragment's four @BindView fields to the views ll_share_root, ll_wx,
 * ll_wx_friend and btn_cancel in the inflated source. Each lookup fails with its field description
 * if the view is missing or of another type. unbind reverses this by nulling the same fields.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class DialogShareWxFragment_ViewBinding implements Unbinder {
  private DialogShareWxFragment target;

  @UiThread
  public DialogShareWxFragment_ViewBinding(DialogShareWxFragment target, View source) {
    this.target = target;

    target.mShareRootLl = Utils.findRequiredViewAsType(source, R.id.ll_share_root, "field 'mShareRootLl'", LinearLayout.class);
    target.mWxLl = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'mWxLl'", LinearLayout.class);
    target.mWxFriendLl = Utils.findRequiredViewAsType(source, R.id.ll_wx_friend, "field 'mWxFriendLl'", LinearLayout.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mCancelBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShareWxFragment target = this.target;
    // A second unbind throws. Target is cleared first so the binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareRootLl = null;
    target.mWxLl = null;
    target.mWxFriendLl = null;
    target.mCancelBtn = null;
  }
}
