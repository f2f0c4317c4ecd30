/*
 * Runs the phone-binding screen's network calls and passes their results back to the bound view.
 * Each public method builds one request through ApiClient's service, runs it on an IO thread and
 * handles the result on the Android main thread. Success either shows a toast or updates the view,
 * and every failure goes to CountdownHelper.logError. bindPhone is the only method that reads from
 * the view (getWxToken, getNickName, getLogo) and writes back to it; the others only toast or log.
 * The methods can be called in any order, and none of them keeps the Disposable that subscribe
 * returns.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.alreto.ui.contract.BindPhoneContract;
import com.alreto.ui.model2.BindPhoneResponse;
import com.alreto.ui.model2.SimpleResult;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.ApiClient;
import com.alreto.util.CountdownHelper;
import com.alreto.util.log.Logger;
import com.alreto.util.log.ToastHelper;

import java.io.File;
import java.util.HashMap;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * 绑定手机
 */
public class BindPhonePresenter extends BasePresenter<BindPhoneContract.View>
        implements BindPhoneContract.Presenter {
    /**
     * The same view that is handed to the base class, kept here so the callbacks can reach it
     * directly.
     */
    private BindPhoneContract.View view;
    /**
     * The request map for bindPhone. It is created on first use and cleared on every call.
     */
    private HashMap<String, String> params;

    public BindPhonePresenter(BindPhoneContract.View view) {
        super(view);
        this.view = view;
    }

    /**
     * The annotation silences lint about the Disposable that subscribe returns and that is
     * discarded here. The server's message is toasted whatever status it carries.
     */
    @SuppressLint("CheckResult")
    public void submitInviteCode(String code) {
        ApiClient.getApiService().submitInviteCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleResult>() {
                    @Override
                    public void accept(SimpleResult simpleResult) throws Exception {
                        ToastHelper.showToast(simpleResult.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CountdownHelper.logError(throwable);
                    }
                });
    }

    /**
     * Asks the server to send an SMS code to the number. The server's message is toasted on
     * success; a failure is only logged, so the user sees nothing when it fails.
     */
    @SuppressLint("CheckResult")
    public void sendSmsCode(String phoneNumber) {
        ApiClient.getApiService().sendSmsCode(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleResult>() {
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
    public void bindPhone(String phone, String code, String token) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Clearing matters because logo is optional: if the previous call added a logo and this
        // one has none, the old logo would otherwise be sent again.
        params.clear();
        params.put("wx_token", view.getWxToken());
        params.put("nick_name", view.getNickName());
        String logo = view.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            params.put("logo", logo);
        }
        // The field/value pair names the attribute being bound. Here it is always "mobile", with
        // the phone number as the value.
        params.put("field", "mobile");
        params.put("value", phone);
        params.put("code", code);
        Logger.error("field : mobile");
        Logger.error("value : " + phone);
        ApiClient.getApiService().bindPhone(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BindPhoneResponse>() {
                    @Override
                    public void accept(BindPhoneResponse response) throws Exception {
                        Logger.error(response.getMsg());
                        // Only status 1 counts as success. On success the view receives the city
                        // from the data block, the token from the top level and the status itself;
                        // any other status just toasts the message.
                        if (response.getStatus() == 1) {
                            view.setCity(response.getData().getCity());
                            view.setKeyword(response.getToken());
                            view.setIndex(response.getStatus());
                        } else {
                            ToastHelper.showToast(response.getMsg());
                        }
                        // This call runs on success, and the error handler below calls it too, so
                        // view.load() follows every bindPhone attempt whatever the outcome.
                        view.load();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.load();
                        CountdownHelper.logError(throwable);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void uploadImage(String id) {
        // The image always comes from imgs/UserHeader.png under external storage. It is sent as
        // the "photo" form part together with a fixed plain-text description.
        File file = new File(Environment.getExternalStorageDirectory() + "/imgs","UserHeader.png");
        /*将File转成类型为 application/otcet-stream 的RequestBody*/
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        /*将File转换为 MultipartBody的Part*/
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo", file.getName(), requestFile);
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "图片的描述");
        // The id, the photo part and its description go out together as one multipart request.
        ApiClient.getApiService().uploadImage(RequestBody.create(MediaType.parse("text/plain"), id), body, description)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // responseBody.string() reads the whole body and closes it, so the body
                        // can be consumed only once.
                        Logger.error("图片上传成功: " + responseBody.string());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CountdownHelper.logError(throwable);
                    }
                });
    }

    /**
     * There is nothing to start here; every request is triggered by an explicit call.
     */
    @Override
    public void start() {
        // ignored
    }
}
