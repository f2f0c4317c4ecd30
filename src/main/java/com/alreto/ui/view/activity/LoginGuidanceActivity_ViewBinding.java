/*
 * Binds the seven views of the login guidance layout into LoginGuidanceActivity's fields and
 * clears them on unbind. The two-argument constructor does the lookups under a given root. unbind
 * nulls the fields and the target, and throws if called a second time.
 */
package com.alreto.ui.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class LoginGuidanceActivity_ViewBinding implements Unbinder {
    private LoginGuidanceActivity target;

    @UiThread
    public LoginGuidanceActivity_ViewBinding(LoginGuidanceActivity loginGuidanceActivity) {
        // Defaults the lookup root to the activity's decor view.
        this(loginGuidanceActivity, loginGuidanceActivity.getWindow().getDecorView());
    }

    @UiThread
    public LoginGuidanceActivity_ViewBinding(LoginGuidanceActivity loginGuidanceActivity, View view) {
        this.target = loginGuidanceActivity;
        // A missing id or a view of another class makes this lookup throw, with the quoted field
        // name in the message.
        loginGuidanceActivity.mWaitProgressBarLl = Utils.findRequiredViewAsType(view, R.id.ll_wait_progress_bar, "field 'mWaitProgressBarLl'", LinearLayout.class);
        loginGuidanceActivity.mTitleBarFl = Utils.findRequiredViewAsType(view, R.id.fl_title_bar, "field 'mTitleBarFl'", FrameLayout.class);
        loginGuidanceActivity.mGoBackIvbtn = Utils.findRequiredViewAsType(view, R.id.iv_go_back, "field 'mGoBackIvbtn'", ImageButton.class);
        loginGuidanceActivity.mTitleNameTv = Utils.findRequiredViewAsType(view, R.id.tv_base_title_name, "field 'mTitleNameTv'", TextView.class);
        loginGuidanceActivity.mWxLoginBtn = Utils.findRequiredViewAsType(view, R.id.rbtn_wx_login, "field 'mWxLoginBtn'", Button.class);
        loginGuidanceActivity.mLoginBtn = Utils.findRequiredViewAsType(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
        loginGuidanceActivity.mRegisterBtn = Utils.findRequiredViewAsType(view, R.id.btn_register, "field 'mRegisterBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginGuidanceActivity loginGuidanceActivity = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (loginGuidanceActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropped first, so the binding stops referring to the activity.
        this.target = null;
        // Nulling the overlay field is what the guidance screen's auth callbacks check before
        // hiding it.
        loginGuidanceActivity.mWaitProgressBarLl = null;
        loginGuidanceActivity.mTitleBarFl = null;
        loginGuidanceActivity.mGoBackIvbtn = null;
        loginGuidanceActivity.mTitleNameTv = null;
        loginGuidanceActivity.mWxLoginBtn = null;
        loginGuidanceActivity.mLoginBtn = null;
        loginGuidanceActivity.mRegisterBtn = null;
    }
}
