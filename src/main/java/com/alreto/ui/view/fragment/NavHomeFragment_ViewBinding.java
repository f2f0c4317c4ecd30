/*
 * Binds NavHomeFragment's title bar, search area, tab strip, grid background, grid button and
 * goods pager from its layout. The constructor finds each id inside source and assigns it to the
 * fragment's field, cast to that field's type. unbind nulls all six fields, so the fragment stops
 * holding views from a destroyed layout.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;
import com.androidkun.xtablayout.XTabLayout;

public class NavHomeFragment_ViewBinding implements Unbinder {
    private NavHomeFragment target;

    @UiThread
    public NavHomeFragment_ViewBinding(NavHomeFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error that names the quoted field when the id is missing from
        // source or the view is of another type, so layout mismatches surface when binding.
        target.mHomeTitleBarLl = Utils.findRequiredViewAsType(source, R.id.ll_home_title_bar, "field 'mHomeTitleBarLl'", LinearLayout.class);
        target.mHomeSearchBackGround = Utils.findRequiredViewAsType(source, R.id.ll_home_searche_background, "field 'mHomeSearchBackGround'", LinearLayout.class);
        target.mXTabLayout = Utils.findRequiredViewAsType(source, R.id.xtablayout, "field 'mXTabLayout'", XTabLayout.class);
        target.mGridClassifyBackgroundFl = Utils.findRequiredViewAsType(source, R.id.fl_grid_classify_background, "field 'mGridClassifyBackgroundFl'", FrameLayout.class);
        target.mPrimaryClassificationBtn = Utils.findRequiredViewAsType(source, R.id.btn_reclassify, "field 'mPrimaryClassificationBtn'", ImageView.class);
        // This pager's id is the same widget_viewpager id that MyFansFragment binds, which is only
        // valid because each lookup searches its own source view.
        target.mGoodsListVp = Utils.findRequiredViewAsType(source, R.id.widget_viewpager, "field 'mGoodsListVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NavHomeFragment target = this.target;
        // The first unbind sets target to null, so any later call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHomeTitleBarLl = null;
        target.mHomeSearchBackGround = null;
        target.mXTabLayout = null;
        target.mGridClassifyBackgroundFl = null;
        target.mPrimaryClassificationBtn = null;
        target.mGoodsListVp = null;
    }
}
