/*
 * Shows CateItem entries in a category GridView as icon plus name, colouring the name of one
 * selected cell red and the rest black. setSelectedPosition stores the index and calls
 * notifyDataSetChanged, which makes the grid call getView again and repaint the colours. getView
 * inflates a fresh cell on every call and does not reuse convertView.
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
import com.alreto.ui.model2.ConfigResponse;
import com.alreto.util.ImageLoader;

import java.util.List;

/**
 * 类说明：分类 GridView
 */

public class ReclassifyAdapter extends BaseAdapter {

    private List<ConfigResponse.AppConfig.CateItem> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts at 0, so the first cell is shown as selected until a caller changes it.
     */
    private int selectedPosition;

    /**
     * Notifying forces every visible cell back through getView so the colours match the new index.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public ReclassifyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list without notifying, so a refresh is needed before the grid shows new items.
     */
    public void setItems(List<ConfigResponse.AppConfig.CateItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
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

    // View 改变 -> notifyDataSetChanged() -> adapter.getView()
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh inflate on every call means no state from another position can leak into the
        // cell.
        convertView = inflater.inflate(R.layout.item_home_reclassify, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_reclassify);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_reclassify_name);
        ImageLoader.loadOssImage(context, items.get(position).getIcon(), imageView);
        textView.setText(items.get(position).getName());
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_black));

        // Only the cell whose position equals selectedPosition turns red; every other cell is set
        // to black.
        if (selectedPosition == position) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_red));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        }
        return convertView;
    }
}
