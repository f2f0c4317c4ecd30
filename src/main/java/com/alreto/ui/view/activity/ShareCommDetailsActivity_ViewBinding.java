/*
 * Connects ShareCommDetailsActivity's view fields to views in its layout and releases them again.
 * The one-argument constructor searches the window's decor view. The two-argument one looks up
 * each id under the given root, casts it and stores it in the matching field. unbind clears those
 * fields, and the binding can be used only once.
 */
package com.alreto.ui.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class ShareCommDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between binding and unbind; null afterwards marks the binding as spent.
     */
    private ShareCommDetailsActivity target;

    @UiThread
    public ShareCommDetailsActivity_ViewBinding(ShareCommDetailsActivity target) {
        // The decor view is the whole window hierarchy, so every id in the activity's layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareCommDetailsActivity_ViewBinding(ShareCommDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error that names the field when the id is absent or
        // the view has another type, so a layout change shows up here at bind time.
        target.mDialogRootFl = Utils.findRequiredViewAsType(source, R.id.fl_dialog_root, "field 'mDialogRootFl'", FrameLayout.class);
        target.mSelectRootLl = Utils.findRequiredViewAsType(source, R.id.ll_select_root, "field 'mSelectRootLl'", LinearLayout.class);
        target.mShareVp = Utils.findRequiredViewAsType(source, R.id.vp_share, "field 'mShareVp'", ViewPager.class);
        target.mGoodsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mGoodsNameTv'", TextView.class);
        target.mPurchasePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_purchase_price, "field 'mPurchasePriceTv'", TextView.class);
        target.mQuanTv = Utils.findRequiredViewAsType(source, R.id.tv_quan, "field 'mQuanTv'", TextView.class);
        target.mShareChildLl = Utils.findRequiredViewAsType(source, R.id.ll_share_child, "field 'mShareChildLl'", LinearLayout.class);
        target.mShareCloseIv = Utils.findRequiredViewAsType(source, R.id.iv_share_close, "field 'mShareCloseIv'", ImageView.class);
        target.mShareContentRootLl =
            Utils.findRequiredViewAsType(source, R.id.ll_share_content_root, "field 'mShareContentRootLl'", LinearLayout.class);
        target.mShareContentNameTv =
            Utils.findRequiredViewAsType(source, R.id.tv_share_content_name, "field 'mShareContentNameTv'", TextView.class);
        target.mShareOriginalPriceTv =
            Utils.findRequiredViewAsType(source, R.id.tv_share_original_price, "field 'mShareOriginalPriceTv'", TextView.class);
        target.mSharePurchasePriceTv =
            Utils.findRequiredViewAsType(source, R.id.tv_share_purchase_price, "field 'mSharePurchasePriceTv'", TextView.class);
        target.mShareCouponTv = Utils.findRequiredViewAsType(source, R.id.tv_share_cuopon, "field 'mShareCouponTv'", TextView.class);
        target.mSharecontentIv = Utils.findRequiredViewAsType(source, R.id.iv_share_content, "field 'mSharecontentIv'", ImageView.class);
        target.mQrCodeIv = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mQrCodeIv'", ImageView.class);
    }

    @CallSuper @Override public void unbind() {
        ShareCommDetailsActivity target = this.target;
        // A second call finds target already null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated call is detected even if clearing is
        // interrupted.
        this.target = null;

        // Dropping these references lets the views be released while the activity object may still
        // be alive.
        target.mDialogRootFl = null;
        target.mSelectRootLl = null;
        target.mShareVp = null;
        target.mGoodsNameTv = null;
        target.mPurchasePriceTv = null;
        target.mQuanTv = null;
        target.mShareChildLl = null;
        target.mShareCloseIv = null;
        target.mShareContentRootLl = null;
        target.mShareContentNameTv = null;
        target.mShareOriginalPriceTv = null;
        target.mSharePurchasePriceTv = null;
        target.mShareCouponTv = null;
        target.mSharecontentIv = null;
        target.mQrCodeIv = null;
    }
}
