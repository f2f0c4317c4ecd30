/*
 * Reads and writes plain text on the system clipboard, fetching the ClipboardManager from the
 * application context on each call, so no Activity is needed.
 */
package com.alreto.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alreto.application.MyApplication;

/**
 * 剪贴板工具类
 */
public class ClipboardUtils {
    /**
     * 文本复制到剪贴板
     */
    public static void copyToClipboard(String text) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) MyApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
    }

    /**
     * 获取剪贴板的文本
     */
    public static String getClipboardText() {
        ClipboardManager cmb = (ClipboardManager) MyApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip can be null when the clipboard holds nothing; the check below guards that
        // case before any item is read.
        ClipData data = cmb.getPrimaryClip();

        // 剪贴板为空或第一项不是文字时返回空串
        if (data == null || data.getItemCount() == 0 || data.getItemAt(0).getText() == null) {
            return "";
        }
        // Only the first clip item is read; any further items are ignored.
        return data.getItemAt(0).getText().toString();
    }
}
