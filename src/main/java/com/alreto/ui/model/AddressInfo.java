package com.alreto.ui.model;

/**
 * 首页弹窗事件, detail 为弹窗图片地址。
 */
public class AddressInfo {

    /**
     * Null until setDetail is called; check it before loading the image.
     */
    private String detail;

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
