/*
 * Glide module that sizes Glide's caches when Glide builds itself. It sets a memory cache of one
 * eighth of the app's maximum heap and a 20 MB disk cache under the app's internal cache
 * directory. It registers no extra components.
 */
package com.alreto.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

/**
 * glide 使用缓存配置类
 */
public class GlideConfigModule implements GlideModule {

    /**
     * Computed once per module instance; for example, a 256 MB heap limit gives 32 MB, which is
     * 33,554,432 bytes.
     */
    private final int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        //设置内存缓存
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));

        //设置磁盘缓存
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,getDiskCacheDir(context,"glideCache"),20 * 1024 * 1024L));
    }

    /**
     * 设置磁盘缓存路径
     */
    private String getDiskCacheDir(Context context, String dir) {
        // Builds the parent directory path from the cache directory and dir, creates it if absent,
        // and returns the path of a bitmaps entry inside it.
        String fileDir = context.getCacheDir().getAbsolutePath() + dir;
        File fileBitmaps = new File(fileDir, "bitmaps");
        if (!fileBitmaps.getParentFile().exists()) {
            fileBitmaps.getParentFile().mkdirs();
        }
        return fileBitmaps.getAbsolutePath();
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

    }
}
