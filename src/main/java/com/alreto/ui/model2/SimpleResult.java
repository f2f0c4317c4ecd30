package com.alreto.ui.model2;

import java.io.Serializable;

/**
 * Envelope of status, message and a single int payload. The primitive fields read 0 and msg reads
 * null until set.
 */
public class SimpleResult implements Serializable {

    /**
     * Each annotation value holds the key spelling, which differs from the Java field name in many
     * classes here.
     */
    @com.b.a.a.c_2(a="status")
    private int status;
    @com.b.a.a.c_2(a="msg")
    private String msg;
    @com.b.a.a.c_2(a="data")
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
