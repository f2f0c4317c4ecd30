/*
 * Fills InviteFansActivity's eight view fields with views found by id, and clears them again. The
 * one-argument constructor searches the activity window's decor view; the two-argument one
 * searches the given view. Utils.findRequiredViewAsType throws when a view is missing or has the
 * wrong type, naming the field in its message.
 */
package com.alreto.ui.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class InviteFansActivity_ViewBinding implements Unbinder {
    private InviteFansActivity activity;

    @UiThread
    public InviteFansActivity_ViewBinding(InviteFansActivity target) {
        // Uses the whole window as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteFansActivity_ViewBinding(InviteFansActivity target, View source) {
        this.activity = target;

        // Each lookup casts to the declared field type, so the layout's view types must match, for
        // example a ViewPager for viewpager.
        target.mWaitProgressbarLl = Utils.findRequiredViewAsType(source, R.id.ll_wait_progress_bar, "field 'mWaitProgressbarLl'", LinearLayout.class);
        target.mTitleBarFl = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'mTitleBarFl'", FrameLayout.class);
        target.mGoBackIv = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'mGoBackIv'", ImageView.class);
        target.mColumnNameTv = Utils.findRequiredViewAsType(source, R.id.tv_base_title_name, "field 'mColumnNameTv'", TextView.class);
        target.mViewPagerFl = Utils.findRequiredViewAsType(source, R.id.Fl_vp, "field 'mViewPagerFl'", FrameLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mShareUrlBtn = Utils.findRequiredViewAsType(source, R.id.btn_share_url, "field 'mShareUrlBtn'", Button.class);
        target.mSharePictureBtn = Utils.findRequiredViewAsType(source, R.id.btn_share_picture, "field 'mSharePictureBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteFansActivity target = this.activity;
        // After the first unbind the reference is null, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        // Nulling every field drops the activity's references to the views once the binding ends.
        target.mWaitProgressbarLl = null;
        target.mTitleBarFl = null;
        target.mGoBackIv = null;
        target.mColumnNameTv = null;
        target.mViewPagerFl = null;
        target.mViewPager = null;
        target.mShareUrlBtn = null;
        target.mSharePictureBtn = null;
    }
}
