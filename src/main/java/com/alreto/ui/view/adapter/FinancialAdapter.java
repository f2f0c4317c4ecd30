/*
 * Shows an icon-and-name menu list for finances, with an orange amount line added on the second
 * and third rows. Items are maps holding a drawable resource id under "icon" and a label under
 * "name". setTotal and setReceived store the two amounts that getView formats, so they must be set
 * before the list draws; neither setter notifies the list.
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
import com.alreto.util.SpanUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 财务管理列表适配器
 */
public class FinancialAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, Object>> items;
    private Context context;
    /**
     * Appended as a double, so 1200 shows as "1200.0" followed by the unit character.
     */
    private double total;
    /**
     * Appended as is; StringBuilder appends a null value as the text "null".
     */
    private String received;

    public void setTotal(double total) {
        this.total = total;
    }

    public void setReceived(String received) {
        this.received = received;
    }

    public FinancialAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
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
        // A new row is inflated on every call without reusing convertView, and with null as root
        // the parent's layout params are not applied.
        View viewItem = inflater.inflate(R.layout.item_center_financia_management, null);
        ImageView imageView = (ImageView) viewItem.findViewById(R.id.iv_image);
        TextView nameText = (TextView) viewItem.findViewById(R.id.tv_name);
        TextView cashText = (TextView) viewItem.findViewById(R.id.tv_cash);
        // The unboxing cast throws if "icon" is missing or not an Integer.
        imageView.setImageResource((int) items.get(position).get("icon"));
        nameText.setText(items.get(position).get("name").toString());
        // Hidden by default; only positions 1 and 2 make it visible.
        cashText.setVisibility(View.GONE);
        if (position == 1) {
            String total = new StringBuilder(
                    context.getResources().getString(R.string.total_account_balance)).append(" ")
                            .append(this.total).append("元").toString();
            // The span ends at length - 1, leaving the final unit character uncolored; its start 5
            // is a fixed character offset into R.string.total_account_balance, so editing that
            // string shifts which characters turn orange.
            SpanUtils.setColorSpan(context, cashText, total, 5, (total.length() - 1),
                    R.color.text_orange);
            cashText.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            String received = new StringBuilder(
                    context.getResources().getString(R.string.has_been)).append(" ")
                            .append(this.received).append("元").toString();
            // Same rule, with start offset 3 into R.string.has_been.
            SpanUtils.setColorSpan(context, cashText, received, 3, (received.length() - 1),
                    R.color.text_orange);
            cashText.setVisibility(View.VISIBLE);
        }
        return viewItem;
    }
}
