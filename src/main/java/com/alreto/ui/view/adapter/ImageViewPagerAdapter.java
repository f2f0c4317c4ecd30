/*
 * Serves a caller-built list of ImageViews as ViewPager pages. A page's view is added to the
 * container when the pager asks for it and removed on destroy. The view itself is the page key, so
 * isViewFromObject is an identity check.
 */
package com.alreto.ui.view.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * ViewPager适配器
 */
public class ImageViewPagerAdapter extends PagerAdapter {
    private ArrayList<ImageView> views;

    /**
     * Does not notify; a pager already using this adapter needs notifyDataSetChanged after the
     * list changes.
     */
    public void setViews(ArrayList<ImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return null != views && !views.isEmpty() ? views.size() : 0;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view can have only one parent at a time, so the same ImageView must not sit at two
        // positions.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
