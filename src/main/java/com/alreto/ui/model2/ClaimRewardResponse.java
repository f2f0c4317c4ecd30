package com.alreto.ui.model2;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

/**
 * 领取红包的返回; 调用方只读取提示 msg (领取成功或服务端拒绝的原因)。
 */
public class ClaimRewardResponse implements Serializable {

    /**
     * Shown as-is for both success and refusal; no status field is mapped here.
     */
    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }
}
