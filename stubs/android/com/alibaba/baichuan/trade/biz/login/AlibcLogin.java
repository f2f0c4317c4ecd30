package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baichuan Taobao sign-in. No network: showLogin signs in at once as the
 * stand-in user {@link #user} (a test may change its fields), logout signs out; each request is
 * recorded in {@link #requests} ("showLogin", "logout").
 */
public class AlibcLogin {
    /** 登录后的淘宝替身用户 */
    public static final Session user = new Session();
    /** 收到的登录/退出请求 */
    public static final List<String> requests = new ArrayList<String>();

    static {
        user.nick = "淘宝用户";
        user.avatarUrl = "http://localhost/stub_tb_avatar.png";
        user.openId = "stub_tb_openid";
        user.openSid = "stub_tb_opensid";
    }

    private static final AlibcLogin instance = new AlibcLogin();
    private boolean login;

    public static AlibcLogin getInstance() {
        return instance;
    }

    public void showLogin(AlibcLoginCallback callback) {
        requests.add("showLogin");
        login = true;
        callback.onSuccess(0);
    }

    public void logout(AlibcLoginCallback callback) {
        requests.add("logout");
        login = false;
        callback.onSuccess(0);
    }

    /** 未登录时返回空的 Session */
    public Session getSession() {
        return login ? user : new Session();
    }

    public boolean isLogin() {
        return login;
    }
}
