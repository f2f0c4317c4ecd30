/*
 * Serves a caller-supplied list of any Views as ViewPager pages. Each view is added to the
 * container on instantiate, removed on destroy, and used as its own page key.
 */
package com.alreto.ui.view.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager适配器
 */
public class ViewPagerViewAdapter extends PagerAdapter {
    private ArrayList<View> views;

    /**
     * No notification; call notifyDataSetChanged after replacing the list while a pager is showing
     * it.
     */
    public void setViews(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return null != views && !views.isEmpty() ? views.size() : 0;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes by position, so the view removed is whatever the list holds at that index at
        // this moment.
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
