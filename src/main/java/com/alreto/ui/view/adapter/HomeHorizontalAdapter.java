/*
 * Fills a horizontal home-page GridView with one cell per FunctionAd, each showing the ad's image
 * and text. getView reuses inflated cells through a holder stored in the view tag and rebinds the
 * image and label on every call.
 */
package com.alreto.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.ui.model2.ConfigResponse;
import com.alreto.util.ImageLoader;

import java.util.List;

/**
 * 类说明：首页 横向GridView
 */

public class HomeHorizontalAdapter extends BaseAdapter {

    private List<ConfigResponse.AppConfig.Banners.FunctionAd> items;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Stores the list without notifying, so the caller must refresh the grid afterwards.
     */
    public void setItems(List<ConfigResponse.AppConfig.Banners.FunctionAd> items) {
        this.items = items;
    }

    public HomeHorizontalAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null and an empty list both give a count of 0, and getItem then returns null.
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null && !items.isEmpty() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeHorizontalHolder viewHolder;
        // Inflates only when no recycled cell is supplied; a supplied cell brings its holder back
        // through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_horizontal_gridview, null);
            viewHolder = new HomeHorizontalHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HomeHorizontalHolder) convertView.getTag();
        }
        // Both image and text are set on each bind, so a recycled cell never keeps the previous
        // ad's content.
        ImageLoader.loadOssImage(context, items.get(position).getSrc(), viewHolder.image);
        viewHolder.name.setText(items.get(position).getText());
        return convertView;
    }

    /**
     * Caches the icon and label views of one inflated cell.
     */
    private class HomeHorizontalHolder {
        ImageView image;
        TextView name;

        public HomeHorizontalHolder(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.iv_goods_classify);
            name = (TextView) itemView.findViewById(R.id.tv_goods_name);
        }
    }
}
