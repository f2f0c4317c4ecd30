package com.alreto.ui.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

/**
 * Binds the product details screen's views into CommodityDetailsActivity's fields and clears them again on unbind.
 */
public class CommodityDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind clears it, so a second call throws.
     */
    private CommodityDetailsActivity target;

    @UiThread
    public CommodityDetailsActivity_ViewBinding(CommodityDetailsActivity commodityDetailsActivity) {
        // Binds against the window's decor view, so the content view must already be set when this
        // runs.
        this(commodityDetailsActivity, commodityDetailsActivity.getWindow().getDecorView());
    }

    @UiThread
    public CommodityDetailsActivity_ViewBinding(CommodityDetailsActivity commodityDetailsActivity, View view) {
        this.target = commodityDetailsActivity;
        // findRequiredViewAsType throws if an id is missing from the layout or the view has a
        // different type. The layout must hold all fifteen ids.
        commodityDetailsActivity.mBackToTopFl = Utils.findRequiredViewAsType(view, R.id.fl_back_to_top, "field 'mBackToTopFl'", FrameLayout.class);
        commodityDetailsActivity.mBackToTopRbtn = Utils.findRequiredViewAsType(view, R.id.rbtn_back_to_top, "field 'mBackToTopRbtn'", RadioButton.class);
        commodityDetailsActivity.mBackToTopIv = Utils.findRequiredViewAsType(view, R.id.iv_back_to_top_bg, "field 'mBackToTopIv'", ImageView.class);
        commodityDetailsActivity.mTourDiyLl = Utils.findRequiredViewAsType(view, R.id.ll_tour_diy, "field 'mTourDiyLl'", LinearLayout.class);
        commodityDetailsActivity.mTourDiyTv = Utils.findRequiredViewAsType(view, R.id.tv_tour_diy, "field 'mTourDiyTv'", TextView.class);
        commodityDetailsActivity.mGoShoppingLl = Utils.findRequiredViewAsType(view, R.id.ll_go_shopping, "field 'mGoShoppingLl'", LinearLayout.class);
        commodityDetailsActivity.mGoShoppingTv = Utils.findRequiredViewAsType(view, R.id.tv_go_shopping, "field 'mGoShoppingTv'", TextView.class);
        commodityDetailsActivity.mTitlebarFl = Utils.findRequiredViewAsType(view, R.id.fl_titlebar, "field 'mTitlebarFl'", FrameLayout.class);
        commodityDetailsActivity.mTitlebarDetailsTypeLl = Utils.findRequiredViewAsType(view, R.id.ll_titlebar_details_type, "field 'mTitlebarDetailsTypeLl'", LinearLayout.class);
        commodityDetailsActivity.mRuleLl = Utils.findRequiredViewAsType(view, R.id.ll_rule, "field 'mRuleLl'", LinearLayout.class);
        commodityDetailsActivity.mGoBackIv = Utils.findRequiredViewAsType(view, R.id.iv_go_back, "field 'mGoBackIv'", ImageView.class);
        commodityDetailsActivity.mNetWorkBtn = Utils.findRequiredViewAsType(view, R.id.btn_refresh_network, "field 'mNetWorkBtn'", Button.class);
        commodityDetailsActivity.mNetWorkRootLl = Utils.findRequiredViewAsType(view, R.id.ll_network_root, "field 'mNetWorkRootLl'", LinearLayout.class);
        // Bound as a LinearLayout, so ll_wait_progress_bar in this layout must be one.
        commodityDetailsActivity.mWaitPbar = Utils.findRequiredViewAsType(view, R.id.ll_wait_progress_bar, "field 'mWaitPbar'", LinearLayout.class);
        commodityDetailsActivity.mListView = Utils.findRequiredViewAsType(view, R.id.listview, "field 'mListView'", ListView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        CommodityDetailsActivity commodityDetailsActivity = target;
        if (commodityDetailsActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, and the lines below null every bound field, so the activity
        // keeps no view references after unbind.
        target = null;
        commodityDetailsActivity.mBackToTopFl = null;
        commodityDetailsActivity.mBackToTopRbtn = null;
        commodityDetailsActivity.mBackToTopIv = null;
        commodityDetailsActivity.mTourDiyLl = null;
        commodityDetailsActivity.mTourDiyTv = null;
        commodityDetailsActivity.mGoShoppingLl = null;
        commodityDetailsActivity.mGoShoppingTv = null;
        commodityDetailsActivity.mTitlebarFl = null;
        commodityDetailsActivity.mTitlebarDetailsTypeLl = null;
        commodityDetailsActivity.mRuleLl = null;
        commodityDetailsActivity.mGoBackIv = null;
        commodityDetailsActivity.mNetWorkBtn = null;
        commodityDetailsActivity.mNetWorkRootLl = null;
        commodityDetailsActivity.mWaitPbar = null;
        commodityDetailsActivity.mListView = null;
    }
}
