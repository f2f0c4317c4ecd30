package com.alreto.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alreto.ui.view.activity.WebViewActivity;

/**
 * 意见反馈与版本信息
 */
public class FeedbackUtils {

    //版本名
    public static String getVersionInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, an empty string stands in for the version name.
            return "";
        }
    }

    //打开意见反馈 H5 页
    public static void open(Context context) {
        Bundle extras = new Bundle();
        extras.putString("load_url", "https://h5.app.example/#/feedback");
        extras.putString("title_name", "意见反馈");
        ActivityUtils.startActivity(context, WebViewActivity.class, extras);
    }
}
