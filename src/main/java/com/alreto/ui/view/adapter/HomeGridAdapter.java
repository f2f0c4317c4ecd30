/*
 * Shows one image per ActiveLink in a home-page GridView, loading each link's src with
 * ImageLoader. Each cell's ImageView is cached in a holder kept in the view tag, so recycled cells
 * skip the lookup.
 */
package com.alreto.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alreto.R;
import com.alreto.ui.model2.ConfigResponse;
import com.alreto.util.ImageLoader;

import java.util.List;

/**
 * 类说明：Home GridView
 */

public class HomeGridAdapter extends BaseAdapter {

    private List<ConfigResponse.AppConfig.Banners.ActiveLink> items;
    private LayoutInflater inflater;

    private Context context;

    /**
     * Only stores the list; the caller must notify or set the adapter afterwards for the grid to
     * show it.
     */
    public void setItems(List<ConfigResponse.AppConfig.Banners.ActiveLink> items) {
        this.items = items;
    }

    public HomeGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Null and empty lists both give a count of 0, so getView is not asked for any cell.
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
        HomeGridHolder viewHolder;
        // A new cell is inflated only when none is offered for recycling; otherwise its holder
        // comes back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_gridview, parent, false);
            viewHolder = new HomeGridHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HomeGridHolder) convertView.getTag();
        }
        // The image is reloaded on every bind, so a recycled cell is overwritten with the current
        // position's src.
        ImageLoader.loadOssImage(context, items.get(position).getSrc(), viewHolder.image);
        return convertView;
    }

    /**
     * Holds only the ImageView found once per inflated cell.
     */
    private class HomeGridHolder {
        ImageView image;

        public HomeGridHolder(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
