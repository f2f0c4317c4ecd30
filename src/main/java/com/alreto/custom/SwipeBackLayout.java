/*
 * Lets the user drag a single content view right from the screen's left edge to dismiss it, with a
 * 10dp shadow strip drawn along the content's left side. A ViewDragHelper callback drags the
 * content and records its raw left position. On release, the content either settles back to zero
 * or, past half the screen width, a Scroller animates the whole layout's scroll. computeScroll
 * drives both animations and, once the scroller stops after a swipe-out, notifies the listener
 * exactly once. setContentView must be called before any drag can capture anything.
 */
package com.alreto.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.alreto.R;
import com.alreto.util.BitmapUtils;
import com.alreto.util.DensityUtils;
import com.alreto.util.ScreenUtil;
import com.alreto.util.log.Logger;

/**
 * 侧滑返回布局
 */
public class SwipeBackLayout extends FrameLayout {

    private View contentView;
    private ViewDragHelper dragHelper;
    private Scroller scroller;
    private int screenWidth;// 屏幕宽度
    /**
     * Last unclamped left from the drag callback, which decides release and places the shadow.
     */
    private int dragLeft;// view的left位置
    /**
     * Set only when a release starts the swipe-out scroll. computeScroll clears it before firing
     * the listener, so the callback runs once per swipe-out.
     */
    private boolean scrollingOut = false;// 是否正在滑出关闭
    private Bitmap shadowBitmap;
    private int shadowWidth;
    private Context context;
    private OnSwipeBackListener listener;

    /**
     * Captures only contentView, keeps it from moving left of zero, and picks settle-back or
     * swipe-out on release.
     */
    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // 当contentView存在并且触点落在contentView时执行拖拽
            return contentView != null && contentView == child;
        }

        // captureChildView captures directly without consulting tryCaptureView, so dragging from
        // the left edge starts immediately.
        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            super.onEdgeDragStarted(edgeFlags, pointerId);

            // 触发滚动，捕获被触摸的view
            dragHelper.captureChildView(contentView, pointerId);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            Logger.info("left: " + left + " dx: " + dx);
            // A new drag cancels any pending swipe-out notification.
            scrollingOut = false;
            // Stored before clamping, so a drag to left=-15 returns 0 but leaves dragLeft at -15.
            dragLeft = left;
            // 防越界
            if (left < 0) {
                return 0;
            }
            return left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            if (releasedChild == contentView) {
                // With screenWidth 1080 the threshold is 540: releasing at 500 settles back to 0,
                // while 700 scrolls the layout by -700, shifting the content a further 700px
                // right.
                if (dragLeft <= screenWidth / 2) {// 捕获的view不超过一半距离时
                    dragHelper.settleCapturedViewAt(0, 0);
                } else {
                    scrollingOut = true;
                    scroller.startScroll(getScrollX(), 0, -dragLeft, 0);
                }
                postInvalidate();
            }
        }
    };

    public SwipeBackLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SwipeBackLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwipeBackLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public SwipeBackLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 处理滚动
     */
    @Override
    public void computeScroll() {
        // Two independent animations are advanced here: the drag helper's settle, then the
        // scroller's swipe-out.
        super.computeScroll();
        // 拖拽的view仍在归位时，继续动画刷新
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());// 手动移动布局位置
            invalidate();
        } else if (scrollingOut && listener != null){
            scrollingOut = false;
            listener.onSwipeBack();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            // Ending a gesture resets the helper and lets children handle the up or cancel event.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragHelper.cancel();
                return false;
        }

        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture flowing to the drag helper.
        return true;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        // A view can only have one parent, and addView throws if it already has one, so it is
        // detached first.
        ViewParent parent = contentView.getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView(contentView);
        }
        addView(this.contentView);
    }

    private void initView(Context context) {
        this.context = context;
        // The context must be an Activity or this cast fails. The screen width is read once and
        // used for the release threshold.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        scroller = new Scroller(context);
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
        // Edge tracking makes the helper report left-edge drags through onEdgeDragStarted.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        initShadow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing before the children keeps the shadow beneath the content view.
        drawShadow(canvas);
        super.dispatchDraw(canvas);
    }

    private void initShadow(){
        shadowWidth = DensityUtils.dip2px(context,10.0f);
        // The shadow bitmap is scaled once to 10dp wide by the full screen height.
        shadowBitmap = BitmapUtils.resizeBitmap(BitmapFactory.decodeResource(this.getResources(),R.drawable.bg_shadow_left),shadowWidth, ScreenUtil.getScreenHeight((Activity)context));
    }

    private void drawShadow(Canvas canvas){
        canvas.save();
        // The strip ends at the content's left edge: with dragLeft 300 and shadowWidth 30 it spans
        // x 270 to 300.
        canvas.drawBitmap(shadowBitmap,dragLeft-shadowWidth,0,null);
        canvas.restore();
    }

    public void setListener(OnSwipeBackListener listener) {
        this.listener = listener;
    }

    public interface OnSwipeBackListener{
        void onSwipeBack();
    }
}
