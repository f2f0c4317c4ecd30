/*
 * Fills a grid of product categories, each cell showing an icon loaded from the category's URL
 * through ImageLoader plus the category name. setItems swaps the list and redraws, and getView
 * inflates a fresh cell on each call and reads the item by position.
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
import com.alreto.ui.model2.CategoryListResponse.CategoryItem;
import com.alreto.util.ImageLoader;

import java.util.List;

/**
 * 商品分类适配器
 */
public class GoodsClassifyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setItems; getCount returns 0 then, so getView is not asked for cells.
     */
    private List<CategoryItem> items;

    public GoodsClassifyAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<CategoryItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null != items && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null for a null or empty list; otherwise position must be in range.
        return null != items && !items.isEmpty() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new cell with null as root.
        View view = inflater.inflate(R.layout.item_home_horizontal_gridview, null);
        ImageView iconImage = (ImageView) view.findViewById(R.id.iv_goods_classify);
        TextView nameText = (TextView) view.findViewById(R.id.tv_goods_name);
        ImageLoader.loadImage(context, items.get(position).getIcon(), iconImage);
        nameText.setText(items.get(position).getName());
        return view;
    }
}
