package com.alreto.util;

import android.content.Context;
import android.support.annotation.af;

import com.a.a.d_2;
import com.a.a.e_2;
import com.a.a.l;
import com.a.a.d.b.b.h;
import com.a.a.d.b.b.i;
import com.a.a.f.c_2;

import java.io.File;

/**
 * glide 使用缓存配置类
 */
public class GlideConfigModule implements c_2 {

    /**
     * Memory cache gets one eighth of the VM heap limit in bytes; for example a 256 MB limit gives
     * a 32 MB cache.
     */
    private final int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);

    @Override
    public void a(@af Context context, @af e_2 builder) {
        //设置内存缓存
        builder.a(new i(memoryCacheSize));

        //设置磁盘缓存
        builder.a(new h(context,getDiskCacheDir(context,"glideCache"),20 * 1024 * 1024L));
    }

    /**
     * 设置磁盘缓存路径
     */
    private String getDiskCacheDir(Context context, String dir) {
        // The name is appended with no separator, so the directory becomes the cache path directly
        // followed by "glideCache".
        String fileDir = context.getCacheDir().getAbsolutePath() + dir;
        File fileBitmaps = new File(fileDir, "bitmaps");
        // Creates the parent directory only; the "bitmaps" entry itself is left to the disk cache.
        if (!fileBitmaps.getParentFile().exists()) {
            fileBitmaps.getParentFile().mkdirs();
        }
        return fileBitmaps.getAbsolutePath();
    }

    @Override
    public void a(@af Context context, @af d_2 glide, @af l registry) {

    }
}
