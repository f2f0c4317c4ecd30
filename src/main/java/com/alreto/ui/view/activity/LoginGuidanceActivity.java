/*
 * Entry screen that offers WeChat sign-in, account login and registration, and closes itself once
 * one of them reports success. WeChat authorization goes through ShareHelper; its callback stores
 * nickname, uid and avatar in preferences and hands the uid and name to a ProfileFieldPresenter.
 * That presenter answers through onBindSuccess, onSuccess or onFailure, and onFailure opens phone
 * binding. Login, register and phone binding are started for a result, and onActivityResult reads
 * a login_status extra to either finish or drop the wait overlay. setLoading both shows the
 * overlay and makes it swallow touches while shown.
 */
package com.alreto.ui.view.activity;

import io.reactivex.functions.Consumer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.model.AppConfig;
import com.alreto.ui.contract.PasswordContract;
import com.alreto.ui.presenter.ProfileFieldPresenter;
import com.alreto.util.ActivityUtils;
import com.alreto.util.ClickHelper;
import com.alreto.util.EventBusUtils;
import com.alreto.util.PrefsUtils;
import com.alreto.util.ShareHelper;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.Logger;
import com.alreto.util.log.ToastHelper;
import com.alreto.ui.view.base.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginGuidanceActivity extends BaseActivity implements PasswordContract.PasswordView {
    /**
     * Request codes for the three screens started for a result; onActivityResult treats all three
     * the same way.
     */
    private static final int REQUEST_LOGIN = 10000;
    private static final int REQUEST_REGISTER = 10001;
    private static final int REQUEST_BIND_PHONE = 10002;

    @BindView(R.id.ll_wait_progress_bar) LinearLayout mWaitProgressBarLl;
    @BindView(R.id.fl_title_bar)        FrameLayout  mTitleBarFl;
    @BindView(R.id.iv_go_back)          ImageButton   mGoBackIvbtn;
    @BindView(R.id.tv_base_title_name)  TextView      mTitleNameTv;
    @BindView(R.id.rbtn_wx_login)       Button        mWxLoginBtn;
    @BindView(R.id.btn_login)           Button        mLoginBtn;
    @BindView(R.id.btn_register)        Button        mRegisterBtn;

    private ProfileFieldPresenter presenter;
    /**
     * Filled lazily from AppConfig.getInstance() on the first onBindSuccess.
     */
    private AppConfig userInfo;

    @Override
    protected void initViews() {
        mGoBackIvbtn.setOnClickListener(v -> finish());

        mTitleNameTv.setVisibility(View.GONE);

        // Status bar setup, hiding the overlay and wiring the buttons all happen from this
        // callback rather than directly in initViews.
        ViewUtils.applyTopPadding(this, mTitleBarFl, (height) -> {
            initStatusBar();
            hideWaitBar();
            setupListeners();
        });
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_guidance;
    }

    @Override
    protected int getStatusBarColorResId() {
        return 0;
    }

    @SuppressLint("CheckResult")
    private void setupListeners() {
        // The guard means repeated setup reuses one presenter, which the WeChat callback below
        // calls.
        if (presenter == null) presenter = new ProfileFieldPresenter(this);

        // 微信授权登录
        ClickHelper.observeClicks(mWxLoginBtn)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The overlay is shown before authorization starts; onError and onCancel
                        // hide it, while a completed authorization leaves it up for the
                        // presenter's answer.
                        setLoading(true);
                        ShareHelper.fetchUserInfo(LoginGuidanceActivity.this, new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Logger.error("授权开始回调");
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                Logger.error("登陆成功");
                                String gender = map.get("gender");
                                String iconurl = map.get("iconurl");
                                String accessToken = map.get("accessToken");
                                String openid = map.get("openid");
                                String uid = map.get("uid");
                                String name = map.get("name");
                                Logger.error("用户唯一标识Openid: " + openid);
                                Logger.error("用户唯一标识uid: " + uid);
                                Logger.error("用户昵称: " + name);
                                Logger.error("用户性别: " + gender);
                                Logger.error("用户头像: " + iconurl);
                                // Only whether a token arrived is logged, never its value.
                                Logger.error("用户Token: " + (accessToken != null ? "******" : "null"));

                                // head_portrait saved here is read back in onBindSuccess to set
                                // the config's privacy url.
                                PrefsUtils.putValue(LoginGuidanceActivity.this, "uname", name);
                                PrefsUtils.putValue(LoginGuidanceActivity.this, "WX_UID", uid);
                                PrefsUtils.putValue(LoginGuidanceActivity.this, "head_portrait", iconurl);
                                // The WeChat uid and nickname go to the presenter, which answers
                                // through onBindSuccess or onFailure.
                                presenter.updateProfile("wx_token", uid, name);
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                Logger.error("登陆失败: " + throwable.getMessage());
                                ToastHelper.showToast(throwable.getMessage());
                                // Only touches the overlay if its field is still bound.
                                if (mWaitProgressBarLl != null) setLoading(false);
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                Logger.error("登陆取消");
                                if (mWaitProgressBarLl != null) setLoading(false);
                            }
                        });
                    }
                });

        // 账号登录
        ClickHelper.observeClicks(mLoginBtn)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setLoading(true);
                        // The overlay stays up until onActivityResult sees the login screen's
                        // result.
                        ActivityUtils.startActivityForResult(LoginGuidanceActivity.this, LoginActivity.class, null, REQUEST_LOGIN);
                    }
                });

        // 账号注册
        ClickHelper.observeClicks(mRegisterBtn)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        setLoading(true);
                        ActivityUtils.startActivityForResult(LoginGuidanceActivity.this, RegisterActivity.class, null, REQUEST_REGISTER);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is first passed to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        Bundle extras = data != null ? data.getExtras() : null;
        // A missing intent or missing extras count as status 0, which hides the overlay.
        int loginStatus = extras != null ? extras.getInt("login_status") : 0;
        if (requestCode == REQUEST_LOGIN || requestCode == REQUEST_REGISTER || requestCode == REQUEST_BIND_PHONE) {
            // Status 1 closes this screen; any status other than 0 or 1 leaves the overlay as it
            // is.
            if (loginStatus == 1) {
                finish();
            } else if (loginStatus == 0) {
                setLoading(false);
            }
        }
    }

    /**
     * Called from the setup callback so the overlay starts hidden.
     */
    private void hideWaitBar() {
        setLoading(false);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setLoading(final boolean loading) {
        // The touch listener returns the loading flag, so while the overlay is visible it consumes
        // touches and blocks the screen below; when hidden it passes them on.
        mWaitProgressBarLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return loading;
            }
        });
        mWaitProgressBarLl.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindSuccess(String token, String name) {
        // Stores the token returned by the presenter and overwrites uname with the name it
        // returns.
        PrefsUtils.putValue(this, "service_token", token);
        PrefsUtils.putValue(this, "uname", name);
        PrefsUtils.putValue(this, "is_logoin", "login");

        // The shared config, which the presenter posts with firstLaunch set to true.
        if (userInfo == null) userInfo = AppConfig.getInstance();
        // The bound name goes into the config's channel and the stored avatar url into its privacy
        // url.
        userInfo.setChannel(name);
        userInfo.setPrivacyUrl((String) PrefsUtils.getString(this, "head_portrait"));
    }

    @Override
    public void onSuccess() {
        // 微信登录成功，关闭引导页
        finish();
    }

    @Override
    public void onFailure() {
        // A failed profile update sends the user to phone binding; its result returns under
        // REQUEST_BIND_PHONE and is handled like login.
        ActivityUtils.startActivityForResult(this, BindPhoneNumberActivity.class, null, REQUEST_BIND_PHONE);
    }

    @Override
    public void showError() {
        super.showError();
    }

    /**
     * Empty, as are the other list-style view callbacks below.
     */
    @Override
    public void showEmptyView() {}

    @Override
    public void hideLoading() {}

    @Override
    public void onRefresh() {}

    @Override
    public void onLoadMore() {}

    @Override
    public boolean isNetworkAvailable() {
        // Always reports no network to whatever caller asks through the view contract.
        return false;
    }
}
