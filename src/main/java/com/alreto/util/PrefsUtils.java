/*
 * Typed get and put access to the "share_data" SharedPreferences file, plus Base64 storage of
 * ImageView bitmaps in that file. Writes go through ApplyCompat, which uses Editor.apply when
 * reflection finds it and falls back to commit otherwise. putValue picks the setter from the
 * runtime type of the value, and getValue picks the getter from the type of the default. A key
 * must therefore be read back with a default of the same type it was written with. saveImage and
 * loadImage sit on top of putValue and getValue and store each image as a string.
 */
package com.alreto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PrefsUtils {

    public static final String PREFS_NAME = "share_data";

    /**
     * Looks up Editor.apply once by reflection when the class initializes, and keeps it in
     * applyMethod.
     */
    private static class ApplyCompat {
        public static void applyEditor(Editor editor) {
            try {
                // If apply succeeds, the method returns before commit, so each editor is written
                // once. If the method is missing, or invoking it throws one of the caught
                // exceptions, control falls through to the synchronous commit.
                if (null != applyMethod) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }

        private static Method findApplyMethod() {
            try {
                return Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        /**
         * Initialized once, on first use of ApplyCompat. Null means apply was not found, and every
         * write then uses commit.
         */
        private static final Method applyMethod = findApplyMethod();

    }

    // 存放数据
    public static void putValue(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Integer, Boolean, Float and Long each have their own setter. Any other type, such as a
        // Double, is stored as its toString() and comes back only as a String. A null object
        // reaches the else branch, where toString throws.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        ApplyCompat.applyEditor(editor);
    }

    // 获取保存的数据
    public static Object getValue(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        // The branch follows the default's type; for example, a default of 0 calls getInt. A
        // default of any other type, or null, returns null without reading the file. If the stored
        // value has a different type, SharedPreferences throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static Object getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // A missing key gives an empty string, and the value is always a String despite the Object
        // return type.
        return sp.getString(key, "");

    }

    // 移除某个key值已经对应的值
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove(key);
        ApplyCompat.applyEditor(editor);
    }

    // 清除所有数据
    public static void clearAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        ApplyCompat.applyEditor(editor);
    }

    // 查询某个key是否存在
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    // 返回所有的键值对
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();

    }

    /**
     * 保存图片
     */
    public static void saveImage(Context context, String fileName, ImageView mImageView) {
        // The view's drawable must be a BitmapDrawable, or this cast throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 80 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] buffer = baos.toByteArray();
        // The Base64 text is stored under fileName in the same preferences file as other keys, so
        // clearAll removes it too.
        String imageBase64 = Base64.encodeToString(buffer, Base64.DEFAULT);
        PrefsUtils.putValue(context, fileName, imageBase64);
    }

    /**
     * 加载出图片
     */
    public static Bitmap loadImage(Context context, String fileName,
                                   ImageView mImageView) {
        // The empty-string default makes an absent key return null instead of attempting a decode.
        String image = (String) PrefsUtils.getValue(context, fileName, "");
        if (!image.equals("")) {
            byte[] buffer = Base64.decode(image, Base64.DEFAULT);
            // decodeStream returns null if the bytes are not a decodable image.
            return BitmapFactory.decodeStream(new ByteArrayInputStream(buffer));
        }
        return null;
    }
}
