/*
 * Pages through a list of ImageViews supplied by the caller. The view for a position is added to
 * the pager container when the page is created and removed when it is destroyed. Each page object
 * is the ImageView itself, which is why isViewFromObject compares by identity. Taps report the
 * page position to an optional listener.
 */
package com.alreto.ui.view.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import android.support.v4.view.PagerAdapter;

public class BannerAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private ArrayList<ImageView> images;
    private OnItemClickListener itemClickListener;

    public void setImages(ArrayList<ImageView> images) {
        // The list is kept by reference, not copied.
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null or empty list gives a count of 0, so the pager shows no pages before setImages is
        // called.
        return images != null && !images.isEmpty() ? images.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = images.get(position);
        // The click listener is set again each time the page is instantiated, capturing that
        // page's position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        container.addView(images.get(position));
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(images.get(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
