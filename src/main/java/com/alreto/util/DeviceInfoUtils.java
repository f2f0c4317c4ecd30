/*
 * Reads the device ID and the subscriber ID from the system TelephonyManager, each behind a
 * READ_PHONE_STATE permission check. Both methods follow the same result rules. When permission is
 * granted they return the reported value, or an empty string if none is reported. When permission
 * is missing they return null. When any exception is thrown they return an empty string.
 */
package com.alreto.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfoUtils {

    /**
     * 获取设备ID
     */

    public static final String getDeviceId(Context context) {

        try {
            String imeiString;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imeiString = null;

            // Checked before calling the telephony getter, which needs this permission; when it is
            // denied, imeiString stays null and null is returned.
            int hasPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                if (tm != null) {
                    imeiString = tm.getDeviceId();
                }
                if (TextUtils.isEmpty(imeiString)) {
                    imeiString = "";
                }
            }
            return imeiString;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when an exception was caught above.
        return "";
    }

    /**
     * 获取手机设备IMSI（国际移动用户识别码）
     *
     * @param context
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        // Stays null when the permission is not granted, so callers get null rather than an empty
        // string in that case.
        String subscriberId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int hasPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            // Same rule as getDeviceId: a granted permission with no reported value gives an empty
            // string.
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                if (tm != null)
                    subscriberId = tm.getSubscriberId();
                if (TextUtils.isEmpty(subscriberId)) {
                    subscriberId = "";
                }
            }
            return subscriberId;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }
}
