/*
 * Lists price sort option names and marks the chosen one with red text and an indicator image.
 * setSelected stores the index and redraws the list. selectedIndex starts at 0, so the first
 * option shows as chosen until setSelected is called.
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

import java.util.ArrayList;

/**
 * 价格选择的适配器
 */
public class PriceSortAdapter extends BaseAdapter {
    private ArrayList<String> names;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Compared with each position in getView; an index outside the list, such as -1, highlights no
     * row.
     */
    private int selectedIndex;

    public void setSelected(int selected) {
        this.selectedIndex = selected;
        notifyDataSetChanged();
    }

    public PriceSortAdapter(Context context, ArrayList<String> names) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return null != names && !names.isEmpty() ? names.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != names && !names.isEmpty() ? names.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call, passing the parent with attachToRoot false so the
        // parent's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_preice_sorted, parent, false);
        TextView nameText = (TextView) view.findViewById(R.id.tv_preice_sorted);
        ImageView priceSorted = (ImageView) view.findViewById(R.id.iv_preice_sorted);
        nameText.setText(names.get(position));
        nameText.setTextColor(ContextCompat.getColor(context, R.color.black));
        priceSorted.setVisibility(View.GONE);
        // The one matching position gets red text and a visible image; every other row is set back
        // to black with the image hidden.
        if (selectedIndex == position) {
            nameText.setTextColor(ContextCompat.getColor(context, R.color.red));
            priceSorted.setVisibility(View.VISIBLE);
        } else {
            nameText.setTextColor(ContextCompat.getColor(context, R.color.black));
            priceSorted.setVisibility(View.GONE);
        }
        return view;
    }
}
