/*
 * Handles binding a mobile number. sendSmsCode requests a code for the number and shows the
 * server's message, and bindMobile submits the number with the entered code as a mobile field
 * update. Both requests run on an io thread and their results arrive on the main thread. A status
 * of 1 from the update passes the returned token and status to the view, marks the shared
 * AppConfig as first launch and posts it through EventBusUtils; any other status shows the
 * server's message.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.alreto.ui.contract.TabContract;
import com.alreto.ui.model.AppConfig;
import com.alreto.ui.model2.BindPhoneResponse;
import com.alreto.ui.model2.SimpleResult;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.CountdownHelper;
import com.alreto.util.ApiClient;
import com.alreto.util.EventBusUtils;
import com.alreto.util.log.ToastHelper;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PhoneBindPresenter extends BasePresenter<TabContract.TabView> implements TabContract.TabPresenter {

    private TabContract.TabView view;
    private AppConfig event;

    public PhoneBindPresenter(TabContract.TabView tabPresenter) {
        super(tabPresenter);
        this.view = tabPresenter;
    }

    @SuppressLint("CheckResult")
    public void sendSmsCode(String phoneNumber) {
        ApiClient.getApiService().sendSmsCode(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleResult>() {
                               @Override
                               public void accept(SimpleResult data) throws Exception {
                                   // The message is shown without any status check, so acceptance
                                   // and refusal both reach the user this way; a failed request is
                                   // only passed to CountdownHelper.logError.
                                   ToastHelper.showToast(data.getMsg());
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                CountdownHelper.logError(e);
                            }
                        });
    }

    @SuppressLint("CheckResult")
    public void bindMobile(Activity activity, String phoneNumber, String code) {
        // Sent as field=mobile, value=the number and code=the entered code; a new map is built per
        // call, so separate binds share no request state.
        HashMap<String, String> params = new HashMap<>();
        params.put("field", "mobile");
        params.put("value", phoneNumber);
        params.put("code", code);
        ApiClient.getApiService().updateUserField(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BindPhoneResponse>() {
                               @Override
                               public void accept(BindPhoneResponse data) throws Exception {
                                   // Only status 1 counts as success; every other value is treated
                                   // as a refusal and its message is shown.
                                   if (data.getStatus() == 1) {
                                       view.setToken(data.getToken());
                                       view.setStatus(data.getStatus());
                                       AppConfig config = AppConfig.getInstance();
                                       // The flag is set on the config before it is posted, so
                                       // event subscribers see it already set.
                                       config.setFirstLaunch(true);
                                       EventBusUtils.post(config);
                                   } else {
                                       ToastHelper.showToast(data.getMsg());
                                   }
                                   // Runs after either branch, and the error consumer also hides
                                   // loading, so the view leaves its loading state on every
                                   // outcome.
                                   view.hideLoading();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                view.hideLoading();
                                CountdownHelper.logError(e);
                            }
                        });
    }

    @Override
    public void start() {

    }
}
