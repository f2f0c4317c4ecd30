package com.alreto.ui.view.activity;

import android.view.View;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.ui.model.AppConfig;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.util.AlibcHelper;
import com.alreto.util.CacheUtils;
import com.alreto.util.EventBusUtils;
import com.alreto.util.PrefsUtils;
import com.alreto.util.ShareHelper;
import com.alreto.util.ViewUtils;

/**
 * 设置：清理缓存、退出登录
 */
public class SettingsActivity extends BaseActivity {

    private TextView mCacheSizeTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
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
        ViewUtils.applyTopPadding(this, findViewById(R.id.fl_title_bar), null);
        findViewById(R.id.iv_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_base_title_name)).setText("设置");

        mCacheSizeTv = findViewById(R.id.tv_cache_size);
        showCacheSize();
        findViewById(R.id.ll_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is read again after clearing so the label shows what is left.
                CacheUtils.clearCache(SettingsActivity.this);
                showCacheSize();
            }
        });

        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void showCacheSize() {
        // If reading the size fails, it is only logged and the label keeps its previous text.
        try {
            mCacheSizeTv.setText(CacheUtils.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除登录信息，取消微信、淘宝授权，再通知任务页(销毁网页)和个人中心(显示未登录)
     */
    private void logout() {
        // Includes every key RegisterActivity.setToken writes, plus the avatar and WeChat id.
        for (String key : new String[]{"service_token", "is_logoin", "uname", "head_portrait", "WX_UID"}) {
            PrefsUtils.remove(this, key);
        }
        ShareHelper.logout(this);
        AlibcHelper.logoutDefault();
        AppConfig config = AppConfig.getInstance();
        // The AppConfig singleton itself is the event, so subscribers receive it with firstLaunch
        // already set to false.
        config.setFirstLaunch(false);
        EventBusUtils.post(config);
        // Finishes only after the event is posted.
        finish();
    }
}
