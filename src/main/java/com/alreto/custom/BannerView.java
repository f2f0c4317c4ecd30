package com.alreto.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alreto.ui.view.adapter.BannerAdapter;
import com.alreto.util.ImageLoader;

import java.util.ArrayList;

/**
 * 商品详情顶部的图片轮播
 * 先用createImageView创建图片，再setViewPagerData放入ViewPager，start开始自动翻页
 * 高度与宽度相同（正方形图片）
 */
public class BannerView extends FrameLayout {

    private static final int INTERVAL = 3000; // 自动翻页间隔（毫秒）

    private ViewPager viewPager;
    private BannerAdapter adapter;
    private boolean playing; // 是否已调用start

    /**
     * 每次翻到下一页，最后一页之后回到第一页
     */
    private Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Count 3 on page 2 moves to (2+1)%3 = 0. With 0 or 1 images nothing moves, but the
            // task still reschedules itself.
            int count = adapter.getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            // The task posts itself again every time, so it runs until removeCallbacks is called.
            postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        adapter = new BannerAdapter();
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 创建一张显示url图片的ImageView
     */
    public ImageView createImageView(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // ViewPager needs its own LayoutParams type on the pages it hosts.
        imageView.setLayoutParams(new ViewPager.LayoutParams());
        ImageLoader.loadImage(getContext(), url, imageView);
        return imageView;
    }

    public void setViewPagerData(ArrayList<ImageView> imageViews) {
        adapter.setImages(imageViews);
        viewPager.setAdapter(adapter);
    }

    /**
     * 开始自动翻页
     */
    public void start() {
        playing = true;
        // Removing the task first keeps repeated start() calls from stacking several timers that
        // would flip pages faster.
        removeCallbacks(autoPlayTask);
        postDelayed(autoPlayTask, INTERVAL);
    }

    public void setOnItemClickListener(BannerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度等于宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height passed in is ignored. A width of 1080 gives an exact height of 1080.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only restarts if start() was called before. Attaching alone never begins auto play.
        if (playing) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口时停止翻页，重新显示时继续
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
