/*
 * Shows short toasts through one shared Toast made with the application context; later calls
 * replace its text and show it again instead of stacking new toasts.
 */
package com.alreto.util.log;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.alreto.application.MyApplication;

/**
 * Toast 管理类
 */
public class ToastHelper {
    //定义一个静态Toast;确保现在同一时刻只有一个Toast被显示,
    private static Toast toast = null;

    @SuppressLint("ShowToast")
    public static void showToast(String s) {
        //　Toast为空,则创建Toast
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getAppContext(), s, Toast.LENGTH_SHORT);
        } else {//　非空;则更新当前Toast的文字
            toast.setText(s);
        }
        toast.show();
    }
}
