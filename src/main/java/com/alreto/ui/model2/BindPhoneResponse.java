package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 绑定手机号的返回, token 在顶层。
 */
public class BindPhoneResponse implements Serializable {

    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("token")
    private String token;
    /**
     * Null when the reply has no "data" object, so check it before calling getCity.
     */
    @SerializedName("data")
    private LoginData data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public LoginData getData() {
        return data;
    }

    /**
     * Only city is mapped; Gson ignores any other keys under "data".
     */
    public static class LoginData implements Serializable {

        @SerializedName("city")
        private String city;

        public String getCity() {
            return city;
        }
    }
}
