package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform enum: only the platforms the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

    /** 平台名称(只用于日志) */
    public String toSnsPlatform() {
        return name();
    }
}
