/*
 * Hosts a fragment under a title bar. All setup waits for the height callback from
 * ViewUtils.applyTopPadding on the title bar. That callback sets up the status bar, makes the back
 * button finish the activity, sets the title from a string resource and adds a FootPrintFragment
 * into the content container. The layout comes from getLayoutId, and the three annotated fields
 * are filled by the matching view binding.
 */
package com.alreto.ui.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.ui.view.fragment.FootPrintFragment;
import com.alreto.util.ViewUtils;

public class FootPrintActivity extends BaseActivity{

    @BindView(R.id.fl_title_bar)
    FrameLayout mTitleBarFl;
    @BindView(R.id.iv_go_back)
    ImageButton mGoBackBtn;
    @BindView(R.id.tv_base_title_name)
    TextView mTitleNameTv;

    @Override
    protected void initViews() {
        // Nothing inside this callback runs until applyTopPadding reports a height, so the
        // fragment is added only after the title bar padding has been handled.
        ViewUtils.applyTopPadding(this, mTitleBarFl, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int height) {

                initStatusBar();

                mGoBackBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                mTitleNameTv.setText(getResources().getString(R.string.footer_print));
                showFootPrintFragment();
            }
        });
    }
    /**
     * Adds rather than replaces a new fragment in fl_content; commit schedules the transaction
     * instead of running it immediately.
     */
    public void showFootPrintFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, new FootPrintFragment()).commit();
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected int getStatusBarColorResId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_titlebar;
    }
}
