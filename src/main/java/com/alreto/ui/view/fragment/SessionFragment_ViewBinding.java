/*
 * Assigns SessionFragment's five view fields from views found by id under a source view, and sets
 * them back to null in unbind. The source must be the inflated layout; each lookup fails if the id
 * is absent or the view is of another type.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;
import com.alreto.custom.StickyNavLayout;
import com.androidkun.xtablayout.XTabLayout;

public class SessionFragment_ViewBinding implements Unbinder {
    private SessionFragment target;

    @UiThread
    public SessionFragment_ViewBinding(SessionFragment target, View source) {
        this.target = target;

        target.mJhsBtn = Utils.findRequiredViewAsType(source, R.id.btn_jhs, "field 'mJhsBtn'", Button.class);
        target.mTqgBtn = Utils.findRequiredViewAsType(source, R.id.btn_tqg, "field 'mTqgBtn'", Button.class);
        target.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.sticky_session, "field 'mStickyNavLayout'", StickyNavLayout.class);
        target.mSessionTab = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mSessionTab'", XTabLayout.class);
        target.mSessionVp = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mSessionVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SessionFragment target = this.target;
        // Because target is cleared first, a second unbind throws instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once this runs the fragment's view fields are null, so styleButton, currentChildFragment
        // and similar code must not run until the views are bound again.
        target.mJhsBtn = null;
        target.mTqgBtn = null;
        target.mStickyNavLayout = null;
        target.mSessionTab = null;
        target.mSessionVp = null;
    }
}
