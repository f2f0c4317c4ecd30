package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 手机号验证码登录的返回, token 在顶层, data 中只读 uid。
 */
public class PhoneLoginResponse implements Serializable {

    /**
     * Gson leaves status at 0 and msg and token null when the server omits those keys.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("token")
    private String token;
    @SerializedName("data")
    private UserData data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public UserData getData() {
        return data;
    }

    public static class UserData implements Serializable {

        /**
         * uid is an int, so a missing key reads as 0, not null.
         */
        @SerializedName("uid")
        private int uid;

        public int getUid() {
            return uid;
        }
    }
}
