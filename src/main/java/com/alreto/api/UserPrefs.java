package com.alreto.api;

import android.content.Context;

import com.alreto.util.PrefsUtils;

/**
 * 登录用户信息(保存在 PrefsUtils 中，由登录页写入)
 */
public class UserPrefs {

    //是否已登录
    public static boolean isLoggedIn(Context context) {
        // Only the exact stored text "login" counts. A missing key gives null, and equals then
        // returns false.
        return "login".equals(PrefsUtils.getString(context, "is_logoin"));
    }

    public static String getServiceToken(Context context) {
        return (String) PrefsUtils.getString(context, "service_token");
    }

    //用户标识即登录 token
    public static String getUserId(Context context) {
        // The user id and the login token are the same value. Changing one changes what callers
        // see as the other.
        return getServiceToken(context);
    }
}
