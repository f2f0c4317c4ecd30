package com.alreto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Activity 跳转等工具类
 */
public class ActivityUtils {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // 非 Activity 的 Context 需要新任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // No NEW_TASK flag here, since a result needs the caller's task.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 安装 ApkDownloader 下载好的 alreto.apk
     */
    public static void installApk(Context context) {
        // The folder and file name must match where the download is saved, and the file must
        // already exist.
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "alreto.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) { //对7.0及以上版本的处理
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // The installer needs read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Added in every case so callers may pass any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //通知是否开启
    public static boolean isNoticeEnabled(Context context) {
        // False when the user has turned off notifications for this app.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    //打开本应用的通知设置
    public static void requestNotice(Context context) {
        Intent intent;
        // API 26 adds a per-app notification screen; older versions open the app details page
        // instead.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // No NEW_TASK flag is added, so callers should pass an Activity context.
        context.startActivity(intent);
    }

    //发短信
    public static void shareNote(Activity activity, String phone, String body) {
        // "smsto:" opens a messaging app addressed to phone, and "sms_body" fills in the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", body);
        activity.startActivity(intent);
    }
}
