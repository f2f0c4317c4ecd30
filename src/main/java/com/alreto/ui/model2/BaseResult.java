package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 上传用户信息的返回。用 code/message, 而不是其他接口的 status/msg。
 */
public class BaseResult implements Serializable {

    /**
     * Gson leaves code at 0 and message null when a key is absent.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
