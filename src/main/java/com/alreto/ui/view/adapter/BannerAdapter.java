package com.alreto.ui.view.adapter;

import android.support.annotation.af;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages over a fixed list of ImageViews that the caller supplies. The same view instances are
 * added and removed, never recreated.
 */
public class BannerAdapter extends android.support.v4.view.t {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private ArrayList<ImageView> images;
    private OnItemClickListener itemClickListener;

    public void setImages(ArrayList<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images != null && !images.isEmpty() ? images.size() : 0;
    }

    @af
    @Override
    public Object instantiateItem(@af ViewGroup container, final int position) {
        // Each ImageView can have only one parent, so each page must be removed in destroyItem
        // before it is instantiated again.
        ImageView imageView = images.get(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is captured when the page is instantiated, so a click reports
                    // the index the page had at that time.
                    itemClickListener.onItemClick(position);
                }
            }
        });
        container.addView(images.get(position));
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@af View view, @af Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@af ViewGroup container, int position, @af Object object) {
        // The view is looked up by position; this relies on the images list not changing between
        // instantiation and destruction.
        container.removeView(images.get(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
