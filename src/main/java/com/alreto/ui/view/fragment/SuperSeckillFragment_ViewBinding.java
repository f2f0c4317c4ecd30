/*
 * Binds the two views the fragment uses: the constructor looks up the tab strip and the pager in
 * the source view by id and assigns them to the target's fields, failing if either is missing or
 * of the wrong type, and unbind later sets both fields back to null.
 */
package com.alreto.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;
import com.alreto.custom.CustomHorizontalScroll;

public class SuperSeckillFragment_ViewBinding implements Unbinder {
    private SuperSeckillFragment target;

    @UiThread
    public SuperSeckillFragment_ViewBinding(SuperSeckillFragment target, View source) {
        this.target = target;

        target.mSeckillHscroll = Utils.findRequiredViewAsType(source, R.id.hscroll_seckill, "field 'mSeckillHscroll'", CustomHorizontalScroll.class);
        target.mSeckillVp = Utils.findRequiredViewAsType(source, R.id.vp_seckill, "field 'mSeckillVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuperSeckillFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSeckillHscroll = null;
        target.mSeckillVp = null;
    }
}
