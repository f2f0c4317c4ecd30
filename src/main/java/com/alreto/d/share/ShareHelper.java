/*
 * Turns a share request, given as channel, source and type strings, into a call to either the
 * Android intent path in ShareIntentHelper or the Umeng-based com.alreto.util.ShareHelper. share
 * maps the channel to a SHARE_MEDIA and a ShareTarget, picks the path from the source, then
 * dispatches on the type. The chosen values live in static fields, so each call depends on what
 * earlier calls left there. Picture shares go through shareImage, which draws a QR code for the
 * link onto the loaded image and shares the result when processing finishes.
 */
package com.alreto.d.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alreto.util.ActivityUtils;
import com.alreto.util.ImageLoader;
import com.alreto.util.QrCodeUtils;
import com.alreto.util.ViewUtils;
import com.alreto.d.share.ShareIntentHelper.ShareTarget;
import com.google.zxing.WriterException;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 根据分享渠道和分享类型进行图片,文字,网页链接的分享
 */
public class ShareHelper {
    /**
     * share invokes this for the SMS channel, for every pic share and for h5 or text shares on the
     * system path; h5 and text shares through com.alreto.util.ShareHelper never call it.
     */
    public static interface ShareCallback {
        void onComplete();
    }

    public static final String CHANNEL_WX_CIRCLE = "wxfriendcirle"; //微信朋友圈
    public static final String CHANNEL_WX_FRIEND = "wxfriend"; //微信好友
    public static final String CHANNEL_SINA = "sina"; //新浪微博
    public static final String CHANNEL_QQ_ZONE = "qqzoen"; //QQ空间
    public static final String CHANNEL_QQ_FRIEND = "qqfriend"; //QQ好友
    public static final String CHANNEL_NOTE = "note"; //手机短信
    public static final String CHANNEL_SYS = "sys"; //android分享
    public static final String CHANNEL_OFFICIAL = "guanfang"; //官方SDK分享

    /**
     * Static state persists between calls. An unknown channel, which sets no target, reuses the
     * previous call's shareTarget and shareMedia, which are null on
     * the first call.
     */
    private static SHARE_MEDIA shareMedia;
    private static ShareTarget shareTarget;
    /**
     * Keeps its previous value, starting as false, when shareSource matches neither CHANNEL_SYS
     * nor CHANNEL_OFFICIAL. onProcessed reads this field when the image is ready rather than when
     * share was called, so a share call made in between changes which path the image takes.
     */
    private static boolean useSystemShare;

