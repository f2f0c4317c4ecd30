/*
 * Runs a phone-number and SMS-code login screen. Once the title bar padding is applied, the screen
 * configures its views, attaches input watchers and creates a MobileBindPresenter. The watchers
 * enable the get-code link and the confirm button only for plausible input. The get-code link
 * requests a code and starts a countdown. Confirm sends the number with whitespace removed, plus
 * the trimmed code, to bindMobile. The ProfileView callbacks store the token, user name, login
 * flag, uid and head portrait in preferences, and leaving the screen returns login_status as the
 * result.
 */
package com.alreto.ui.view.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.custom.CustomEditText;
import com.alreto.ui.contract.ProfileContract;
import com.alreto.ui.model.AppConfig;
import com.alreto.ui.presenter.MobileBindPresenter;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.util.ActivityUtils;
import com.alreto.util.ClickHelper;
import com.alreto.util.CountdownHelper;
import com.alreto.util.EventBusUtils;
import com.alreto.util.PhoneInputUtils;
import com.alreto.util.PhoneValidator;
import com.alreto.util.PrefsUtils;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.ToastHelper;

public class LoginActivity extends BaseActivity implements ProfileContract.ProfileView {

    /**
     * Compared with the field's text length as typed, before removeWhitespace is applied.
     */
    private static int phoneNumberLength = 13;

    @BindView(R.id.fl_title_bar)
    FrameLayout mTitleBarFl;
    @BindView(R.id.ll_wait_progress_bar)
    LinearLayout mWaitPbar;
    @BindView(R.id.iv_go_back)
    ImageButton mGoBackIvbtn;
    @BindView(R.id.tv_base_title_name)
    TextView mTitleNameTv;
    @BindView(R.id.tv_type_name)
    TextView mTypeNameTv;
    @BindView(R.id.edit_phone_number)
    CustomEditText mPhoneNumberEdit;
    @BindView(R.id.checkbox_agreement)
    CheckBox mAgreementCbox;
    @BindView(R.id.checkbox_send_auth_code)
    CheckBox mSendAuthCodeCbox;
    @BindView(R.id.tv_auth_code)
    TextView mAuthCodeTv;
    @BindView(R.id.iv_phone_number_delete)
    ImageView mPhoneNumberDeleteIv;
    @BindView(R.id.edit_auth_code)
    EditText mAuthCodeEdit;
    @BindView(R.id.btn_confirm)
    Button mConfirmBtn;
    @BindView(R.id.tv_agreement)
    TextView mAgreementTv;

    private MobileBindPresenter loginPresenter;
    /**
     * Holds the running countdown so onDestroy can dispose it with the activity.
     */
    private Disposable authCodeCountdown;
    private Bundle loginBundle;
    private AppConfig userInfo;

    @Override
    public void onPageBack() {
        // The base behavior runs first; openGuidance then sets the result with status 0 and
        // finishes.
        super.onPageBack();
        openGuidance(0);
    }


