/*
 * Requests an SMS verification code, then logs in with the mobile number and that code, reporting
 * the result to a profile view. Both requests run on the io scheduler and handle their results on
 * the main thread. getVerifyCode only shows the server's message or logs the error, so the view is
 * never told whether sending worked. bindMobile passes the uid, token and status to the view on
 * status 1, sets firstLaunch on the shared AppConfig and posts it on the event bus. Any other
 * status shows the server's message, and loading is hidden after every bindMobile result or error.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.alreto.ui.contract.ProfileContract;
import com.alreto.ui.model.AppConfig;
import com.alreto.ui.model2.SimpleResult;
import com.alreto.ui.model2.PhoneLoginResponse;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.ApiClient;
import com.alreto.util.CountdownHelper;
import com.alreto.util.EventBusUtils;
import com.alreto.util.log.ToastHelper;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MobileBindPresenter extends BasePresenter<ProfileContract.ProfileView> implements ProfileContract.ProfilePresenter {

    private ProfileContract.ProfileView view;

    public MobileBindPresenter(ProfileContract.ProfileView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void start() {

    }

    @SuppressLint("CheckResult")
    public void getVerifyCode(String mobile) {
        // The message is shown whatever the result says, so success and rejection look the same to
        // this code.
        ApiClient.getApiService().sendSmsCode(mobile)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleResult>() {
                    @Override
                    public void accept(SimpleResult result) throws Exception {
                        ToastHelper.showToast(result.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CountdownHelper.logError(throwable);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void bindMobile(final Activity activity, String mobile, String code) {
        // The login call names the field being verified ("mobile"), its value and the code that
        // was received by SMS.
        HashMap<String, String> params = new HashMap<>();
        params.put("field", "mobile");
        params.put("value", mobile);
        params.put("code", code);
        ApiClient.getApiService().login(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PhoneLoginResponse>() {
                    @Override
                    public void accept(PhoneLoginResponse response) throws Exception {
                        // Only status 1 is treated as success. The uid is saved before the token,
                        // and the status is passed on last.
                        if(response.getStatus() == 1) {
                            view.saveUid(response.getData().getUid());
                            view.onTokenReceived(response.getToken());
                            view.onLoginStatus(response.getStatus());

                            // 首次登陆成功
                            AppConfig config = AppConfig.getInstance();
                            config.setFirstLaunch(true);
                            EventBusUtils.post(config);
                        } else {
                            ToastHelper.showToast(response.getMsg());
                        }

                        // This is outside the status check, so the loading indicator closes
                        // whether the login was accepted or not.
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Loading is hidden before the error is logged, so the indicator closes
                        // even if logging throws.
                        view.hideLoading();
                        CountdownHelper.logError(throwable);
                    }
                });
    }
}
