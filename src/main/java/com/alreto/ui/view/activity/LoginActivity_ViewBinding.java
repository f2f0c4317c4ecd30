/*
 * Binds the login screen's views into the fields of a LoginActivity and clears them again. The
 * constructor finds each view by id under a root view and assigns it to the matching field. unbind
 * later nulls every field and forgets the target, so it can run once per binding.
 */
package com.alreto.ui.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;
import com.alreto.custom.CustomEditText;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the same activity; null after unbind marks the binding as
     * cleared.
     */
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity loginActivity) {
        // Uses the window's decor view as the root, so every id is looked up across the whole
        // activity layout.
        this(loginActivity, loginActivity.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity loginActivity, View view) {
        this.target = loginActivity;
        // Each lookup throws if the id is absent or the view is not of the given class; the quoted
        // text names the field in that message.
        loginActivity.mWaitPbar = Utils.findRequiredViewAsType(view, R.id.ll_wait_progress_bar, "field 'mWaitPbar'", LinearLayout.class);
        loginActivity.mTitleBarFl = Utils.findRequiredViewAsType(view, R.id.fl_title_bar, "field 'mTitleBarFl'", FrameLayout.class);
        loginActivity.mGoBackIvbtn = Utils.findRequiredViewAsType(view, R.id.iv_go_back, "field 'mGoBackIvbtn'", ImageButton.class);
        loginActivity.mTitleNameTv = Utils.findRequiredViewAsType(view, R.id.tv_base_title_name, "field 'mTitleNameTv'", TextView.class);
        loginActivity.mTypeNameTv = Utils.findRequiredViewAsType(view, R.id.tv_type_name, "field 'mTypeNameTv'", TextView.class);
        loginActivity.mConfirmBtn = Utils.findRequiredViewAsType(view, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
        // The phone field is bound as CustomEditText, so the view behind edit_phone_number must be
        // that class, not a plain EditText.
        loginActivity.mPhoneNumberEdit = Utils.findRequiredViewAsType(view, R.id.edit_phone_number, "field 'mPhoneNumberEdit'", CustomEditText.class);
        loginActivity.mPhoneNumberDeleteIv = Utils.findRequiredViewAsType(view, R.id.iv_phone_number_delete, "field 'mPhoneNumberDeleteIv'", ImageView.class);
        loginActivity.mAuthCodeEdit = Utils.findRequiredViewAsType(view, R.id.edit_auth_code, "field 'mAuthCodeEdit'", EditText.class);
        loginActivity.mAuthCodeTv = Utils.findRequiredViewAsType(view, R.id.tv_auth_code, "field 'mAuthCodeTv'", TextView.class);
        loginActivity.mSendAuthCodeCbox = Utils.findRequiredViewAsType(view, R.id.checkbox_send_auth_code, "field 'mSendAuthCodeCbox'", CheckBox.class);
        loginActivity.mAgreementCbox = Utils.findRequiredViewAsType(view, R.id.checkbox_agreement, "field 'mAgreementCbox'", CheckBox.class);
        loginActivity.mAgreementTv = Utils.findRequiredViewAsType(view, R.id.tv_agreement, "field 'mAgreementTv'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        LoginActivity loginActivity = target;
        // A second unbind finds target already null and throws instead of nulling the fields
        // twice.
        if (loginActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding no longer holds the activity.
        target = null;
        loginActivity.mWaitPbar = null;
        loginActivity.mTitleBarFl = null;
        loginActivity.mGoBackIvbtn = null;
        loginActivity.mTitleNameTv = null;
        loginActivity.mTypeNameTv = null;
        loginActivity.mConfirmBtn = null;
        loginActivity.mPhoneNumberEdit = null;
        loginActivity.mPhoneNumberDeleteIv = null;
        loginActivity.mAuthCodeEdit = null;
        loginActivity.mAuthCodeTv = null;
        loginActivity.mSendAuthCodeCbox = null;
        loginActivity.mAgreementCbox = null;
        loginActivity.mAgreementTv = null;
    }
}
