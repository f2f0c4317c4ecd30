/*
 * Binds the seven views of ShareCreatFragment's layout into its fields by resource id, and clears
 * those fields again on unbind.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class ShareCreatFragment_ViewBinding implements Unbinder {
  private ShareCreatFragment target;

  @UiThread
  public ShareCreatFragment_ViewBinding(ShareCreatFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mRuleTv = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'mRuleTv'", TextView.class);
    target.mCommodityTv = Utils.findRequiredViewAsType(source, R.id.tv_commodity, "field 'mCommodityTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mShowSharePictrueIv = Utils.findRequiredViewAsType(source, R.id.iv_show_share_pictrue, "field 'mShowSharePictrueIv'", ImageView.class);
    target.mShareGv = Utils.findRequiredViewAsType(source, R.id.widget_gridview, "field 'mShareGv'", GridView.class);
    target.mShareItemScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview_share_item, "field 'mShareItemScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareCreatFragment target = this.target;
    // A second unbind() throws, because the first call nulls the stored target before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRuleTv = null;
    target.mCommodityTv = null;
    target.mTitleTv = null;
    target.mContentTv = null;
    target.mShowSharePictrueIv = null;
    target.mShareGv = null;
    target.mShareItemScrollView = null;
  }
}
