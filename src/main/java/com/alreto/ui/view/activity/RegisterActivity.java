package com.alreto.ui.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.custom.CustomEditText;
import com.alreto.ui.contract.TabContract;
import com.alreto.ui.model.AppConfig;
import com.alreto.ui.presenter.PhoneBindPresenter;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.util.CountdownHelper;
import com.alreto.util.PhoneInputUtils;
import com.alreto.util.PrefsUtils;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.ToastHelper;

import io.reactivex.disposables.Disposable;

/**
 * 手机号 + 验证码注册(与登录共用布局，显示用户协议)；结果以 "login_status" 返回登录引导页
 */
public class RegisterActivity extends BaseActivity implements TabContract.TabView {

    private CustomEditText mPhoneNumberEdit;
    private EditText mAuthCodeEdit;
    private TextView mAuthCodeTv;
    private CheckBox mSendAuthCodeCbox;
    private CheckBox mAgreementCbox;
    private Button mConfirmBtn;
    private View mWaitPbar;

    private PhoneBindPresenter presenter;
    /**
     * Null until the first code request, and replaced on each later request; onDestroy disposes
     * whatever it holds then.
     */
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
        mAuthCodeTv = findViewById(R.id.tv_auth_code);
        mSendAuthCodeCbox = findViewById(R.id.checkbox_send_auth_code);
        mAgreementCbox = findViewById(R.id.checkbox_agreement);
        mConfirmBtn = findViewById(R.id.btn_confirm);
        mWaitPbar = findViewById(R.id.ll_wait_progress_bar);

        ViewUtils.applyTopPadding(this, findViewById(R.id.fl_title_bar), null);
        //不带结果返回，引导页按 login_status 0 处理
        findViewById(R.id.iv_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_base_title_name).setVisibility(View.GONE);
        findViewById(R.id.iv_phone_number_delete).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_type_name)).setText("注册");
        mConfirmBtn.setText("注册");
        mSendAuthCodeCbox.setVisibility(View.GONE);
        mWaitPbar.setVisibility(View.GONE);

        presenter = new PhoneBindPresenter(this);
        PhoneInputUtils.bindPhoneFormatter(mPhoneNumberEdit);
        PhoneInputUtils.bindSubmitButtonStyle(this, mPhoneNumberEdit, mAuthCodeEdit, mConfirmBtn);
        mAgreementCbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PhoneInputUtils.setCheckBoxState(RegisterActivity.this, mAgreementCbox, isChecked);
            }
        });

        /* 获取验证码 */
        mAuthCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = mPhoneNumberEdit.getText().toString();
                // Only a number that passes validation sends a request, shows the checkbox and
                // starts the countdown; otherwise a tap does nothing here.
                if (PhoneInputUtils.validatePhoneNumber(number)) {
                    // The number is sent without whitespace, the same form used for registration
                    // and stored as the user name.
                    presenter.sendSmsCode(PhoneInputUtils.removeWhitespace(number));
                    mSendAuthCodeCbox.setVisibility(View.VISIBLE);
                    // The countdown drives both the code text and the checkbox that was just made
                    // visible.
                    authCodeCountdown = CountdownHelper.startCountdown(RegisterActivity.this, mAuthCodeTv, mSendAuthCodeCbox);
                }
            }
        });

        /* 注册 */
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is checked before the number, so an unchecked box blocks
                // registration even when the number is valid.
                if (!mAgreementCbox.isChecked()) {
                    ToastHelper.showToast("请先同意用户协议");
                    return;
                }
                String number = mPhoneNumberEdit.getText().toString();
                if (PhoneInputUtils.validatePhoneNumber(number)) {
                    // The wait indicator stays visible until the presenter calls hideLoading.
                    mWaitPbar.setVisibility(View.VISIBLE);
                    // The code is trimmed, and the number is stripped of whitespace as in the code
                    // request.
                    presenter.bindMobile(RegisterActivity.this, PhoneInputUtils.removeWhitespace(number), mAuthCodeEdit.getText().toString().trim());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authCodeCountdown != null) {
            CountdownHelper.dispose(authCodeCountdown);
        }
    }

    @Override
    public void setToken(String token) {
        // The user name is read from the field when the callback arrives, so it is the number as
        // it reads at that moment.
        String userName = PhoneInputUtils.removeWhitespace(mPhoneNumberEdit.getText().toString());
        // These keys are among the ones SettingsActivity.logout removes, so a new key written here
        // must also be removed there.
        PrefsUtils.putValue(this, "service_token", token);
        PrefsUtils.putValue(this, "uname", userName);
        PrefsUtils.putValue(this, "is_logoin", "login");
        //presenter 随后发出这个登录事件，个人中心从中取用户名
        AppConfig.getInstance().setChannel(userName);
    }

    @Override
    public void setStatus(int status) {
        // The status comes from the presenter, and the calling page reads it from "login_status".
        setResult(RESULT_OK, new Intent().putExtra("login_status", status));
        finish();
    }

    @Override
    public void hideLoading() {
        // Hides this page's own wait indicator as well as the base loading view.
        super.hideLoading();
        mWaitPbar.setVisibility(View.GONE);
    }
}
