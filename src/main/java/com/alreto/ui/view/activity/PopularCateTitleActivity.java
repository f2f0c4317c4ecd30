/*
 * Shows one channel's content under a title bar. The fragment is chosen by matching the
 * "channel_name" intent extra against channel-name string resources. The whole extras bundle is
 * both the source of that name and the arguments given to the chosen fragment. Setup waits for the
 * top-padding helper's height callback, which sets the title, adds the fragment and hides the
 * loading shown at the start of initViews.
 */
package com.alreto.ui.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.ui.view.fragment.PinkageFragment;
import com.alreto.ui.view.fragment.PopularCateFragment;
import com.alreto.ui.view.fragment.PopularFragment;
import com.alreto.ui.view.fragment.SessionFragment;
import com.alreto.ui.view.fragment.SuperSeckillFragment;
import com.alreto.util.ViewUtils;

public class PopularCateTitleActivity extends BaseActivity {

    @BindView(R.id.fl_title_bar)
    FrameLayout mTitleBarFl;
    @BindView(R.id.iv_go_back)
    ImageButton mGoBackIv;
    @BindView(R.id.tv_base_title_name)
    TextView mColumnNameTv;

    /**
     * Intent extras read in initViews; they must be present, because getString is called on them
     * directly.
     */
    private Bundle arguments;
    /**
     * The raw channel name, used both as the title text and as the fragment selector.
     */
    private String channelName;

    /**
     * Each fragment field is filled at most once, which keeps the same channel fragment from being
     * added twice.
     */
    private SuperSeckillFragment superSeckillFragment;
    private PopularFragment popularFragment;
    private PinkageFragment pinkageFragment;
    private SessionFragment sessionFragment;
    private PopularCateFragment popularCateFragment;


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
        showLoading();
        arguments = getIntent().getExtras();
        channelName = arguments.getString("channel_name");
        ViewUtils.applyTopPadding(this, mTitleBarFl, new ViewUtils.HeightListener() {
            @SuppressLint("CommitTransaction")
            @Override
            public void onHeightChanged(int newHeight) {
                setupTitleBar();
                showChannelFragment();
                hideLoading();
            }
        });
    }

    // picks the content fragment matching the channel name passed in the extras
    private void showChannelFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Matching compares against resource strings, so the extra must carry exactly that text;
        // for example, the channel_popularity value selects PopularFragment.
        if(getResources().getString(R.string.channel_super_seckill).equals(channelName)){
            if(superSeckillFragment == null){
                superSeckillFragment = new SuperSeckillFragment();
                superSeckillFragment.setArguments(arguments);
                transaction.add(R.id.fl_content,superSeckillFragment);
            }
        }else if(getResources().getString(R.string.channel_popularity).equals(channelName)){
            if(popularFragment == null){
                popularFragment = new PopularFragment();
                popularFragment.setArguments(arguments);
                transaction.add(R.id.fl_content,popularFragment);
            }
        }else if(getResources().getString(R.string.channel_pinkage).equals(channelName)){
            if(pinkageFragment == null){
                pinkageFragment = new PinkageFragment();
                pinkageFragment.setArguments(arguments);
                transaction.add(R.id.fl_content,pinkageFragment);
            }
        }else if(getResources().getString(R.string.channel_tqg_or_jhs).equals(channelName)){
            if(sessionFragment == null){
                sessionFragment = new SessionFragment();
                sessionFragment.setArguments(arguments);
                transaction.add(R.id.fl_content, sessionFragment);
            }
        }else if(getResources().getString(R.string.channel_brand_list).equals(channelName) ||
                getResources().getString(R.string.channel_overseas).equals(channelName) ||
                getResources().getString(R.string.channel_today_new).equals(channelName) ||
                getResources().getString(R.string.channel_super_province).equals(channelName)){
            if(popularCateFragment == null){
                popularCateFragment = new PopularCateFragment();
                popularCateFragment.setArguments(arguments);
                transaction.add(R.id.fl_content,popularCateFragment);
            }
        }
        // A name that matches no resource, or a fragment that was already created, leaves the
        // transaction empty; it is still committed.
        transaction.commit();
    }


    private void setupTitleBar() {
        mGoBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopularCateTitleActivity.this.finish();
            }
        });
        // The title shows the raw extra, the same text that selected the fragment.
        mColumnNameTv.setText(channelName);
    }
}
