/*
 * Shows the user's fan list by hosting a fan-list fragment under a title bar with a back button.
 * BaseActivity is given the layout, status-bar and title-bar settings through these overrides and
 * then calls initViews. The title bar and the fragment are set up only inside the top-padding
 * helper's height callback, so nothing is added before that callback runs. The fragment is created
 * lazily and kept in a field.
 */
package com.alreto.ui.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.ui.view.fragment.MyFansFragment;
import com.alreto.util.ViewUtils;

/**
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity {

    @BindView(R.id.fl_title_bar)
    FrameLayout mTitlebarFl;
    @BindView(R.id.iv_go_back)
    ImageView mGoBackIv;
    @BindView(R.id.tv_base_title_name)
    TextView mColumnNameTv;

    private MyFansFragment fansFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    protected int getStatusBarColorResId() {
        return 0;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected void initViews() {
        // The padding helper reports the title bar's new height through this listener; all
        // remaining setup is deferred into it.
        ViewUtils.applyTopPadding(this, mTitlebarFl, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int newHeight) {
                // Progress is shown here and hidden once the fragment has been added; the fragment's
                // lists show their own loading.
                MyFansActivity.this.showLoading();
                setupTitleBar();
                showFansFragment();
                MyFansActivity.this.hideLoading();
            }
        });
    }

    private void setupTitleBar(){
        mGoBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes the activity; there is no result to return.
                MyFansActivity.this.finish();
            }
        });
        mColumnNameTv.setText("我的粉丝");
    }

    /**
     * The cached instance is reused, but each call still commits a new add of it into fl_content.
     */
    private void showFansFragment(){
        if(fansFragment == null){
            fansFragment = new MyFansFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content,fansFragment).commit();
    }
}
