/*
 * Pages a caller-supplied list of Views in a ViewPager, adding each view to the container when its
 * page is created and removing it when the page is destroyed. Clicks on a page are passed to an
 * optional OnPageClickListener with that page's position.
 */
package com.alreto.ui.view.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 类说明：ViewPagerAdapter
 */

public class ViewListPagerAdapter extends PagerAdapter {

    /**
     * The same View instances are added and removed as pages come and go, so each view can sit in
     * the container at most once at a time.
     */
    private List<View> views;
    private OnPageClickListener listener;

    public void setViews(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views != null && !views.isEmpty() ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page's View itself as the key, so an identity check is
        // enough.
        return view == object;
    }

    // Instantiate Item
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = views.get(position);
        // The listener field is read at click time, so a listener set after pages exist still
        // receives clicks; the position is captured when the page is created.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPageClick(position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    // Destroy Item
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view so it has no parent when its page is created again and added back.
        container.removeView((View) object);
    }

    /**
     * Passing null stops click callbacks, because onClick checks for null.
     */
    public void setOnPageClickListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
