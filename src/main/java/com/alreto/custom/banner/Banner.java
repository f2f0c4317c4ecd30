/*
 * Banner is a FrameLayout that inflates a layout holding a ViewPager and a dot row, and shows a
 * paged, optionally auto-advancing set of ImageViews. Setup is a fluent chain. setImages stores
 * the count and loop flag, build creates the adapter and page listener, refreshDots builds the
 * dots, and apply fills the adapter, picks a start page and begins auto play. Auto play runs
 * autoPlayTask on a one-thread executor, which sleeps and then posts the next page to
 * BannerHandler on the main thread; the handler moves the pager and queues the task again. A user
 * drag clears the shared playing flag, and the idle state sets it back and restarts the chain.
 */
package com.alreto.custom.banner;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alreto.R;
import com.alreto.recyclerview.ItemClickHelper;
import com.alreto.util.DensityUtils;
import com.alreto.util.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 第一步
 *      在使用该类之前，必须调用setImages(int, boolean)
 *      设置图片的数量与展示方式
 * 第二步
 *      在setImages的基础上设置dot样式，如果不调用，则取默认参数。
 *      使用如下方法：
 *      setDotStyle(float, float, float, float, float, float)
 * <p>
 *     设置Dot排列方式实际上没有提供方法，但可实现
 *     在xml将dot的id直接修改gravity属性。
 *     例如 android:gravity="center"
 * </p>
 *
 *
 * 第三步
 *      在调用了setDotStyle的基础上，还可以设置
 *      以下内容：
 *      1、Banner的高度：setBannerHeight(int height)
 *      2、如果在轮播时，用户选择手动切换，可以使用setInterval(int)
 *      来设置下一张图片跳转的间隔时间。默认2秒。
 *      3、setOnItemClickListener(ItemClickHelper.OnItemClickListener)
 *      设置图片的点击事件
 *
 * 第四步
 *      该类中封装的ImageView使用的是原生ImageView，如果想要支持
 *      GifImageView，必须使用setImageLoader()扩展第三方库展示图片。
 *      使用方法见BannerAdapter。
 *
 * 第五步
 *      调用refreshDots()方法刷新Dot。
 * 第六步
 *      调用apply()方法铺设视图
 *
 * 最后
 *      还可以手动控制Banner：
 *      1、播放下一张图片：setCurrentItem(int)
 *      2、在使用了apply()方法后，调用该类的stopAutoPlay()
 *      停止播放图片，之后想要重新播放，需要调用
 *      resumeAutoPlay() 方法
 */
public class Banner extends FrameLayout {

    /**
     * Drives the number of pages, dots and the start page; with zero, initDots and
     * setStartPosition do nothing and createImageViews adds no views.
     */
    private int imageCount = 0; // 图片数量
    private LinearLayout dotContainer; // Indicator Container
    private ArrayList<ImageView> dotViews; // Indicator
    private ViewPager viewPager;
    private ArrayList<ImageView> imageViews;
    /**
     * When true, getDotCount shows two fewer dots than imageCount, and the adapter is told to
     * shift clicked positions.
     */
    private boolean loop; // 是否轮播
    private ImageView.ScaleType scaleType;
    /**
     * Single-thread executor that runs autoPlayTask; startAutoPlay creates it lazily, and it is
     * shut down and cleared when the view leaves the window.
     */
    private ExecutorService executor;
    /**
     * Written from the executor thread on each tick, and from the main thread when the start page
     * is set or scrolling goes idle.
     */
    private int currentPosition; // Current ViewPager position
    private int bannerHeight; // Banner height
    private BannerAdapter adapter; // Banner ViewPager adapter
    private BannerHandler handler;
    private Context context;
    private View rootView;
    /**
     * In seconds; autoPlayTask multiplies it by 1000, so the default of 2 waits 2000 ms.
     */
    private int interval = 2; // Banner auto play delay time

    /**
     * Set by fixScrollSpeed; the drag branch of setPageScrollStateChanged aborts its running
     * animation.
     */
    private BannerScroller scroller; // ViewPager scroller

    /**
     * Dot settings
     */
    private float leftMargin = 10; // Default 10px
    private float rightMargin = 10; // Default 10px
    /**
     * These four sizes are dp, converted by DensityUtils.dip2px in updateDot, while the two
     * margins above are used as raw pixels.
     */
    private float selectedWidth = 16f; // Default 16dp
    private float selectedHeight = 16f; // Default 16dp
    private float unselectedWidth = 16f; // Default 16dp
    private float unselectedHeight = 16f; // Default 16dp

