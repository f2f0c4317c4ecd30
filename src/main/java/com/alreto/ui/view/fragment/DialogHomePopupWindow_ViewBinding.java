package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class DialogHomePopupWindow_ViewBinding implements Unbinder {
  private DialogHomePopupWindow target;

  @UiThread
  public DialogHomePopupWindow_ViewBinding(DialogHomePopupWindow target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not an ImageView.
    target.mPopupIv = Utils.findRequiredViewAsType(source, R.id.iv_popup, "field 'mPopupIv'", ImageView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mCloseIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogHomePopupWindow target = this.target;
    // A second unbind throws; BaseDialogFragment calls it once per onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the view references once the view is destroyed.
    target.mPopupIv = null;
    target.mCloseIv = null;
  }
}
