/*
 * Builds a grid of menu cells from maps holding a drawable resource id under "icon" and a label
 * under "name". The cell at position 3 also shows the cache size from CacheUtils.getCacheSize.
 * Every getView call inflates a fresh cell, so no view state carries over between positions.
 */
package com.alreto.ui.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.util.CacheUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多适配器
 */
public class MoreGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, Object>> items;
    private Context context;

    public MoreGridAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return null != items && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != items && !items.isEmpty() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewItem = inflater.inflate(R.layout.item_center_more_grid, null);
        ImageView imageView = (ImageView) viewItem.findViewById(R.id.iv_image);
        TextView cacheText = (TextView) viewItem.findViewById(R.id.tv_cache);
        TextView nameText = (TextView) viewItem.findViewById(R.id.tv_name);
        // The Integer stored under "icon" is used as a drawable resource id through ContextCompat.
        imageView.setImageDrawable(ContextCompat.getDrawable(context,(int) items.get(position).get("icon")));
        nameText.setText(items.get(position).get("name").toString());

        // Position 3 is fixed, so reordering the item list moves the cache text to whichever cell
        // lands there.
        if (position == 3) {
            cacheText.setVisibility(View.VISIBLE);
            // If getCacheSize throws, the stack trace is printed and the cache text stays visible
            // with its layout value.
            try {
                cacheText.setText(CacheUtils.getCacheSize(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return viewItem;
    }
}
