/*
 * Binds NavClassifyFragment's search bar, search area and both category lists from its layout, and
 * nulls the same four fields on unbind so the fragment drops the old view tree.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class NavClassifyFragment_ViewBinding implements Unbinder {
    private NavClassifyFragment target;

    @UiThread
    public NavClassifyFragment_ViewBinding(NavClassifyFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error that names the quoted field if the id is absent from
        // source or the view has another type.
        target.mClassifySearchbarFl = Utils.findRequiredViewAsType(source, R.id.fl_classif_search_bar, "field 'mClassifySearchbarFl'", FrameLayout.class);
        target.mHomeSearchBackGround = Utils.findRequiredViewAsType(source, R.id.ll_home_searche_background, "field 'mHomeSearchBackGround'", LinearLayout.class);
        target.mClassifyLeftLv = Utils.findRequiredViewAsType(source, R.id.lv_classify_left, "field 'mClassifyLeftLv'", ListView.class);
        target.mClassifyRightLv = Utils.findRequiredViewAsType(source, R.id.lv_classify_right, "field 'mClassifyRightLv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NavClassifyFragment target = this.target;
        // After the first unbind target is null, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClassifySearchbarFl = null;
        target.mHomeSearchBackGround = null;
        target.mClassifyLeftLv = null;
        target.mClassifyRightLv = null;
    }
}
