/*
 * Binds the root layout and sort list of a PreiceSortedFragment from its inflated layout and
 * clears both references again on unbind.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class PreiceSortedFragment_ViewBinding implements Unbinder {
  private PreiceSortedFragment target;

  @UiThread
  public PreiceSortedFragment_ViewBinding(PreiceSortedFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails here at bind time.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLl'", LinearLayout.class);
    target.mPreiceSortedLv = Utils.findRequiredViewAsType(source, R.id.lv_preice_sorted, "field 'mPreiceSortedLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreiceSortedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mPreiceSortedLv = null;
  }
}
