/*
 * Static wrappers over the Alibc login and trade SDK. Login and logout go through the AlibcLogin
 * singleton, either with a callback that only logs the outcome or with one the caller supplies,
 * and getSession and isLoggedIn read that same singleton's state. openTradeUrl checks the URL,
 * picks H5 or native display for that call, then shows the page through AlibcTrade. setForceH5 and
 * destroySdk pass straight through to AlibcTradeSDK. The only shared state is the static
 * showParams, which every openTradeUrl call overwrites before using it.
 */
package com.alreto.util;

import android.app.Activity;
import android.text.TextUtils;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alreto.util.log.Logger;
import com.alreto.util.log.ToastHelper;

public class AlibcHelper {

    /**
     * Holds the display mode of the latest openTradeUrl call. It is rebuilt on each call, so no
     * earlier value ever reaches AlibcTrade.show.
     */
    private static AlibcShowParams showParams; // 打开页面参数

    /**
     * 打开默认登录窗口(最简单的登录)
     */
    public static void showLoginDefault() {
        // The callback is an anonymous instance that only logs, so the caller never learns the
        // outcome; use showLogin to react to success or failure.
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {
                Logger.error("登陆成功: " + i);
                // The callback carries only an int code, so user details are read back from the
                // singleton's session after success.
                Session session = AlibcLogin.getInstance().getSession();
                String avatarUrl = session.avatarUrl; // 用户头像
                String nick = session.nick; // 用户昵称
                String openId = session.openId;
                // Avatar, nick and openId go into one log entry, one per line.
                Logger.error(ViewUtils.newStringBuilder()
                        .append("用户头像: ").append(avatarUrl).append("\n")
                        .append("用户名称: ").append(nick).append("\n")
                        .append("openId: ").append(openId).append("\n")
                        .toString());

            }

            @Override
            public void onFailure(int i, String s) {
                Logger.error("登陆失败: " + i + " 错误信息: " + s);
            }
        });
    }

    /**
     * 登录(自定义回调)
     */
    public static void showLogin(AlibcLoginCallback alibcLoginCallback) {
        AlibcLogin.getInstance().showLogin(alibcLoginCallback);
    }

    /**
     * 退出登陆默认
     */
    public static void logoutDefault() {
        // Same pattern as showLoginDefault: the result is only logged, so use logout(callback)
        // when the caller must react.
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {
                Logger.error("退出登陆成功: " + i);
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.error("退出登陆失败: " + i + " 错误信息: " + s);
            }
        });
    }

    /**
     * 退出登陆(自定义回调)
     */
    public static void logout(AlibcLoginCallback callback) {
        AlibcLogin.getInstance().logout(callback);
    }

    /**
     * 获取当前用户
     */
    public static Session getSession() {
        return AlibcLogin.getInstance().getSession();
    }

    /**
     * 判断当前用户是否处于登录状态
     */
    public static boolean isLoggedIn() {
        return AlibcLogin.getInstance().isLogin();
    }

    /**
     * 打开网页(导入淘宝)
     *
     * @param activity
     * @param url      要访问的Url
     * @param isH5
     */
    public static void openTradeUrl(Activity activity, String url, boolean isH5) {
        // A null or empty URL shows a toast and returns before any SDK call, so AlibcTrade.show
        // never receives it.
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showToast("URL为空");
            return;
        }

        // isH5 true selects OpenType.H5 and false selects OpenType.Native; the second constructor
        // argument is false in both branches.
        if (isH5) { // h5打开
            showParams = new AlibcShowParams(OpenType.H5, false);
        } else { // Native打开
            showParams = new AlibcShowParams(OpenType.Native, false);
        }

        // The two nulls and the empty callback bodies mean the trade page's success or failure is
        // not passed back to the caller.
        AlibcTrade.show(activity, new AlibcPage(url), showParams, null, null, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * Sets the flag on the SDK as a whole; it is separate from the per-call isH5 choice in
     * openTradeUrl.
     */
    public static void setForceH5(boolean forceH5) {
        AlibcTradeSDK.setForceH5(forceH5);
    }

    /**
     * SDK 结束时调用，释放所有资源
     */
    public static void destroySdk() {
        AlibcTradeSDK.destory();
    }

}
