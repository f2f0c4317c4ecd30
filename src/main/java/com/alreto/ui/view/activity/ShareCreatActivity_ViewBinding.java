/*
 * Connects ShareCreatActivity's three title-bar fields to views in its layout and clears them on
 * unbind. The views are found by id, from the decor view by default or from a given root.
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

public class ShareCreatActivity_ViewBinding implements Unbinder {
    private ShareCreatActivity target;

    @UiThread
    public ShareCreatActivity_ViewBinding(ShareCreatActivity target) {
        // Uses the window's decor view as the search root, so the title-bar ids are looked up
        // across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareCreatActivity_ViewBinding(ShareCreatActivity target, View source) {
        this.target = target;

        // Fails at bind time, naming the field, if an id is missing or its view has another type.
        target.mTitlebarFl = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'mTitlebarFl'", FrameLayout.class);
        target.mGoBackIv = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'mGoBackIv'", ImageButton.class);
        target.mColumnNameTv = Utils.findRequiredViewAsType(source, R.id.tv_base_title_name, "field 'mColumnNameTv'", TextView.class);
    }

    @CallSuper @Override public void unbind() {
        ShareCreatActivity target = this.target;
        // Throws on a second unbind, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebarFl = null;
        target.mGoBackIv = null;
        target.mColumnNameTv = null;
    }
}