    @Override
    protected void initViews() {
        // Set outside the height callback, so the back button works even before the padding is
        // applied.
        mGoBackIvbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGuidance(0);
            }
        });
        mTitleNameTv.setVisibility(View.GONE);
        ViewUtils.applyTopPadding(this, mTitleBarFl, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                // Hides the wait overlay, which stays hidden until confirm starts a request.
                setLoading(false);
                initStatusBar();

                initLoginViews();
                initPhoneInput();
                initAuthCodeInput();
                updateButtonState(LoginActivity.this);

                if (loginPresenter == null) {
                    loginPresenter = new MobileBindPresenter(LoginActivity.this);
                }
            }
        });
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
        return R.layout.activity_login_and_register;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (authCodeCountdown != null) {
            // Disposing stops the countdown from updating views after the activity is destroyed.
            CountdownHelper.dispose(authCodeCountdown);
        }
    }

    @Override
    public void onTokenReceived(String serviceToken) {
        // The formatted field may contain spaces, so they are removed before the number is stored
        // as the user name.
        String userName = PhoneInputUtils.removeWhitespace(mPhoneNumberEdit.getText().toString());

        // Stores the token, user name and login flag before the presenter posts the config, so
        // listeners can read them.
        PrefsUtils.putValue(this, "service_token", serviceToken);
        PrefsUtils.putValue(this, "uname", userName);
        PrefsUtils.putValue(this, "is_logoin", "login");
        // The shared AppConfig instance is cached here; its channel receives the stripped phone
        // number and its privacy URL is cleared.
        if (userInfo == null) {
            userInfo = AppConfig.getInstance();
        }
        userInfo.setChannel(userName);
        userInfo.setPrivacyUrl("");
    }

    @Override
    public void saveUid(int uid) {
        PrefsUtils.putValue(this, "uid", uid);
    }

    @Override
    public void onHeadPortraitReceived(String headPortraitUrl) {
        PrefsUtils.putValue(this, "head_portrait", headPortraitUrl);
    }
    @Override
    public void onCountdownFinished() {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

        setLoading(false);
        // Re-enables confirm, which the confirm click disables before sending the request.
        mConfirmBtn.setClickable(true);
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    @Override
    public void showError() {

    }
    @Override
    public void onBackPressed() {
        // openGuidance calls setResult before super.onBackPressed, so the status 0 result is in
        // place when the activity finishes.
        openGuidance(0);
        super.onBackPressed();
    }
    @Override
    public void onLoginStatus(int status) {
        // Unlike the back paths, this passes the status the presenter reports instead of 0.
        openGuidance(status);
    }

    @SuppressLint("CheckResult")
    private void initLoginViews() {
        mTypeNameTv.setText("登陆");
        mConfirmBtn.setText("登陆");

        mAgreementCbox.setVisibility(View.GONE);
        mAgreementTv.setVisibility(View.GONE);
        mSendAuthCodeCbox.setVisibility(View.GONE);
        mPhoneNumberDeleteIv.setVisibility(View.GONE);

        /* 删除按钮点击事件 */
        mPhoneNumberDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneNumberEdit.setText("");
            }
        });

        /* 获取验证码按钮点击事件 */
        ClickHelper.observeClicks(mAuthCodeTv).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                // The raw text is validated as typed; only the request gets the whitespace-free
                // number.
                String number = mPhoneNumberEdit.getText().toString();

                if (PhoneInputUtils.validatePhoneNumber(number)) {
                    loginPresenter.getVerifyCode(PhoneInputUtils.removeWhitespace(number));
                    mSendAuthCodeCbox.setVisibility(View.VISIBLE);//获取验证码后变为可见的

                    // The countdown drives both the get-code text and the checkbox that was just
                    // made visible.
                    authCodeCountdown = CountdownHelper.startCountdown(
                            LoginActivity.this, mAuthCodeTv, mSendAuthCodeCbox);
                }
            }
        });

        /* 确认按钮点击事件 */
        ClickHelper.observeClicks(mConfirmBtn).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                // Disabled before validation, so repeated taps cannot send a second request. Only
                // hideLoading or updateButtonState make it clickable again.
                mConfirmBtn.setClickable(false);

                String number = mPhoneNumberEdit.getText().toString();
                String authCode = mAuthCodeEdit.getText().toString().trim();//去两边的空格

                if (PhoneInputUtils.validatePhoneNumber(number)) {
                    setLoading(true);
                    loginPresenter.bindMobile(LoginActivity.this, PhoneInputUtils.removeWhitespace(number), authCode);
                }
            }
        });
    }

    private void setLoading(boolean value) {
        mWaitPbar.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    private void initPhoneInput() {

        PhoneInputUtils.bindClearableInput(this, mPhoneNumberEdit, mPhoneNumberDeleteIv,
                new PhoneInputUtils.OnInputChangedListener() {
            @Override
            public void onInputChanged(CharSequence s, int start, int before, int count, int after) {

                //输入的是13位，即这个手机号长度是合理的
                if (after == phoneNumberLength) {
                    // At exactly 13 characters the get-code link is enabled even if the number
                    // then fails PhoneValidator; only the confirm button waits for a valid number.
                    setAuthCodeEnabled(true);//设置获取验证码可以点击
                    String number = PhoneInputUtils.removeWhitespace(mPhoneNumberEdit.getText().toString());
                    if (PhoneValidator.isMobileNumber(number)) {
                        updateButtonForLength(phoneNumberLength, after);
                    } else {
                        ToastHelper.showToast("输入的手机号不正确,请重新输入");
                    }
                } else {
                    // For example, 12 characters disables the link and confirm through
                    // updateButtonForLength. At 14 the link is disabled and confirm is left as it
                    // was.
                    setAuthCodeEnabled(false);
                    updateButtonForLength(phoneNumberLength, after);
                }
            }
        });

        PhoneInputUtils.bindPhoneFormatter(mPhoneNumberEdit);
        PhoneInputUtils.bindBackspaceFormat(mPhoneNumberEdit);
    }

    private void initAuthCodeInput() {
        // The link starts disabled and is enabled only by the phone watcher at full length.
        setAuthCodeEnabled(false);
        PhoneInputUtils.bindInputWatcher(this, mAuthCodeEdit,new PhoneInputUtils.OnInputChangedListener() {
            @Override
            public void onInputChanged(CharSequence s, int start, int before, int count, int after) {
                // The target is 4 characters. For example, 3 disables confirm, 4 re-checks both
                // fields in updateButtonState, and 5 leaves confirm unchanged.
                updateButtonForLength(4, s.length());
            }
        });
    }

    private void setAuthCodeEnabled(boolean enabled) {
        if (enabled) {
            mAuthCodeTv.setTextColor(ContextCompat.getColor(this, R.color.text_orange));
            mAuthCodeTv.setClickable(true);
        } else {
            mAuthCodeTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
            mAuthCodeTv.setClickable(false);
        }
    }

    /**
     * 更新确认按钮状态，适用于对输入长度有特定值要求的情况
     * @param targetLength  目标长度
     * @param currentLength 当前长度
     */
    private void updateButtonForLength(int targetLength, int currentLength) {
        // View.setBackground(Drawable) exists from API 16 (JELLY_BEAN), so on older devices the
        // button is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (targetLength == currentLength) {
                // Equal length does not by itself enable the button; updateButtonState still
                // checks that both fields are filled and the number is valid.
                updateButtonState(this);
            } else if (currentLength < targetLength) {
                mConfirmBtn.setClickable(false);
                mConfirmBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_submit_button_bg));
            }
        }
    }

    /**
     * 更新确认按钮状态，
     * @param context activity上下文，
     */
    private void updateButtonState(Context context) {

        // Reads both fields on every call, so an edit to either field re-evaluates the whole
        // button state.
        String number = mPhoneNumberEdit.getText().toString();
        String authCode = mAuthCodeEdit.getText().toString();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //为空时按钮不可以点击
            if (TextUtils.isEmpty(number) || TextUtils.isEmpty(authCode)) {
                // If both fields are filled but the number fails validation, neither branch
                // changes the button, and it keeps its previous state.
                mConfirmBtn.setClickable(false);
                mConfirmBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_submit_button_bg));
            } else {
                if (PhoneInputUtils.validatePhoneNumber(number)) {//输入的手机号正确的话按钮确认改为可以点击
                    mConfirmBtn.setClickable(true);
                    mConfirmBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_submit_button_bg));

                }
            }
        }
    }

    /**
     * The back button, onPageBack and onBackPressed pass 0; onLoginStatus passes the status it
     * receives.
     */
    private void openGuidance(int status) {
        // The bundle is created once and reused, so each call overwrites login_status in the same
        // bundle.
        if (loginBundle == null) {
            loginBundle = new Bundle();
        }

        //登陆状态
        loginBundle.putInt("login_status", status);
        //页面回调数据用
        setResult(RESULT_OK, new Intent().putExtras(loginBundle));
        // The login page closes and hands login_status back to the guidance screen that opened it
        // with request code 10000.
        finish();
    }
}