    /**
     * 分享处理
     *
     * @param activity     ： 拥有该分享的上下文
     * @param shareChannel ： 分享渠道
     * @param shareSource  ： 分享来源
     * @param shareType    ： 分享类型
     * @param shareTitle   ： 分享标题
     * @param shareConent  ： 分享内容
     * @param shareImgUrl  ： 分享图片链接
     * @param shareLink    ： 分享链接
     * @param callback     ： 回调函数
     */
    public static void share(Activity activity, String shareChannel, String shareSource, String shareType,
                             String shareTitle, String shareConent, String shareImgUrl, String shareLink,
                             int sideWidth, int offSetXLeftOfWcSide, int offsetYRightOfWcSide, ShareCallback callback) {
        // A switch on a String throws NullPointerException when shareChannel is null; shareSource
        // and shareType are likewise dereferenced with equals below.
        switch (shareChannel) {
            case CHANNEL_WX_CIRCLE:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareTarget = ShareTarget.WX_SHARE_CIRCLE_OF_FRIENDS;
                break;
            case CHANNEL_WX_FRIEND:
                shareMedia = SHARE_MEDIA.WEIXIN;
                shareTarget = ShareTarget.WX_SHARE_FRIEND;
                break;
            case CHANNEL_SINA:
                shareMedia = SHARE_MEDIA.SINA;
                shareTarget = ShareTarget.SINA_SINA_EDIT_PAGE;
                break;
            case CHANNEL_QQ_ZONE:
                shareMedia = SHARE_MEDIA.QZONE;
                shareTarget = ShareTarget.QQ_ZONE_PUBLISH;
                break;
            case CHANNEL_QQ_FRIEND:
                shareMedia = SHARE_MEDIA.QQ;
                shareTarget = ShareTarget.TENCENT_SHARE_FRIENDS;
                break;
            case CHANNEL_NOTE:
                // 短信渠道在这里发出短信并回调, 不再按分享类型分享一次
                ActivityUtils.shareNote(activity, "", shareConent);
                if (callback != null) {
                    callback.onComplete();
                }
                return;
            default:
                break;
        }

        /**
         * 确定分享源
         */
        if (shareSource.equals(CHANNEL_SYS)) {
            useSystemShare = true;
        } else if (shareSource.equals(CHANNEL_OFFICIAL)) {
            useSystemShare = false;
        }
        /**
         * 根据不同的分享类型构建分享内容
         */
        if (shareType.equals("pic")) {
            // For pic, shareLink becomes the QR code content rather than a link, and the callback
            // runs right after processImageAsync returns, without waiting for onProcessed.
            shareImage(activity, shareImgUrl, shareLink, sideWidth,
                    offSetXLeftOfWcSide, offsetYRightOfWcSide, shareMedia, shareTarget);
            if (callback != null) {
                callback.onComplete();
            }
        } else if (shareType.equals("h5")) {
            // Example: channel wxfriend, source sys and type h5 send shareLink as plain text to
            // the activity of WX_SHARE_FRIEND; the same request with source guanfang passes the
            // title, content, image url and link to shareWebLink with SHARE_MEDIA.WEIXIN instead.
            if (useSystemShare) {
                ShareIntentHelper.shareTextToApp(activity, shareTarget, shareLink);
                if (callback != null) {
                    callback.onComplete();
                }
            } else {
                com.alreto.util.ShareHelper.shareWebLink(activity, shareLink,
                        shareTitle, shareConent, shareImgUrl, shareMedia);
            }
        } else if (shareType.equals("text")) {
            if (useSystemShare) {
                ShareIntentHelper.shareTextToApp(activity, shareTarget, shareConent);
                if (callback != null) {
                    callback.onComplete();
                }
            } else {
                com.alreto.util.ShareHelper.shareText(activity, shareConent, shareMedia);
            }
        }
    }

    /**
     * 分享图片+二维码 到平台
     *
     * @param activity       : 拥有该分享内容的上下文
     * @param shareImgUrl    ：分享内容中的图片url
     * @param qrcodeContent  ： 分享内容中的二维码内容
     * @param side           ： 分享内容中的二维码的大小
     * @param offSetX        ： 分享内容中的二维码的左边偏移距离
     * @param offSetY        ： 分享内容中的二维码的下边偏移距离
     * @param platform       ： 分享的友盟的目标平台
     * @param target         ： 分享的自己的目标平台
     */
    private static void shareImage(final Activity activity, String shareImgUrl,
                                   final String qrcodeContent, final int side,
                                   final int offSetX, final int offSetY,
                                   final SHARE_MEDIA platform, final ShareTarget target) {
        ImageLoader.processImageAsync(activity, shareImgUrl, new ImageLoader.BitmapProcessor() {
            @Override
            public Bitmap processBitmap(Bitmap desBitmap, int bitmapWidth, int bitmapHeight) {
                // If QR creation throws, null is returned and the loader then skips onProcessed.
                Bitmap qrCodeBitmap = null;
                try {
                    qrCodeBitmap = QrCodeUtils.createCroppedQrCode(activity, qrcodeContent, side);
                    return ViewUtils.mergeBitmap(desBitmap, bitmapWidth, bitmapHeight,
                            qrCodeBitmap, offSetX, offSetY);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onProcessed(Bitmap bitmap) {
                if (useSystemShare) {
                    ShareIntentHelper.shareSingleImageToApp(activity, target, bitmap);
                } else {
                    com.alreto.util.ShareHelper.shareImage(activity, bitmap, platform);
                }
            }
        });
    }

}
