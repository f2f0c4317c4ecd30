/*
 * Lists share targets as icon-and-name cells built from maps with a drawable resource id under
 * "icon" and a label under "name". setData swaps the list and redraws. getView reuses row views
 * through a tag-held PlatformViewHolder that looks up both views once.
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
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;
import java.util.Map;

/**
 * 分享平台适配器
 */
public class SharePlatformAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;

    public SharePlatformAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<Map<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Guards getCount and getItem; when it is false getCount is 0, so getView never reaches
     * items.get.
     */
    private boolean hasData() {
        return null != items && !items.isEmpty();
    }

    @Override
    public int getCount() {
        return hasData() ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return hasData() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PlatformViewHolder viewHolder;
        if (null == convertView) {
            // Inflated with attachToRoot false so the parent's params apply; the holder is stored
            // as the tag for reuse.
            convertView = inflater.inflate(R.layout.item_share_creat, parent, false);
            viewHolder = new PlatformViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlatformViewHolder) convertView.getTag();
        }
        Map<String, Object> map = items.get(position);
        // Both fields are overwritten on every call, so a reused row shows only the current map; a
        // missing or non-Integer "icon" throws here.
        viewHolder.pictureView.setImageResource((int)map.get("icon"));
        viewHolder.nameView.setText(map.get("name").toString());
        return convertView;
    }

    private class PlatformViewHolder {
        ImageView pictureView;
        TextView nameView;

        /**
         * AutoUtils.auto runs once per inflated row, before the views are looked up.
         */
        public PlatformViewHolder(View itemView) {
            AutoUtils.auto(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_share_picture);
            nameView = (TextView) itemView.findViewById(R.id.tv_plantform_name);
        }
    }
}
