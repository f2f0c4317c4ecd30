/*
 * Measures and clears the app's cache directories. getCacheSize walks the internal cache dir with
 * the recursive getFolderSize, adds the external cache dir when external storage is mounted, and
 * formatSize turns the byte total into a rounded string with a unit. clearCache and clearAppCache
 * both rely on deleteRecursive, which removes children before their directory, so the cache
 * directory itself is deleted as well.
 */
package com.alreto.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    private static final String WEBCACHE_DIR = "/webcache";

    /**
     * 获得缓存目录大小
     */
    public static String getCacheSize(Context context) throws Exception {
        File filesDir = context.getCacheDir();

        long fileSize = getFolderSize(filesDir);
        // The external cache is counted only when external storage reports MEDIA_MOUNTED;
        // otherwise the total covers internal storage only.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            fileSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(fileSize);
    }

    /**
     * 清除缓存目录
     */

    public static void clearCache(Context context) {
        File filesDir = context.getCacheDir();
        deleteRecursive(filesDir);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    /**
     * 清除应用缓存目录
     * /data/data/com.example.packagename/cache
     */
    public static void clearAppCache(Context context) {
        File filesDir = context.getApplicationContext().getCacheDir().getAbsoluteFile();
        deleteRecursive(filesDir);
    }

    /**
     * Depth-first, because a directory can only be deleted once it is empty. The first child that
     * fails to delete stops the walk and returns false without trying the rest. A plain file skips
     * the loop and is deleted directly.
     */
    private static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // For a directory this runs only after every child was removed.
        return dir.delete();
    }

    /**
     * 获取目录文件大小
     *
     * @param dir
     * @return
     */
    public static long getFolderSize(File dir) throws Exception {
        long size = 0;
        // Any exception during the walk is printed and the bytes counted so far are returned. The
        // result can therefore be a partial sum rather than an error.
        try {
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    // Subdirectories add their recursive total, and files add their length in
                    // bytes.
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String formatSize(double size) {
        // Each step divides by 1024 and stops at the first unit whose next unit would be below 1.
        // For example, 1,572,864 bytes gives 1536 K and then 1.5 M, which is under 1 GB, so it
        // rounds half-up to "2M".
        double kiloByte = size / 1024;
        // Anything under 1024 bytes, including 0, reports as "0K".
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString keeps the double's short decimal form, so half-up rounding works on
            // a value such as 1.5 rather than on its binary expansion.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(0, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(0, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(0, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }
}
