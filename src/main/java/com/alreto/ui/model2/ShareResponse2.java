package com.alreto.ui.model2;

import java.io.Serializable;

/**
 * Flat response with no data wrapper. id and share_url sit at the top level next to status and
 * msg.
 */
public class ShareResponse2 implements Serializable {

    @com.b.a.a.c_2(a="status")
    private int status;
    @com.b.a.a.c_2(a="msg")
    private String msg;
    @com.b.a.a.c_2(a="id")
    private int id;
    @com.b.a.a.c_2(a="share_url")
    private String shareUrl;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
