/*
 * Order-management screen: a tab bar above a ViewPager of order-list fragments, with the tab set
 * supplied through OrderStatusPresenter. initViews creates the presenter once. After the
 * top-padding helper reports a height, it sets up the title bar and the pager adapter and then
 * asks the presenter to load the tabs. setupPages, setTabTitles and createOrderFragment are this
 * screen's side of the OrderListView contract. Share events on the event bus open a share dialog,
 * and activity results are forwarded to the Umeng share SDK.
 */
package com.alreto.ui.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.contract.OrderListContract;
import com.alreto.ui.model.ShareInfo;
import com.alreto.ui.model2.OrderDetailResponse;
import com.alreto.ui.presenter.OrderStatusPresenter;
import com.alreto.ui.view.adapter.TabFragmentAdapter;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.ui.view.base.BaseListFragment;
import com.alreto.ui.view.fragment.DialogShareWxFragment;
import com.alreto.ui.view.fragment.ListOrderFragment;
import com.alreto.util.EventBusUtils;
import com.alreto.util.ViewUtils;
import com.androidkun.xtablayout.XTabLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单管理
 */
public class OrderManageActivity extends BaseActivity implements OrderListContract.OrderListView {
    @BindView(R.id.fl_title_bar)
    FrameLayout mTitleBarFl;
    @BindView(R.id.iv_go_back)
    ImageView mGoBackIv;
    @BindView(R.id.tv_base_title_name)
    TextView mColumnNameTv;
    @BindView(R.id.xtablayout)
    XTabLayout mTabLayout;
    @BindView(R.id.vp_order)
    ViewPager mOrderVp;

    /**
     * Created lazily in setupViewPager and filled by setupPages; it stays null until the height
     * callback has run.
     */
    private TabFragmentAdapter pagerAdapter;
    private OrderStatusPresenter presenter;
    private ShareInfo shareData;
    /**
     * Set by each share event and cleared once the dialog is shown; shareToWeixin does nothing
     * while it is false.
     */
    private boolean pendingShare;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_manage;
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
        // Kept across repeated initViews calls so one presenter serves the activity.
        if (presenter == null) {
            presenter = new OrderStatusPresenter(this);
        }
        ViewUtils.applyTopPadding(this, mTitleBarFl, new ViewUtils.HeightListener() {
            @SuppressLint("CommitTransaction")
            @Override
            public void onHeightChanged(int newHeight) {
                OrderManageActivity.this.showLoading();
                setupTitleBar();
                // The adapter must exist before loadStatusTabs delivers data to setupPages,
                // which dereferences it.
                setupViewPager();
                presenter.loadStatusTabs();
            }
        });
        // Registration happens immediately, outside the height callback, so share events can
        // arrive before the tabs exist.
        EventBusUtils.register(this);
    }

    /**
     * Satisfies the view contract by delegating to BaseActivity's loading indicator.
     */
    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's share API needs activity results forwarded to it to complete share flows that
        // come back through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread because it shows a dialog; it arms pendingShare and then consumes it
     * at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareEvent(OrderDetailResponse.OrderDetailData.OrderShareInfo info) {
        pendingShare = true;
        shareToWeixin(info);
    }

    /**
     * Requires setupViewPager to have run first. Titles and fragments are handed to the adapter
     * before it is notified, so the pager redraws with both. The loading indicator shown in the
     * height callback is hidden here.
     */
    @Override
    public void setupPages(ArrayList<String> titles, ArrayList<BaseListFragment> fragments) {
        pagerAdapter.setTitles(titles);
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
        hideLoading();
    }

    @Override
    public void showEmptyView() {
        // do nothing
    }

    @Override
    public void setTabTitles(List<String> titles) {
        // The tab layout is told to lay out one tab per title; for example, three titles give
        // three tabs.
        mTabLayout.setxTabDisplayNum(titles.size());
        // Tabs take their titles from the pager adapter, so setupPages should come first.
        mTabLayout.setupWithViewPager(mOrderVp);
    }

    /**
     * The tab index reaches the fragment only as the "position" int in its arguments bundle; for
     * example, position 2 is stored under that key.
     */
    @Override
    public ListOrderFragment createOrderFragment(int position) {
        ListOrderFragment fragment = new ListOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showError() {
    }

    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    private void setupTitleBar() {
        mGoBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderManageActivity.this.finish();
            }
        });
        mColumnNameTv.setText("订单");
    }

    /**
     * The adapter is reused if it exists, but each call adds another page-change listener, whose
     * methods are all empty.
     */
    private void setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        }
        mOrderVp.setAdapter(pagerAdapter);
        mOrderVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Guarded by pendingShare, so the dialog opens once per event. The ShareInfo object is reused
     * across shares and overwritten field by field, with the poster cleared to null.
     */
    private void shareToWeixin(OrderDetailResponse.OrderDetailData.OrderShareInfo info) {
        if (pendingShare) {
            DialogShareWxFragment shareDialog = DialogShareWxFragment.getInstance();
            if (shareData == null) {
                shareData = new ShareInfo();
            }
            shareData.setPoster(null);
            shareData.setTitle(info.getShareUrl());
            shareData.setLink(info.getTitle());
            shareData.setImageUrl(info.getContent());
            shareData.setShareText(info.getLogo());

            // hand the share content to the dialog before showing it
            EventBusUtils.postSticky(shareData);
            // The post above is sticky, so the content stays on the bus for a receiver that
            // registers after the dialog is shown.
            shareDialog.show(getSupportFragmentManager(), DialogShareWxFragment.tag);
            // Clearing the flag means a later call without a new event shows nothing.
            pendingShare = false;
        }
    }
}
