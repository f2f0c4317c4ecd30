/*
 * Models a reply of status, msg and a single int data, parsed by Gson. A missing data key leaves
 * 0, the same as a sent 0, and a JSON object or fractional number under data makes parsing throw.
 */
package com.alreto.ui.model2;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public class SimpleResult implements Serializable {

    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private int data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
