package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信登录后提交资料的返回。token 与 bind_mobile 在顶层; bind_mobile 为 false 时需先绑定手机号。
 */
public class LoginResponse implements Serializable {

    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("token")
    private String token;
    /**
     * If the key is missing, Gson leaves false, which reads the same as "must bind first".
     */
    @SerializedName("bind_mobile")
    private boolean bindMobile;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public boolean getBindMobile() {
        return bindMobile;
    }
}
