/*
 * Fills FootPrintActivity's three view fields with views found by id, and clears them again. The
 * one-argument constructor searches the activity window's decor view; the two-argument one
 * searches the given view. Utils.findRequiredViewAsType throws when a view is missing or has the
 * wrong type, naming the field in its message. unbind nulls each field and can run only once per
 * binding.
 */
package com.alreto.ui.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class FootPrintActivity_ViewBinding implements Unbinder {
    private FootPrintActivity activity;

    @UiThread
    public FootPrintActivity_ViewBinding(FootPrintActivity target) {
        // The decor view is the root of the whole window, so the layout must already be set when
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FootPrintActivity_ViewBinding(FootPrintActivity target, View source) {
        this.activity = target;

        target.mTitleBarFl = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'mTitleBarFl'", FrameLayout.class);
        target.mGoBackBtn = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'mGoBackBtn'", ImageButton.class);
        target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.tv_base_title_name, "field 'mTitleNameTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FootPrintActivity target = this.activity;
        // The first unbind clears this reference, so a second call fails here instead of silently
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.mTitleBarFl = null;
        target.mGoBackBtn = null;
        target.mTitleNameTv = null;
    }
}