    /**
     * Each Banner has its own flag; stopping one leaves the others playing.
     */
    private boolean playing = true; // Determine whether to stop autoPlay.

    /**
     * Runs on the executor thread. It sleeps for interval seconds, then, only if playing is still
     * set, advances currentPosition and posts it as message.what to the handler, which moves the
     * pager and queues this task again; if playing was cleared nothing is posted and the chain
     * ends until startAutoPlay is called.
     */
    private Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(interval * 1000);
                if (playing) {
                    Message message = handler.obtainMessage();
                    currentPosition++;
                    message.what = currentPosition;
                    handler.sendMessage(message);
                    Logger.error("Banner is Play: " + playing);
                    Logger.error("BannerStart: " + currentPosition);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Every constructor goes through setContext, so the layout is inflated and attached as soon as
     * the view exists.
     */
    public Banner(@NonNull Context context) {
        super(context);
        setContext(context);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    @RequiresApi(api = 21)
    public Banner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
    }

    /**
     * init banner's content
     */
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.banner, null);
        viewPager = rootView.findViewById(R.id.banner);
        dotContainer = rootView.findViewById(R.id.ll_dot_no_select);
        addView(rootView);
    }

    /**
     * Init Dot Indicator
     */
    private void initDots() {
        // With zero images nothing is built and any earlier dot row stays as it is.
        if (hasImages()) {
            if (dotViews == null) {
                dotViews = new ArrayList<>();
            }

            // Clearing the old dots first lets refreshDots run again after setDotStyle or
            // setImages without doubling the row.
            if (!dotViews.isEmpty()) {
                if (dotContainer.getChildCount() > 0) {
                    dotContainer.removeAllViews();
                }
                dotViews.clear();
            }

            for (int x = 0; x < getDotCount(); x++) {
                addDot(x);
            }
        }
    }

    /**
     * Replace the ViewPager's scroller by reflection to use a fixed scroll duration
     */
    private void fixScrollSpeed() {
        try {
            // Reflection on ViewPager's private mScroller field; if the lookup or the set throws,
            // the stack trace is printed and the pager keeps its own scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            this.scroller = new BannerScroller(viewPager.getContext(), new LinearInterpolator());
            scroller.set(viewPager, this.scroller);
            // 500 ms replaces BannerScroller's 1000 ms default for every page change.
            this.scroller.setDuration(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * init a ViewPager & set Listener
     */
    private void initPager() {
        fixScrollSpeed();
        // The adapter is created only here, so setImageLoader and setOnItemClickListener do
        // nothing before build, and apply needs build to have run first.
        if (adapter == null) {
            adapter = new BannerAdapter();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nothing
            }

            @Override
            public void onPageSelected(int position) {
                setPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                setPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Create the page ImageViews, each tagged with its index
     *
     * @return ArrayList<ImageView>
     */
    private ArrayList<ImageView> createImageViews() {
        ImageView imageView;
        if (hasImages()) {
            if (imageViews == null) {
                imageViews = new ArrayList<>();
            }
            if (!imageViews.isEmpty()) {
                imageViews.clear();
            }

            // Each view gets the shared id R.id.iv_image and, under that id as the tag key, its
            // index; BannerAdapter reads the index back through getTag(getId()).
            for (int x = 0; x < getImageUrlCount(); x++) {
                imageView = new ImageView(context);
                imageView.setId(R.id.iv_image);
                imageView.setTag(imageView.getId(), x);
                if (scaleType != null) {
                    imageView.setScaleType(scaleType);
                }
                imageViews.add(imageView);
            }
            // With two images the same two views are appended again, giving four slots ordered
            // 0,1,0,1; BannerAdapter detaches a view from its old parent before adding it, so one
            // object can fill two slots.
            if (getImageUrlCount() == 2) {
                imageViews.add(imageViews.get(0));
                imageViews.add(imageViews.get(1));
            }
        }

        return imageViews;
    }

    /**
     * Set the starting position of the Banner
     */
    private void setStartPosition() {
        if (getImageUrlCount() == 0) {
            return;
        }
        // A large start item leaves room to swipe backwards within the adapter's Integer.MAX_VALUE
        // pages. With 4 images this is 200000 / 2 = 100000, and 100000 % 4 = 0, so the first image
        // shows; with 3 it is 66666, also 0 modulo 3.
        if (getImageUrlCount() % 2 == 0) {
            viewPager.setCurrentItem(200000 / (getImageUrlCount() / 2));
        } else if (imageCount == 1) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(200000 / getImageUrlCount());
        }
        // Syncing here makes the first auto-play tick advance from the start page rather than from
        // 0.
        currentPosition = viewPager.getCurrentItem();
    }

    /**
     * According to viewPager's position, update the dot's display style.
     *
     * @param position ViewPager current position
     */
    private void setPageSelected(int position) {
        if (hasImages()) {
            for (int x = 0; x < getDotCount(); x++) {
                // Fresh params for each dot, because updateDot stores them on that dot's view.
                LinearLayout.LayoutParams p = createDotParams();

                // The dot index is the page modulo the dot count; position 100001 with 3 dots
                // selects dot 2.
                if (position % getDotCount() == x) {
                    updateDot(p, x, true);
                } else {
                    updateDot(p, x, false);
                }
            }
        }
    }

    /**
     * Create Dot LayoutParams
     *
     * @return LinearLayout.LayoutParams
     */
    private LinearLayout.LayoutParams createDotParams() {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT));
        // Truncated, not rounded: a margin of 10.7 becomes 10 px.
        p.leftMargin = (int) leftMargin;
        p.rightMargin = (int) rightMargin;
        return p;
    }

    /**
     * update Dot Style
     *
     * @param dotParams LinearLayout.LayoutParams
     * @param index     Dot current Index
     * @param select    Selected status
     */
    private void updateDot(LinearLayout.LayoutParams dotParams, int index, boolean select) {
        // dotViews must already hold a dot at index, so refreshDots has to run before any page is
        // selected.
        if (select) {
            dotViews.get(index).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.indeactor_dot_select_shape));
            dotParams.height = DensityUtils.dip2px(context, selectedHeight);
            dotParams.width = DensityUtils.dip2px(context, selectedWidth);
        } else {
            dotViews.get(index).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.indeactor_dot_no_select_shape));
            dotParams.height = DensityUtils.dip2px(context, unselectedHeight);
            dotParams.width = DensityUtils.dip2px(context, unselectedWidth);
        }

        dotViews.get(index).setLayoutParams(dotParams);
    }

    /**
     * Set PageChange Listener
     *
     * @param state Current State
     */
    private void setPageScrollStateChanged(int state) {
        switch (state) {
            // Back to idle after a drag or settle: the fixed-speed scroller is put back, playing
            // resumes, the page the user left becomes the new base, and one more tick is queued.
            case ViewPager.SCROLL_STATE_IDLE:
                fixScrollSpeed(); // Reapply the custom scroller after the user scrolled
                playing = true;
                currentPosition = viewPager.getCurrentItem();
                startAutoPlay();
                break;
            // A touch stops ticks from posting and aborts any auto scroll still running, so it
            // does not compete with the drag.
            case ViewPager.SCROLL_STATE_DRAGGING:
                playing = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                playing = false;
                break;
            default:
                break;
        }
    }

    private boolean hasImages() {
        return imageCount > 0;
    }

    private int getImageUrlCount() {
        return imageCount;
    }

    private int getDotCount() {
        // With loop set, 5 images give 3 dots; without it, 5.
        return loop ? getImageUrlCount() - 2 : getImageUrlCount();
    }

    private void addDot(int index) {
        ImageView dot = new ImageView(context);
        dot.setScaleType(ImageView.ScaleType.FIT_XY);
        dotViews.add(dot);
        LinearLayout.LayoutParams params = createDotParams();
        // Only the first dot starts selected.
        if (index == 0) {
            updateDot(params, index, true);
        } else {
            updateDot(params, index, false);
        }
        dotContainer.addView(dot);
    }

    ///////////////////////// Banner Public Methods

    /**
     * 在Banner轮播
     */
    public void startAutoPlay() {
        // Each call queues one more run of autoPlayTask, and the single thread runs queued runs
        // one after another. A run posts through handler, so this must only be called after apply
        // has created it.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
            executor.execute(autoPlayTask);
        } else {
            executor.execute(autoPlayTask);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 回到屏幕上时，重新开始移出屏幕时停掉的轮播
        if (executor == null && handler != null && imageCount > 1) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 移出屏幕时关掉轮播线程和待处理的消息，线程不再持有Banner
        if (executor != null) {
            // shutdownNow interrupts the sleeping task; clearing the field lets a later
            // startAutoPlay create a fresh executor.
            executor.shutdownNow();
            executor = null;
        }
        if (handler != null) {
            // Drops queued page moves; handling one after detach would call startAutoPlay again
            // and start a new executor.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public Banner setContext(Context context) {
        this.context = context;
        initView();
        return this;
    }

    public Banner build() {
        // init ViewPager;
        initPager();
        return this;
    }

    /**
     * 应用视图
     */
    public Banner apply() {
        // Views, loop flag and count go into the adapter before it is attached, and
        // setStartPosition relies on the adapter's large count when choosing its target item.
        adapter.setViews(createImageViews());
        adapter.setInfinite(loop);
        adapter.setImageCount(imageCount);
        viewPager.setAdapter(adapter);
        setStartPosition();
        adapter.notifyDataSetChanged();
        // Created once and reused on later apply calls.
        if (handler == null) {
            handler = new BannerHandler(this);
        }
        // Zero or one image never auto plays.
        if (imageCount > 1) {
            startAutoPlay();
        }
        return this;
    }

    /**
     * 调用refreshDots()用于刷新Dot。
     */
    public Banner refreshDots() {
        initDots();
        return this;
    }

    /**
     * 停止轮播
     */
    public void stopAutoPlay() {
        // Only clears the flag; a task already sleeping wakes, posts nothing, and the chain stops
        // there.
        playing = false;
    }

    /**
     * 恢复轮播
     */
    public void resumeAutoPlay() {
        playing = true;
        // The first new page change comes after a full interval, because the task sleeps before
        // posting.
        startAutoPlay();
    }

    /**
     * 用于扩展其他第三方图片加载框架
     *
     * @param imageLoader 图片加载器
     * @return Banner
     */
    public Banner setImageLoader(BannerAdapter.BannerImageLoader imageLoader) {
        if (adapter != null) {
            adapter.setImageLoader(imageLoader);
        }
        return this;
    }

    /**
     * 设置图片的点击事件
     *
     * @param itemClickListener 回调监听
     * @return Banner
     */
    public Banner setOnItemClickListener(ItemClickHelper.OnItemClickListener itemClickListener) {
        if (adapter != null) {
            adapter.setItemClickListener(itemClickListener);
        }
        return this;
    }

    /**
     * Current ViewPager position
     *
     * @param position ViewPager
     */
    public Banner setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
        return this;
    }

    /**
     * 设置图片的缩放类型
     *
     * @param scaleType Scale type
     * @return Banner
     */
    public Banner setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * 设置Banner的固定高度
     *
     * @param bannerHeight 高度
     * @return Banner
     */
    public Banner setBannerHeight(int bannerHeight) {
        // The value is always stored, but the layout params are replaced only when it is positive;
        // width stays MATCH_PARENT.
        if ((this.bannerHeight = bannerHeight) > 0) {
            this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.bannerHeight));
        }
        return this;
    }

    /**
     * 设置Banner轮播切换图片的间隔（秒），默认2秒
     *
     * @param delayTime 延迟间隔
     * @return Banner
     */
    public Banner setInterval(int delayTime) {
        // Read at the start of each tick's sleep, so a change applies from the next tick.
        this.interval = delayTime;
        return this;
    }

    /**
     * 设置轮播的图片与展现状态
     *
     * @param imageCount 图片数量
     * @param loop       是否轮播
     * @return Banner
     */
    public Banner setImages(int imageCount, boolean loop) {
        // Only stores the values; nothing is rebuilt until refreshDots and apply run.
        this.imageCount = imageCount;
        this.loop = loop;
        return this;
    }

    /**
     * setting Dots style
     *
     * @param selectedWidth    Selected Dot Width
     * @param selectedHeight   Selected Dot Height
     * @param unselectedWidth  Unselected Dot Width
     * @param unselectedHeight Unselected Dot Height
     * @param leftMargin       Dot LeftMargin value
     * @param rightMargin      Dot RightMargin value
     * @return Banner
     */
    public Banner setDotStyle(float selectedWidth, float selectedHeight, float unselectedWidth, float unselectedHeight, float leftMargin, float rightMargin) {
        // Takes effect when refreshDots rebuilds the dots or the next page change restyles them.
        this.selectedWidth = selectedWidth;
        this.selectedHeight = selectedHeight;
        this.unselectedWidth = unselectedWidth;
        this.unselectedHeight = unselectedHeight;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        return this;
    }

    /**
     * @return Banner
     */
    public View getBannerView() {
        // Returns the inflated layout that was added to this view, not the Banner itself.
        return rootView;
    }
}
