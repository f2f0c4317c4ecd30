/*
 * Connects NavUserCenterFragment's view fields to views in a layout and later releases them. The
 * constructor looks up each id in source and casts the view to the field's type. unbind sets those
 * same fields back to null and may succeed only once; a second call throws IllegalStateException.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;
import com.alreto.custom.CustomGridView;
import com.alreto.custom.CustomListView;
import com.alreto.custom.refreshlayout.CustomRefreshLayout;

public class NavUserCenterFragment_ViewBinding implements Unbinder {
  /**
   * Remembers which fragment to clear; null after unbind marks the bindings as released.
   */
  private NavUserCenterFragment target;

  @UiThread
  public NavUserCenterFragment_ViewBinding(NavUserCenterFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source with the given type; the quoted field name is
    // the text used when that lookup fails.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.custom_refreshlayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
    target.mLoginLl = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'mLoginLl'", LinearLayout.class);
    target.mSettingIv = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mSettingIv'", ImageView.class);
    target.mUserHeadPortraitIv = Utils.findRequiredViewAsType(source, R.id.iv_user_head_portrait, "field 'mUserHeadPortraitIv'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserNameTv'", TextView.class);
    target.mLevelLl = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'mLevelLl'", LinearLayout.class);
    target.mLevelTv = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mLevelTv'", TextView.class);
    target.mLevelIv = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mLevelIv'", ImageView.class);
    target.mMonthOrderTv = Utils.findRequiredViewAsType(source, R.id.tv_month_order, "field 'mMonthOrderTv'", TextView.class);
    target.mMonthProvinceTv = Utils.findRequiredViewAsType(source, R.id.tv_month_province, "field 'mMonthProvinceTv'", TextView.class);
    target.mTodayOrderTv = Utils.findRequiredViewAsType(source, R.id.tv_today_order, "field 'mTodayOrderTv'", TextView.class);
    target.mTodayProvinceTv = Utils.findRequiredViewAsType(source, R.id.tv_today_province, "field 'mTodayProvinceTv'", TextView.class);
    target.mFansCenterLl = Utils.findRequiredViewAsType(source, R.id.ll_fans_center, "field 'mFansCenterLl'", LinearLayout.class);
    target.mFinancialManagementLv = Utils.findRequiredViewAsType(source, R.id.user_center_listview, "field 'mFinancialManagementLv'", CustomListView.class);
    target.mFansCentenGv = Utils.findRequiredViewAsType(source, R.id.gv_fans_centen, "field 'mFansCentenGv'", CustomGridView.class);
    target.mMoreGv = Utils.findRequiredViewAsType(source, R.id.gv_more, "field 'mMoreGv'", CustomGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavUserCenterFragment target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails at the guard above.
    this.target = null;

    // Dropping every reference keeps the fragment from holding views after unbind;
    // notifyMoreChanged relies on mMoreGv being null afterwards.
    target.mRefreshLayout = null;
    target.mLoginLl = null;
    target.mSettingIv = null;
    target.mUserHeadPortraitIv = null;
    target.mUserNameTv = null;
    target.mLevelLl = null;
    target.mLevelTv = null;
    target.mLevelIv = null;
    target.mMonthOrderTv = null;
    target.mMonthProvinceTv = null;
    target.mTodayOrderTv = null;
    target.mTodayProvinceTv = null;
    target.mFansCenterLl = null;
    target.mFinancialManagementLv = null;
    target.mFansCentenGv = null;
    target.mMoreGv = null;
  }
}
