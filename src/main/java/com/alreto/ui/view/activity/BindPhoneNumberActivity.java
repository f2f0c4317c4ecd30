package com.alreto.ui.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.api.UserPrefs;
import com.alreto.custom.CustomEditText;
import com.alreto.ui.contract.BindPhoneContract;
import com.alreto.ui.model.AppConfig;
import com.alreto.ui.presenter.BindPhonePresenter;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.util.CountdownHelper;
import com.alreto.util.EventBusUtils;
import com.alreto.util.PhoneInputUtils;
import com.alreto.util.PrefsUtils;
import com.alreto.util.ViewUtils;

import io.reactivex.disposables.Disposable;

/**
 * 微信登录后绑定手机号(与登录共用布局)；微信资料取自登录引导页保存的 WX_UID、uname、head_portrait，
 * 结果以 "login_status" 返回登录引导页
 */
public class BindPhoneNumberActivity extends BaseActivity implements BindPhoneContract.View {

    private CustomEditText mPhoneNumberEdit;
    private EditText mAuthCodeEdit;
    private EditText mInviteCodeEdit;
    private TextView mAuthCodeTv;
    private CheckBox mSendAuthCodeCbox;
    private View mWaitPbar;

    private BindPhonePresenter presenter;
    private Disposable authCodeCountdown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_and_register;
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
        mPhoneNumberEdit = findViewById(R.id.edit_phone_number);
        mAuthCodeEdit = findViewById(R.id.edit_auth_code);
        mInviteCodeEdit = findViewById(R.id.edit_invite_code);
        mAuthCodeTv = findViewById(R.id.tv_auth_code);
        mSendAuthCodeCbox = findViewById(R.id.checkbox_send_auth_code);
        mWaitPbar = findViewById(R.id.ll_wait_progress_bar);
        Button confirmBtn = findViewById(R.id.btn_confirm);

        ViewUtils.applyTopPadding(this, findViewById(R.id.fl_title_bar), null);
        //不带结果返回，引导页按 login_status 0 处理
        findViewById(R.id.iv_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This screen reuses the login layout, so login-only views are hidden and the texts are
        // switched to binding.
        findViewById(R.id.tv_base_title_name).setVisibility(View.GONE);
        findViewById(R.id.iv_phone_number_delete).setVisibility(View.GONE);
        findViewById(R.id.checkbox_agreement).setVisibility(View.GONE);
        findViewById(R.id.tv_agreement).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_type_name)).setText("绑定手机号");
        confirmBtn.setText("绑定");
        // Both start hidden. The checkbox appears once a code is requested, and the wait bar
        // appears while the bind is pending.
        mSendAuthCodeCbox.setVisibility(View.GONE);
        mWaitPbar.setVisibility(View.GONE);
        mInviteCodeEdit.setVisibility(View.VISIBLE);

        // Created before the listeners below, which call it.
        presenter = new BindPhonePresenter(this);
        PhoneInputUtils.bindPhoneFormatter(mPhoneNumberEdit);
        PhoneInputUtils.bindSubmitButtonStyle(this, mPhoneNumberEdit, mAuthCodeEdit, confirmBtn);

        /* 获取验证码 */
        mAuthCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = mPhoneNumberEdit.getText().toString();
                // The number is validated as typed and sent with whitespace removed. An invalid
                // number sends nothing and starts no countdown.
                if (PhoneInputUtils.validatePhoneNumber(number)) {
                    presenter.sendSmsCode(PhoneInputUtils.removeWhitespace(number));
                    mSendAuthCodeCbox.setVisibility(View.VISIBLE);
                    // Kept so onDestroy can dispose of the countdown when the screen closes.
                    authCodeCountdown = CountdownHelper.startCountdown(BindPhoneNumberActivity.this, mAuthCodeTv, mSendAuthCodeCbox);
                }
            }
        });

        /* 绑定 */
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = mPhoneNumberEdit.getText().toString();
                if (PhoneInputUtils.validatePhoneNumber(number)) {
                    mWaitPbar.setVisibility(View.VISIBLE);
                    //填了邀请码就一并提交
                    String inviteCode = mInviteCodeEdit.getText().toString().trim();
                    // An empty invite code is not sent. A non-empty one goes out as its own
                    // request before the bind request.
                    if (!TextUtils.isEmpty(inviteCode)) {
                        presenter.submitInviteCode(inviteCode);
                    }
                    // The auth code is trimmed, and the stored service token is sent along with
                    // the bind.
                    presenter.bindPhone(PhoneInputUtils.removeWhitespace(number), mAuthCodeEdit.getText().toString().trim(),
                            UserPrefs.getServiceToken(BindPhoneNumberActivity.this));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested on this screen.
        if (authCodeCountdown != null) {
            CountdownHelper.dispose(authCodeCountdown);
        }
    }

    @Override
    public String getWxToken() {
        return (String) PrefsUtils.getString(this, "WX_UID");
    }

    @Override
    public String getNickName() {
        return (String) PrefsUtils.getString(this, "uname");
    }

    @Override
    public String getLogo() {
        return (String) PrefsUtils.getString(this, "head_portrait");
    }

    @Override
    public void setCity(String city) {
        //城市没有地方显示
    }

    /**
     * The token and login flag are stored before the event is posted, so anything reacting to it
     * can already read them.
     */
    @Override
    public void setKeyword(String token) {
        PrefsUtils.putValue(this, "service_token", token);
        PrefsUtils.putValue(this, "is_logoin", "login");
        //通知任务页和个人中心已登录
        AppConfig config = AppConfig.getInstance();
        config.setFirstLaunch(true);
        config.setChannel(getNickName());
        EventBusUtils.post(config);
    }

    @Override
    public void setIndex(int status) {
        // Returns the server status under "login_status" with RESULT_OK and closes the screen,
        // whatever the status is.
        setResult(RESULT_OK, new Intent().putExtra("login_status", status));
        finish();
    }

    @Override
    public void load() {
        // The only place the wait bar is hidden again after a bind request.
        mWaitPbar.setVisibility(View.GONE);
    }
}
