/*
 * Hosts the navigation fragment under a title bar whose text can be replaced at runtime by any
 * String posted on the event bus. As on the other title-bar screens, work waits for the
 * top-padding helper's height callback. That callback wires the back button, sets the default
 * title from resources, adds the fragment, and only then registers this activity with the event
 * bus. Title events posted before that callback are therefore not received.
 */
package com.alreto.ui.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.ui.view.fragment.NavNoSingleFragment;
import com.alreto.util.EventBusUtils;
import com.alreto.util.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoSingleActivity extends BaseActivity {

    @BindView(R.id.fl_title_bar)
    FrameLayout mTitleBarFl;
    @BindView(R.id.iv_go_back)
    ImageButton mGoBackIv;
    @BindView(R.id.tv_base_title_name)
    TextView mColumnNameTv;

    private NavNoSingleFragment navFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_titlebar;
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
        ViewUtils.applyTopPadding(this, mTitleBarFl, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int newHeight) {
                NoSingleActivity.this.showLoading();
                setupTitleBar();
                showNavFragment();
                NoSingleActivity.this.hideLoading();
                // Registering after setupTitleBar means an incoming title cannot be overwritten by
                // the default title.
                EventBusUtils.register(NoSingleActivity.this);
            }
        });
    }

    /**
     * Receives every String event posted on the bus, on the posting thread; because it writes to a
     * TextView, posters must be on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void updateTitleName(String title){
        mColumnNameTv.setText(title);
    }

    private void setupTitleBar() {
        mGoBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the base class's goBack rather than finish.
                NoSingleActivity.this.goBack();
            }
        });
        mColumnNameTv.setText(getResources().getString(R.string.nav_no_single));
    }

    private void showNavFragment() {
        if (navFragment == null) {
            navFragment = new NavNoSingleFragment();
        }
        // The cached fragment is reused, but each call commits a new add into fl_content.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, navFragment).commit();
    }

}
