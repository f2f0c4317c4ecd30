/*
 * Sends one profile field update, with the field name, its value and a nickname, and reacts to the
 * returned status. The request runs on the io scheduler and its callback on the main thread, where
 * the server's message, status and bind-mobile flag are logged first. Status 1 passes the token
 * and nickname to the view, reports success, and posts the shared AppConfig with firstLaunch set.
 * The view hears of a failure only when the status is not 1 and the response says no mobile is
 * bound. Errors are only logged, and no loading state is changed here.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.PasswordContract;
import com.alreto.ui.model.AppConfig;
import com.alreto.ui.model2.LoginResponse;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.ApiClient;
import com.alreto.util.CountdownHelper;
import com.alreto.util.EventBusUtils;
import com.alreto.util.log.Logger;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ProfileFieldPresenter extends BasePresenter<PasswordContract.PasswordView> implements PasswordContract.PasswordPresenter {

    private PasswordContract.PasswordView view;
    private HashMap<String, Object> params;

    public ProfileFieldPresenter(PasswordContract.PasswordView view) {
        super(view);
        this.view = view;

        if(params == null) {
            params = new HashMap<>();
        }

    }

    @Override
    public void start() {

    }

    @SuppressLint("CheckResult")
    public void updateProfile(String field, String value, String nickName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("field", field);
        params.put("value", value);
        params.put("nick_name", nickName);
        ApiClient.getApiService().updateUserInfo(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) throws Exception {
                        Logger.error("服务器返回的信息: " + response.getMsg());
                        Logger.error("服务器返回的Status: " + response.getStatus());
                        Logger.error("服务器返回的是否绑定过手机: " + response.getBindMobile());

                        // Status 1 saves the token and nickname first, then reports success and posts
                        // the config with firstLaunch set to true.
                        if(response.getStatus() == 1) {
                            view.onBindSuccess(response.getToken(), nickName);

                            view.onSuccess();
                            // 首次登陆成功
                            AppConfig config = AppConfig.getInstance();
                            config.setFirstLaunch(true);
                            EventBusUtils.post(config);
                        } else if(!response.getBindMobile()) {
                            view.onFailure();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are logged only; neither the view nor the user is told.
                        CountdownHelper.logError(throwable);
                    }
                });

    }
}
