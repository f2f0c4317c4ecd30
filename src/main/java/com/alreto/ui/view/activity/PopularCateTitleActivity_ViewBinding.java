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

/**
 * Binds the title bar, back button and title text of PopularCateTitleActivity.
 */
public class PopularCateTitleActivity_ViewBinding implements Unbinder {
    private PopularCateTitleActivity target;

    @UiThread
    public PopularCateTitleActivity_ViewBinding(PopularCateTitleActivity popularCateTitleActivity) {
        // Binds against the decor view, so the content view must be set before this runs.
        this(popularCateTitleActivity, popularCateTitleActivity.getWindow().getDecorView());
    }

    @UiThread
    public PopularCateTitleActivity_ViewBinding(PopularCateTitleActivity popularCateTitleActivity, View view) {
        this.target = popularCateTitleActivity;
        popularCateTitleActivity.mTitleBarFl = Utils.findRequiredViewAsType(view, R.id.fl_title_bar, "field 'mTitleBarFl'", FrameLayout.class);
        // Bound as an ImageButton, so iv_go_back in this layout must be an ImageButton. A missing
        // id or other type throws.
        popularCateTitleActivity.mGoBackIv = Utils.findRequiredViewAsType(view, R.id.iv_go_back, "field 'mGoBackIv'", ImageButton.class);
        popularCateTitleActivity.mColumnNameTv = Utils.findRequiredViewAsType(view, R.id.tv_base_title_name, "field 'mColumnNameTv'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        PopularCateTitleActivity popularCateTitleActivity = target;
        // target is null after the first unbind, so calling it again throws.
        if (popularCateTitleActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        popularCateTitleActivity.mTitleBarFl = null;
        popularCateTitleActivity.mGoBackIv = null;
        popularCateTitleActivity.mColumnNameTv = null;
    }
}
