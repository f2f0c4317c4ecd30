/*
 * Lists the .png and .jpg files directly inside the external storage root, and can empty a folder
 * tree of its files. It reuses one static File and one static list across calls, and
 * listImagePaths creates the folder if it is absent before reading it.
 */
package com.alreto.d.share;

import android.os.Environment;

import com.alreto.util.log.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片存储管理类
 */
public class ImageStorage {
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    // 图片父路径
    private static File imageDir;
    // 图片所在路径
    private static ArrayList<String> imagePaths;

    /**
     * 确保文件夹已经创建了,如果没有创建就创建该文件夹,并且返回该文件夹下所有png/jpg图片的路径
     */
    public static ArrayList<String> listImagePaths() {
        // The same list object is returned on every call, so a list a caller kept from an earlier
        // call is emptied and refilled here.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        } else if (!imagePaths.isEmpty()) {
            imagePaths.clear();
        }
        if (imageDir == null) {
            imageDir = new File(externalStoragePath);
        }
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        } else {
            Logger.error("删除子文件");
        }

        Logger.error("文件已存在: " + imageDir.getAbsolutePath());
        // 读取文件夹下所有图片的路径,并且放进集合
        File[] files = imageDir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Matching is case-sensitive and does not descend into folders, so a.PNG or an
                // image inside a subfolder is not collected.
                if (f.getName().endsWith(".png") || f.getName().endsWith(".jpg")) {
                    imagePaths.add(f.getAbsolutePath());
                }
                Logger.error(f.getAbsolutePath());
            }
        }
        return imagePaths;
    }
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            // Only files are deleted; subdirectories are walked but are themselves left in place.
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isFile()) {
                    child.delete(); //删除子文件
                } else if (child.isDirectory()) {
                    deleteRecursively(child); //递归删除子文件
                }
            }
        }
    }
}
