/*
 * Binds MyFansFragment's tab strip, pager and two level text views from its layout, and nulls
 * those four fields again on unbind.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;
import com.androidkun.xtablayout.XTabLayout;

public class MyFansFragment_ViewBinding implements Unbinder {
    private MyFansFragment target;

    @UiThread
    public MyFansFragment_ViewBinding(MyFansFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error that names the quoted field when the id is missing or
        // the view has a different type.
        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", XTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.widget_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mLeveLowTv = Utils.findRequiredViewAsType(source, R.id.tv_leve_low, "field 'mLeveLowTv'", TextView.class);
        target.mLeveHeightTv = Utils.findRequiredViewAsType(source, R.id.tv_leve_height, "field 'mLeveHeightTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFansFragment target = this.target;
        // Once target is null the bindings are gone, so a repeated unbind throws rather than
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTablayout = null;
        target.mViewPager = null;
        target.mLeveLowTv = null;
        target.mLeveHeightTv = null;
    }
}
