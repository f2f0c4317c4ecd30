/*
 * Connects DialogShareRedacketFragment's seven @BindView fields to their views. The constructor
 * looks up each id in the inflated source view and casts it to the declared widget type, and
 * unbind sets the same fields back to null. The description strings passed to
 * findRequiredViewAsType name the field in the error raised when a required view is missing or of
 * another type.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class DialogShareRedacketFragment_ViewBinding implements Unbinder {
  private DialogShareRedacketFragment target;

  @UiThread
  public DialogShareRedacketFragment_ViewBinding(DialogShareRedacketFragment target,
      View source) {
    this.target = target;

    target.mWaitProgressBarLl = Utils.findRequiredViewAsType(source, R.id.ll_wait_progress_bar, "field 'mWaitProgressBarLl'", LinearLayout.class);
    target.mOrederShareRootRl = Utils.findRequiredViewAsType(source, R.id.rl_order_share_root, "field 'mOrederShareRootRl'", RelativeLayout.class);
    target.mAnimRl = Utils.findRequiredViewAsType(source, R.id.rl_anim, "field 'mAnimRl'", RelativeLayout.class);
    target.mRedPacketFl = Utils.findRequiredViewAsType(source, R.id.fl_red_packet, "field 'mRedPacketFl'", FrameLayout.class);
    target.mGoBackIvbtn = Utils.findRequiredViewAsType(source, R.id.ivbtn_go_back, "field 'mGoBackIvbtn'", ImageButton.class);
    target.mRedPacketGv = Utils.findRequiredViewAsType(source, R.id.gv_red_packet, "field 'mRedPacketGv'", GridView.class);
    target.mShareRedPacketBtn = Utils.findRequiredViewAsType(source, R.id.btn_share_red_packet, "field 'mShareRedPacketBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShareRedacketFragment target = this.target;
    // Unbinding twice throws. Target is cleared first so the binding holds no reference to the
    // fragment afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the old view tree.
    target.mWaitProgressBarLl = null;
    target.mOrederShareRootRl = null;
    target.mAnimRl = null;
    target.mRedPacketFl = null;
    target.mGoBackIvbtn = null;
    target.mRedPacketGv = null;
    target.mShareRedPacketBtn = null;
  }
}
