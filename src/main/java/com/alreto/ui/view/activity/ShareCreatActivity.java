/*
 * Hosts ShareCreatFragment under a title bar with a back button. Setup waits for
 * ViewUtils.applyTopPadding to report a height; only then are the status bar, title and fragment
 * set up, in that order.
 */
package com.alreto.ui.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.ui.view.fragment.ShareCreatFragment;
import com.alreto.util.ViewUtils;

public class ShareCreatActivity extends BaseActivity {

    @BindView(R.id.fl_title_bar) FrameLayout mTitlebarFl;//titlebar root layout
    @BindView(R.id.iv_go_back) ImageButton mGoBackIv; //back icon
    @BindView(R.id.tv_base_title_name)TextView mColumnNameTv;//column name

    private ShareCreatFragment shareFragment;

    @Override protected int getLayoutId() {
        return R.layout.activity_base_titlebar;
    }

    @Override protected boolean isTitleBarVisible() {
        return true;
    }

    @Override protected int getStatusBarColorResId() {
        return 0;
    }

    @Override protected void initViews() {
        // Everything below runs from this callback rather than directly, so it happens after the
        // top padding has been applied.
        ViewUtils.applyTopPadding(this, mTitlebarFl, new ViewUtils.HeightListener() {
            @Override public void onHeightChanged(int height) {
                initStatusBar();
                initTitleViews();
                showShareFragment();
            }
        });
    }

    /**
     * init back button and title
     */
    private void initTitleViews() {
        mGoBackIv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ShareCreatActivity.this.finish();
            }
        });
        mColumnNameTv.setText("创建分享");
    }

    private void showShareFragment() {
        // The fragment is created once and reused, but each call adds it to fl_content in a new
        // transaction.
        if (shareFragment == null) shareFragment = new ShareCreatFragment();
        getSupportFragmentManager().beginTransaction()
            .add(R.id.fl_content, shareFragment)
            .commit();
    }
}
