package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK's UMShareAPI (WeChat sign-in). No network: getPlatformInfo
 * answers at once as the stand-in user in {@link #userInfo} (a test may change its values), and
 * every sign-in request is recorded in {@link #requests} ("getPlatformInfo:WEIXIN",
 * "deleteOauth:WEIXIN"). Every platform counts as installed.
 */
public class UMShareAPI {
    /** 登录后返回的用户信息(替身用户) */
    public static final Map<String, String> userInfo = new HashMap<String, String>();
    /** 收到的授权请求 */
    public static final List<String> requests = new ArrayList<String>();

    static {
        userInfo.put("uid", "stub_wx_uid");
        userInfo.put("openid", "stub_wx_openid");
        userInfo.put("name", "微信用户");
        userInfo.put("gender", "男");
        userInfo.put("iconurl", "http://localhost/stub_wx_icon.png");
        userInfo.put("accessToken", "stub_wx_access_token");
    }

    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        requests.add("getPlatformInfo:" + platform);
        listener.onStart(platform);
        listener.onComplete(platform, 2, new HashMap<String, String>(userInfo));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        requests.add("deleteOauth:" + platform);
        listener.onStart(platform);
        listener.onComplete(platform, 1, new HashMap<String, String>());
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /** 回调已经同步返回, 这里没有要转交的结果 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
