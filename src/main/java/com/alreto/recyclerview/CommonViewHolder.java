/*
 * Wraps one RecyclerView item view and caches its child views by id, so repeated lookups skip
 * findViewById. Every setter resolves its target through findView, casts it to the widget type it
 * needs, applies one change and returns the holder. That lets calls be chained while an item is
 * bound. The Context is kept only to resolve color resources.
 */
package com.alreto.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 简单封装的ViewHolder
 */
@SuppressWarnings("all")
public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache from view id to child view, filled lazily by findView and never cleared, so it matches
     * the item view's hierarchy only while that hierarchy is unchanged.
     */
    private SparseArray<View> views;
    private Context context;
    /**
     * The same object that is passed to super, so it and RecyclerView.ViewHolder.itemView refer to
     * one view.
     */
    private View itemView;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.views = new SparseArray<View>();
    }

    /**
     * Wraps a view that is already built, as HeaderRecyclerAdapter does with its stored header and
     * footer views.
     */
    public static CommonViewHolder create(Context context, View itemView) {
        return new CommonViewHolder(context, itemView);
    }

    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId){
        // attachToRoot is false, so the parent supplies the layout params but RecyclerView, not
        // this call, adds the view to the parent.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, itemView);
    }

    /**
     * 通过控件的Id获取对应的控件对象，如果在views中已经存在，则直接返回，否则通过findViewById获取
     *
     * @param viewId View的Id
     * @return View
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // An id not found stores null, and get returns null for it, so the search repeats on
            // the next call instead of being cached.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast whose type comes from the caller's assignment, so a wrong widget type
        // throws ClassCastException where the result is assigned, not here.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 为TextView设置字符串
     *
     * @param viewId View的Id
     */
    public CommonViewHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为ImageView设置图片
     *
     * @param viewId View的Id
     */
    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 为ImageView设置图片
     *
     * @param viewId View的Id
     */
    public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 为ImageView设置图片
     *
     * @param viewId        View的Id
     */
    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 为View设置背景色
     *
     * @param viewId View的Id
     */
    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 为View设置背景图资源
     *
     * @param viewId     View的Id
     */
    public CommonViewHolder setBackgroundResource(int viewId, int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 为TextView控件设置字体颜色
     */
    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * 为TextView控件设置字体颜色
     */
    public CommonViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView tv = findView(viewId);
        // Resources.getColor resolves the id against the stored context and throws
        // Resources.NotFoundException for an unknown id.
        tv.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    /**
     * 为View设置透明度
     *
     * @param viewId View的Id
     */
    @SuppressLint("NewApi")
    public CommonViewHolder setAlpha(int viewId, float alpha) {
        // View.setAlpha exists from API 11; older versions get the same look from a zero-length
        // AlphaAnimation that keeps its end state through setFillAfter.
        if (Build.VERSION.SDK_INT >= 11) {
            findView(viewId).setAlpha(alpha);
        } else {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            findView(viewId).startAnimation(animation);
        }
        return this;
    }

    /**
     * 设置View的可见性
     *
     * @param viewId    View的Id
     */
    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // false maps to GONE rather than INVISIBLE, so a hidden view also gives up its layout
        // space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 为TextView或者其子类控件添加超连接
     */
    public CommonViewHolder linkify(int viewId) {
        TextView view = findView(viewId);
        // Links only the text already set, so call this after setText; Linkify.ALL covers web
        // addresses, email addresses, phone numbers and map addresses.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * 为TextView设置字体样式
     */
    public CommonViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            // The subpixel flag is ORed into the existing paint flags so the other flags survive.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 为进度条设置进度
     */
    public CommonViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * 为进度条设置进度和最大值
     */
    public CommonViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // Max is set before progress, because ProgressBar clamps progress to the current max; a
        // value above the old max would otherwise be cut down.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 为进度条设置最大值
     */
    public CommonViewHolder setMax(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * 为RatingBar设置星级
     */
    public CommonViewHolder setRating(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * 为RatingBar设置总星数和当前星数
     */
    public CommonViewHolder setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        // Same order as setProgressAndMax, so the rating is not clamped by the previous max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 为View设置TAG
     */
    public CommonViewHolder setTag(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * 为View设置Key
     */
    public CommonViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = findView(viewId);
        // The key must be an id resource; View.setTag(int, Object) throws IllegalArgumentException
        // for other keys.
        view.setTag(key, tag);
        return this;
    }

    /**
     * 为CheckBox设置选中和未选中的状态
     */
    public CommonViewHolder setChecked(int viewId, boolean checked) {
        // Casts to the Checkable interface, so any checkable widget works, not only CheckBox.
        Checkable view = (Checkable) findView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 为View设置OnClickListener
     */
    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 为View设置OnTouchListener
     */
    public CommonViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * 为View设置OnLongClickListener
     */
    public CommonViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

}
