/*
 * Builds and starts explicit Android share intents aimed at a fixed activity inside a chosen app,
 * or at the system chooser. Entry points aimed at one app first check through ensureAppInstalled
 * and isAppInstalled that the package exists. They then turn a Bitmap into URIs via
 * buildImageUris, which stores it in the device gallery under a fixed description, and finally
 * start an ACTION_SEND or ACTION_SEND_MULTIPLE intent. The intent, the toast message builder and
 * the URI list are static fields reused across calls, so each call overwrites what the previous
 * one built.
 */
package com.alreto.d.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.alreto.util.BitmapUtils;
import com.alreto.util.GalleryHelper;
import com.alreto.util.log.Logger;
import com.alreto.util.log.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享辅助类,构建Android 的分享 Intent
 */

public class ShareIntentHelper {

    /**
     * 分享目标的渠道的名称,软件包名,跳转的Activity名称
     */

    public static enum ShareTarget {
        /**
         * Each constant ties a display label, used in the not-installed toast, to the package and
         * activity that form the explicit ComponentName.
         */
        WX_SHARE_FRIEND("微信", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
        WX_SHARE_CIRCLE_OF_FRIENDS("微信", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"),
        SINA_SINA_EDIT_PAGE("新浪微博", "com.sina.weibo", "com.sina.weibo.EditActivity"),
        TENCENT_WB_EDIT_PAGE("腾讯微博", "com.tencent.WBlog", "com.tencent.WBlog.activity.MicroblogInput"),
        TENCENT_SHARE_FRIENDS("腾讯QQ", "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"),
        QQ_ZONE_PUBLISH("QQ空间", "com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");

        private String label;
        private String packageName;
        private String activityName;

        private ShareTarget(String label, String packageName, String activityName) {
            this.label = label;
            this.packageName = packageName;
            this.activityName = activityName;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Enum constants are single shared instances, so these setters change the label, package
         * or activity for every later share to that target in the process.
         */
        public void setLabel(String label) {
            this.label = label;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }


        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }
    }

    private static final String LABEL_WECHAT = "微信";
    private static final String LABEL_SINA_WEIBO = "新浪微博";
    private static final String LABEL_TENCENT_WEIBO = "腾讯微博";
    private static final String LABEL_QQ = "腾讯QQ";


    // 各种分享目标的软件包名,激活本软件功能的activity名在  "ShareTarget 的枚举实体中
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_SHARE_IMAGE_ACTIVITY =
            "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_TIMELINE_ACTIVITY =
            "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String SINA_WEIBO_PACKAGE = "com.sina.weibo";
    private static final String SINA_WEIBO_EDIT_ACTIVITY =
            "com.sina.weibo.EditActivity";
    private static final String TENCENT_WEIBO_PACKAGE = "com.tencent.WBlog";
    private static final String TENCENT_WEIBO_ACTIVITY =
            "com.tencent.WBlog.activity.MicroblogInput";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QQ_JUMP_ACTIVITY =
            "com.tencent.mobileqq.activity.JumpActivity";

    private static StringBuilder messageBuilder;
    private static Intent intent;
    private static ArrayList<Uri> imageUris;

    /**
     * 通过系统选择器分享图片和文字
     */
    public static void shareImageWithChooser(Context ctx, Bitmap image, String content) {
        // The local variable shadows the static field, yet it refers to the same object, because
        // buildImageUris returns the static list.
        ArrayList<Uri> imageUris = buildImageUris(ctx, image);
        // Returns silently when no image URI was found; unlike shareImageToApp, no toast is shown.
        if (imageUris != null && imageUris.isEmpty()) {
            return;
        }
        Intent shareImgInote = new Intent();
        shareImgInote.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareImgInote.setType("text/plain");
        shareImgInote.setType("image/*");
        shareImgInote.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        // 另外设置时可添加EXTRA_SUBJECT，为短信设置主题，使用EXTRA_TEXT设置短信内容.
        shareImgInote.putExtra(Intent.EXTRA_TEXT, content);
        ctx.startActivity(Intent.createChooser(shareImgInote, "分享到..."));
    }

    public static void shareImageToApp(Context ctx, Bitmap image, ShareTarget target, String content) {
        // Shows a toast and stops when the target package is missing, before any image is written
        // to the gallery.
        if (!ensureAppInstalled(ctx, target.getPackageName(), target.getLabel())) {
            return;
        }
        // The bitmap is compressed before saving, unlike in shareImageWithChooser.
        ArrayList<Uri> imageUris = buildImageUris(ctx, BitmapUtils.compress(image));
        if (imageUris != null && imageUris.isEmpty()) {
            ToastHelper.showToast("图片地址不存在,请重新下载");
            return;
        }
        sendImagesToApp(ctx, target, imageUris, content);

    }

    /**
     * 分享多张图片到指定的应用
     */
    private static void sendImagesToApp(Context ctx, ShareTarget target,
                                        ArrayList<Uri> imageUris, String content) {

        // 分享文字,和单张图片则使用  ACTION_SEND
        intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 构建那个Componnent 执行那个包,那个Activity;
        ComponentName compName = new ComponentName(
                target.getPackageName(), target.getActivityName());
        intent.setComponent(compName);

        // The package is also set only for the package equal to SINA_WEIBO_PACKAGE; for the
        // others, the explicit component already fixes the receiver.
        if (target.getPackageName().equals(SINA_WEIBO_PACKAGE)) {
            intent.setPackage(target.getPackageName());
        }
        // For the package equal to WECHAT_PACKAGE, the text goes into both the Kdescription extra
        // and EXTRA_TEXT below.
        if (target.getPackageName().equals(WECHAT_PACKAGE)) {
            intent.putExtra("Kdescription", content); // 微信的描述文字
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

        // 另外设置时可添加EXTRA_SUBJECT，为短信设置主题，使用EXTRA_TEXT设置短信内容.
        intent.putExtra(Intent.EXTRA_TEXT, content);

        ctx.startActivity(intent);
    }

    /**
     * 分享文字或链接
     */
    public static void shareTextToApp(Context ctx, ShareTarget target, String content) {
        if (!ensureAppInstalled(ctx, target.getPackageName(), target.getLabel())) {
            return;
        }
        intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // 不能使用image/* 而是 text/plain
        intent.setType("text/plain");
        ComponentName componentName = new ComponentName(target.getPackageName(), target.getActivityName());
        intent.setComponent(componentName);
        // startActivity throws ActivityNotFoundException if the package is installed but has no
        // activity with this name, and nothing here catches it.
        ctx.startActivity(intent);
    }

    /**
     * 分享单张图片
     */
    public static void shareSingleImageToApp(Context ctx, ShareTarget target, Bitmap bitmap) {
        if (!ensureAppInstalled(ctx, target.getPackageName(), target.getLabel())) {
            return;
        }
        ArrayList<Uri> imageUris = buildImageUris(ctx, BitmapUtils.compress(bitmap));
        if (imageUris != null && imageUris.isEmpty()) {
            ToastHelper.showToast("图片地址不存在,请重新下载");
            return;
        }
        intent = new Intent(Intent.ACTION_SEND);
        // 构建那个Componnent 执行那个包,那个Activity;
        ComponentName compName = new ComponentName(target.getPackageName(), target.getActivityName());
        intent.setComponent(compName);
        intent.setType("image/*");
        // Only the first URI is sent; buildImageUris deletes older gallery images with the same
        // description before saving this one.
        intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
        ctx.startActivity(intent);
    }

    /**
     * 验证改软件是否安装,如果没有安装,显示提示,提示需要下载后才可以使用;
     */
    private static boolean ensureAppInstalled(Context ctx,
                                              String appPkg, String label) {
        // Returns the check result unchanged; the message builder is created for each failure and
        // set back to null afterwards.
        boolean isInstalled = isAppInstalled(ctx, appPkg);
        if (!isInstalled) {
            messageBuilder = new StringBuilder();
            messageBuilder.append("没有检测到\"").append(label).append("\",请先下载!");
            Toast.makeText(ctx, messageBuilder.toString(),
                    Toast.LENGTH_SHORT).show();
            Logger.error(messageBuilder.toString());
            messageBuilder = null;
        }
        return isInstalled;
    }

    /**
     * 把bitmap图片存进手机图库,返回图片Uri的集合;
     */
    private static ArrayList<Uri> buildImageUris(Context ctx, Bitmap image) {
        // Clearing the shared list means any list returned by an earlier call is emptied here as
        // well.
        if (imageUris == null) {
            imageUris = new ArrayList<Uri>();
        } else if (!imageUris.isEmpty()) {
            imageUris.clear();
        }
        String description = "这是描述";
        // Earlier images saved under the same fixed description are removed before the new one is
        // saved, and the query then collects the files matching that description.
        GalleryHelper.deleteImageByDescription(ctx, description);
        GalleryHelper.saveImage(ctx, image, description);
        // 查询本地手机图库中的图片文件;
        List<File> files = GalleryHelper.queryImagePaths(ctx, description);

        for (int i = 0; i < files.size(); i++) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) { //对7.0及以上版本的处理
                uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".fileprovider", files.get(i).getAbsoluteFile());
            } else {
                uri = Uri.fromFile(files.get(i).getAbsoluteFile());
            }
            imageUris.add(uri);
        }

        return imageUris;
    }

    /**
     * 判断某个程序是否安装的函数
     */
    public static boolean isAppInstalled(Context ctx, String packageName) {
        // A null or empty package name counts as not installed, without asking PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = ctx.getPackageManager();
        try {
            // 调用ApplicationInfo 获取软件的各种信息
            packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

}
