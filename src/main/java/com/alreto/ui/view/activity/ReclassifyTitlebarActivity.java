package com.alreto.ui.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.ui.view.fragment.ReclassifyFragment;
import com.alreto.util.ViewUtils;

/**
 * 二级分类商品页：标题为 "reclassify_name"，内容为 ReclassifyFragment(参数即本页的 extras，含 "reclassify_id")
 */
public class ReclassifyTitlebarActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_titlebar;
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
    protected void initViews() {
        // The extras must be present: the title comes from "reclassify_name", and the fragment
        // reads "reclassify_id" from the same bundle.
        Bundle extras = getIntent().getExtras();
        ViewUtils.applyTopPadding(this, findViewById(R.id.fl_title_bar), null);
        findViewById(R.id.iv_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_base_title_name)).setText(extras.getString("reclassify_name"));

        ReclassifyFragment fragment = new ReclassifyFragment();
        // The fragment gets the whole extras bundle as its arguments, so "reclassify_name" is also
        // there.
        fragment.setArguments(extras);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
    }
}
