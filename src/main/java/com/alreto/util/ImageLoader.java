/*
 * Wraps Glide to load images into ImageView targets from URLs, files, bitmaps and resource IDs,
 * and to fetch a bitmap off the main thread for custom processing. Most public loaders build
 * options with getDefaultOptions and may add a transform, a size override or a circle crop. They
 * then pass the options to loadImageWithOptions or loadBitmapWithOptions, which add a cross-fade.
 * processImageAsync queues work on one lazily created background thread; each task blocks on Glide
 * for the bitmap, runs BitmapProcessor.processBitmap there, then posts onProcessed to the UI
 * thread. RoundedCornersTransformation draws the bitmap inside a rounded rectangle for
 * loadRoundedImage.
 */
package com.alreto.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.alreto.util.log.Logger;

import java.security.MessageDigest;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class ImageLoader {

    /**
     * Holds the options from the latest getDefaultOptions call; each call replaces it.
     */
    private static RequestOptions defaultOptions;
    /**
     * 线程池
     */
    private static ExecutorService executor;

    /**
     * 加载图片工具方法1（网络、本地文件、file）
     *
     * @param context   上下文
     * @param imgUrl    图片url
     * @param options   glid设置项
     * @param imageView imageView
     */
    private static void loadImageWithOptions(Context context, Object imgUrl, RequestOptions options, ImageView imageView) {
        // Glide.with(context) ties the request to the lifecycle of the Activity or Fragment behind
        // the context, so the load stops with it.
        Glide.with(context)
                .load(imgUrl) //加载地址
                .apply(options) //一些设置项
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 加载图片工具方法2(Bitmap对象)
     *
     * @param context   上下文
     * @param bitmap    Bitmap! bitmap对象
     * @param options   glid设置项
     * @param imageView imageView
     */
    private static void loadBitmapWithOptions(Context context, Bitmap bitmap, RequestOptions options, ImageView imageView) {
        Glide.with(context)
                .load(bitmap) //加载地址
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 获取公用设置
     */
    @SuppressLint("CheckResult")
    private static RequestOptions getDefaultOptions() {
        // A new RequestOptions is built on each call, so a transform, override or circleCrop added
        // by one caller never carries into another load.
        defaultOptions = new RequestOptions();
        // format changes this object and returns it; the return value is ignored, which is why
        // CheckResult is suppressed. ARGB_8888 stores 4 bytes per pixel.
        defaultOptions.format(DecodeFormat.PREFER_ARGB_8888);
        return defaultOptions;
    }


    /**
     * 显示ossImage图片
     *
     * @param context     上下文
     * @param imgUrl      图片link
     * @param imageView   imageView
     */
    public static void loadOssImage(Context context, String imgUrl, ImageView imageView) {
        // The stored host prefix is joined directly to imgUrl, so imgUrl must be only the part
        // that follows the host value.
        final String url = (String) PrefsUtils.getString(context, "oss_host");
        Glide.with(context)
                .load(url + imgUrl) //加载地址
                .apply(getDefaultOptions()) //一些设置项
                .into(imageView);
    }

    public static void loadRoundedImage(Context context, String realUrlString, ImageView imageView) {
        // Rounded corners of 4 dp, which the transformation converts to pixels.
        loadImageWithOptions(context, realUrlString, getDefaultOptions().transform(new RoundedCornersTransformation(4)), imageView);
    }
    /**
     * 加载图片（网络、本地文件、file）
     *
     * @param context   上下文
     * @param imgUrl    图片url
     * @param imageView imageView
     */
    public static void loadImage(Context context, Object imgUrl, ImageView imageView) {
        loadImageWithOptions(context, imgUrl, getDefaultOptions(), imageView);
    }

    /**
     * 加载图片 (Bitmap)
     *
     * @param context   上下文
     * @param bitmap    Bitmap! bitmap对象
     * @param imageView imageView
     */
    public static void loadBitmapImage(Context context, Bitmap bitmap, ImageView imageView) {
        loadBitmapWithOptions(context, bitmap, getDefaultOptions(), imageView);
    }

    /**
     * 加载图片(resID)
     *
     * @param context   上下文
     * @param resID     图片资源
     * @param imageView imageView
     */
    public static void loadResourceImage(Context context, int resID, ImageView imageView) {
        Glide.with(context)
                .load(resID) //加载地址
                .apply(getDefaultOptions()) //一些设置项
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 圆形图片/圆形头像
     *
     * @param context   上下文
     * @param imgUrl    头像地址
     * @param imageView 圆形头像imageView
     */
    public static void loadCircleImage(Context context, String imgUrl, ImageView imageView) {
        // circleCrop crops the image to a circle centred in it.
        loadImageWithOptions(context, imgUrl, getDefaultOptions().circleCrop(), imageView);
    }

    /**
     * 加载网络图片，地址不带 http:
     *
     * @param context   上下文
     * @param imgUrl    图片url
     * @param imageView imageView
     */
    public static void loadHttpImage(Context context, String imgUrl, ImageView imageView) {
        // For an address that starts with //, prepending http: gives a full http URL; no default
        // options or cross-fade are applied here.
        imgUrl = "http:" + imgUrl;
        Glide.with(context)
                .load(imgUrl) //加载地址
                .into(imageView);
    }

    /**
     * 加载图片，制定展示图片宽高
     *
     * @param context   上下文
     * @param imgUrl    图片链接
     * @param imgWidth  图片宽度
     * @param imgHeight 图片高度
     * @param imageView imageView
     */
    // 使用请求的宽高
    public static void loadImageSized(Context context, String imgUrl, int imgWidth, int imgHeight, ImageView imageView) {
        // override fixes the decoded size in pixels instead of using the ImageView's measured
        // size.
        loadImageWithOptions(context, imgUrl, getDefaultOptions().override(imgWidth, imgHeight), imageView);
    }

    /**
     * 图片展示 使用过度动画
     *
     * @param context   上下文
     * @param imgUrl    图片链接
     * @param imageView imageView
     */
    // 使用过度动画
    public static void loadImageWithTransition(Context context, String imgUrl, ImageView imageView) {
        // No options are applied, so the ARGB_8888 preference does not apply here.
        Glide.with(context)
                .load(imgUrl) //加载地址
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }


    /**
     * 监控显示图片的状态
     *
     * @param context   上下文
     * @param imgUrl    图片链接
     * @param imageView imageView
     */
    public static void loadImageWithListener(Context context, String imgUrl, final ImageView imageView, RequestListener<Drawable> listener) {
        // An empty RequestOptions is used. The listener's callbacks run before the ImageView is
        // set, and returning true from them stops Glide from setting it.
        Glide.with(context)
                .load(imgUrl) //加载地址
                .apply(new RequestOptions())
                .listener(listener)
                .into(imageView);
    }

    /**
     * 根据Url路径，获取位图对象 - 异步取数据
     *
     * @param object 图片链接
     */
    public static void processImageAsync(final Activity context, final Object object, final BitmapProcessor bitmapProcessor) {
        // The executor is created on first use with a single thread, so tasks run one at a time in
        // the order they were submitted; both branches submit the same task.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
            executor.execute(createProcessTask(context,object, bitmapProcessor));
        } else {
            executor.execute(createProcessTask(context,object, bitmapProcessor));
        }

    }

    /**
     *  创建线程处理任务
     *
     * @param object
     * @param bitmapProcessor
     * @return
     */

    private static Runnable createProcessTask(final Activity context, final Object object, final BitmapProcessor bitmapProcessor) {
        return new Runnable() {
            @Override
            public void run() {
                // submit() with no size loads the bitmap at its original size; get() below blocks
                // this worker thread until Glide finishes or fails.
                FutureTarget<Bitmap> future = Glide.with(context).asBitmap()
                        .load(object)
                        .submit();
                try {
                    //从future获取bitmap及其宽高
                    Bitmap bitmap = future.get();
                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();
                    Logger.info("图片宽: " + imageWidth);
                    Logger.info("图片高: " + imageHeight);

                    //处理后的bitmap
                    Bitmap processedBitmap = null;

                    // With a null processor the bitmap is still loaded but nothing is delivered.
                    if (bitmapProcessor != null) {
                        processedBitmap = bitmapProcessor.processBitmap(bitmap, imageWidth, imageHeight);
                    }

                    final Bitmap finalProcessedBitmap = processedBitmap;

                    //非UI线程要更新UI组件，则使用Activity的另外一个方法：
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onProcessed is skipped when processBitmap returned null.
                            if (bitmapProcessor != null && finalProcessedBitmap != null) {
                                bitmapProcessor.onProcessed(finalProcessedBitmap);
                            }
                        }
                    });

                } catch (InterruptedException e) {
                    // A failed load surfaces as ExecutionException; both exceptions are only
                    // printed, and no callback reports them.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * 扩展Glide的Tranform来实现自定义bitmap的处理
     */
    public static class RoundedCornersTransformation extends BitmapTransformation {

        /**
         * Corner radius in pixels, set by the constructor.
         */
        private float radius = 0.0f;

        /**
         * @param dp 圆角大小
         */
        public RoundedCornersTransformation(int dp) {
            super();
            // Converts dp to pixels with the system display density; for example, 4 dp at density
            // 3.0 is 12.0 px.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        /**
         * Glide calls this with the decoded bitmap; outWidth and outHeight are not used, so the
         * result keeps the source size.
         */
        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            //修改图片的资源
            return roundCorners(pool,toTransform);

        }

        /**
         * 默认图片资源四个角全部是圆角
         */
        public RoundedCornersTransformation() {
            // Uses a radius of 4 dp.
            this(4);
        }

        /**
         * 修改图片资源的方法
         * @param pool
         * @param toTransform 资源文件
         * @return
         */
        private Bitmap roundCorners(BitmapPool pool, Bitmap toTransform) {

            if (toTransform == null) {
                return null;
            }

            //优先从Bitmap pool 中获取可重用的Bitmap，没有则新建
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);

            // Falls back to a new bitmap of the same size and config when the pool supplies none.
            if (result == null) {

                result = Bitmap.createBitmap(toTransform.getWidth(),

                        toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The CLAMP shader paints source pixels at their own positions. Canvas and source are
            // the same size, so nothing is scaled, and only the corners outside the rounded
            // rectangle stay undrawn.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

            // paint.setAntiAlias(true) 用来防止有锯齿
            paint.setAntiAlias(true);
            // 绘制圆角矩形
            canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()),

                    radius, radius, paint);
            return result;
        }


        public String getCacheKey() {
            // With a 12.0 px radius the key is the class name followed by 12, so different radii
            // give different keys.
            return getClass().getName() + Math.round(radius);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }
    }

    /**
     * bitmap处理接口
     */
    public interface BitmapProcessor {

        /**
         * 处理图片
         *
         * @param bitmap      原图
         * @param imageWidth  原图宽
         * @param imageHeight 原图高
         * @return 返回处理后的图片
         */
        public Bitmap processBitmap(Bitmap bitmap, int imageWidth, int imageHeight);

        /**
         * 创建完成后回调，此方法在Ui线程中
         *
         * @param bitmap
         */

        public void onProcessed(Bitmap bitmap);

    }


}
