/*
 * Wraps the UMeng social SDK for a WEIXIN login flow and for sharing images, web links and text.
 * Each share method builds a UMImage or UMWeb and hands it to a ShareAction for the chosen
 * platform. The overloads without a listener use the static shareListener, and the others take the
 * caller's listener. fetchUserInfo and logout both go through UMShareAPI.get(activity) and are
 * fixed to SHARE_MEDIA.WEIXIN whatever platform is used for sharing.
 */
package com.alreto.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alreto.util.log.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

public class ShareHelper {

    /**
     * 友盟分享回调
     */
    private static UMShareListener shareListener = new UMShareListener() {
        // The default listener's four callbacks only log, so callers of the overloads without a
        // listener get no signal of success, failure or cancel.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
            Logger.error("分享前的操作");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.error("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Logger.error("分享失败: " + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Logger.error("分享取消");

        }
    };

    /**
     * 第三方登录,获取用户基本信息
     *
     * @param activity
     * @param authListener 登录回调监听器
     */
    public static void fetchUserInfo(Activity activity, UMAuthListener authListener) {
        // The platform is fixed to WEIXIN; user data arrives asynchronously in authListener rather
        // than as a return value.
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * 退出登录
     *
     * @param activity
     */
    public static void logout(Activity activity) {
        // Removes the stored WEIXIN authorization. The outcome is only logged by this anonymous
        // listener, so the caller gets no result.
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.error("授权开始回调");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Logger.error("退出登陆: " + share_media.toSnsPlatform());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Logger.error("退出登陆错误: " + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Logger.error("退出登陆取消");
            }
        });
    }

    /**
     * 第三方分享,分享图片
     *
     * @param activity
     * @param bitmap    图片
     * @param shareMedia 分享到哪里
     */
    public static void shareImage(Activity activity, Bitmap bitmap, SHARE_MEDIA shareMedia) {
        // The bitmap is replaced by BitmapUtils.compress's result before the image and its
        // thumbnail are built, so both use that same returned bitmap.
        bitmap = BitmapUtils.compress(bitmap);
        UMImage image = new UMImage(activity, bitmap);
        image.setThumb(new UMImage(activity, bitmap));
        // compressStyle and compressFormat are set on the main image object only, after the
        // thumbnail has been attached.
        image.compressStyle = UMImage.CompressStyle.QUALITY;// 质量压缩
        image.compressFormat = Bitmap.CompressFormat.JPEG;
        new ShareAction(activity).setPlatform(shareMedia).withMedia(image).setCallback(shareListener).share();
    }

    /**
     * 第三方分享,分享图片
     *
     * @param activity
     * @param bitmap 图片
     * @param shareMedia 分享到哪里
     * @param shareListener 分享回调监听器
     */
    public static void shareImage(Activity activity, Bitmap bitmap, SHARE_MEDIA shareMedia, UMShareListener shareListener) {
        // Same steps as the three-argument overload. The parameter shadows the static field, so
        // the caller's listener receives the result instead.
        bitmap = BitmapUtils.compress(bitmap);
        UMImage image = new UMImage(activity, bitmap);
        image.setThumb(new UMImage(activity, bitmap));
        image.compressStyle = UMImage.CompressStyle.QUALITY;// 质量压缩
        image.compressFormat = Bitmap.CompressFormat.JPEG;
        new ShareAction(activity).setPlatform(shareMedia).withMedia(image).setCallback(shareListener).share();
    }

    /**
     * 第三方分享,分享一个链接
     *
     * @param activity
     * @param url 访问地址
     * @param title 标题
     * @param description 描述
     * @param thumb 缩略图
     * @param shareMedia 分享到哪里
     */
    public static void shareWebLink(Activity activity, String url, String title, String description, String thumb, SHARE_MEDIA shareMedia) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // The thumbnail is built from the thumb string with its format set to PNG, while title and
        // description go on the UMWeb itself.
        UMImage image = new UMImage(activity, thumb);
        image.compressFormat = Bitmap.CompressFormat.PNG;
        web.setThumb(image);  //缩略图
        new ShareAction(activity).setPlatform(shareMedia).withMedia(web).setCallback(shareListener).share();
    }

    /**
     * 第三方分享,分享一个链接
     * @param activity
     * @param url 访问地址
     * @param title 标题
     * @param description 描述
     * @param thumb 缩略图
     * @param shareMedia 分享到哪里
     * @param shareListener 分享回调监听器
     */
    public static void shareWebLink(Activity activity, String url, String title, String description, String thumb, SHARE_MEDIA shareMedia, UMShareListener shareListener) {
        // Same as the six-argument shareWebLink, except that the caller's listener receives the
        // result.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        UMImage image = new UMImage(activity, thumb);
        image.compressFormat = Bitmap.CompressFormat.PNG;
        web.setThumb(image);  //缩略图
        new ShareAction(activity).setPlatform(shareMedia).withMedia(web).setCallback(shareListener).share();
    }

    /**
     * 第三方分享,分享文本
     *
     * @param activity
     * @param text 文本
     * @param shareMedia 分享到哪里
     */
    public static void shareText(Activity activity, String text, SHARE_MEDIA shareMedia) {
        // A text share carries no media object, only the string.
        new ShareAction(activity).setPlatform(shareMedia).withText(text).setCallback(shareListener).share();
    }

    /**
     * 第三方分享,分享文本
     * @param activity
     * @param text 文本
     * @param shareMedia 分享到哪里
     * @param shareListener 分享回调监听器
     */
    public static void shareText(Activity activity, String text, SHARE_MEDIA shareMedia, UMShareListener shareListener) {
        new ShareAction(activity).setPlatform(shareMedia).withText(text).setCallback(shareListener).share();
    }

}
