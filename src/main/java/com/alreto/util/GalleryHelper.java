/*
 * Saves bitmaps into the system image media store, then deletes or looks them up by the stored
 * description text. saveImage inserts through insertImageToGallery, asks the media scanner to
 * rescan the app's external image folder and shows a success toast. The description passed in is
 * the key that deleteImageByDescription and queryImagePaths later search with a LIKE pattern.
 */
package com.alreto.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alreto.R;
import com.alreto.d.share.ImageStorage;
import com.alreto.util.log.Logger;
import com.alreto.util.log.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryHelper {

    /**
     * 传入Bitmap对象和描述，将该图片保存至系统相册。
     * 返回图片的URI。
     *
     */
    public static String insertImageToGallery(ContentResolver cr, Bitmap source, String description) {
        // A null title lets the media store choose one; the returned string is the new content
        // URI, or null if the insert failed.
        return MediaStore.Images.Media.insertImage(cr, source, null, description);
    }

    /**
     * 保存图片信息
     *
     * @param context 上下文
     * @param bitmap  位图
     * @param des     描述
     */
    public static void saveImage(Context context, Bitmap bitmap, String des) {
        // The description written here is what the delete and query methods below match against.
        insertImageToGallery(context.getContentResolver(), bitmap, des);
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + ImageStorage.externalStoragePath)));
        ToastHelper.showToast(context.getResources().getString(R.string.load_picture_succeed));
    }

    /**
     * 根据des描述删除图片信息
     *
     * @param context 上下文
     * @param des     描述
     */
    public static void deleteImageByDescription(Context context, String des) {
        ContentResolver resolver = context.getContentResolver();
        // Substring match: des "abc" becomes the pattern %abc%, so any description containing abc
        // matches, and % or _ inside des also act as wildcards.
        String where = MediaStore.Images.Media.DESCRIPTION + " like ?";
        int rowCount = resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{"%" + des + "%"});
        // rowCount is the number of deleted rows; every matching row is deleted, and zero means
        // nothing matched.
        if (rowCount == 0) {
            Logger.info("删除图片失败");
        } else {
            Logger.info("删除图片成功");
        }
    }

    /**
     * 根据des描述查询图片信息
     *
     * @param context 上下文
     * @param des     描述
     */
    public static List<File> queryImagePaths(Context context, String des) {
        Cursor cursor = null;
        List<File> files = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Uses the same %des% pattern as the delete, ordered by description ascending; the
            // null projection returns all columns.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.Media.DESCRIPTION + " like ?", new String[]{"%" + des + "%"}, MediaStore.Images.Media.DESCRIPTION + " asc");
            while (cursor != null && cursor.moveToNext()) {
                Logger.info("name=" + cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
                Logger.info("description=" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION)));
                Logger.info("size=" + cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
                // The DATA column holds the file path; it is read as raw bytes and turned into a
                // String below.
                byte[] data = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String path = new String(data, 0, data.length - 1);
                Logger.info("获取图片保存的路径：" + path);

                File file = new File(path);
                if (files == null) {
                    files = new ArrayList<>();
                } else {
                    if (!files.isEmpty()) {
                        files.clear();
                    }
                }
                files.add(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("查询图片错误: " + e.getMessage());
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (cursor != null) {
                cursor.close();
            }
            Logger.info("cursor已关闭");
        }
        // Stays null when no row matches or the query throws, so callers must handle null.
        return files;
    }

}
