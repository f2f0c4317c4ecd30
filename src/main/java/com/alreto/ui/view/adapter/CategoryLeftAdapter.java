/*
 * Fills the left-hand category ListView with one row per Category and highlights exactly one row.
 * getView inflates item_classify_left only when no recycled view is given, and keeps its sub-views
 * in a CategoryLeftHolder stored as the view's tag. setSelectedPosition stores an index and
 * redraws, and each row then asks its holder to paint itself as selected or not.
 */
package com.alreto.ui.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.ui.model2.CategoryResponse.Category;

import java.util.List;

/**
 * 类说明：分类 左侧ListView
 */

public class CategoryLeftAdapter extends BaseAdapter {

    private List<Category> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until a caller
     * picks another; an index outside 0..count-1 highlights no row.
     */
    private int selectedPosition;

    public CategoryLeftAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and redraws at once, so later changes to that list show
     * only after another notify.
     */
    public void setItems(List<Category> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Null and empty lists are treated alike, so getCount gives 0 and getItem gives null for both.
     */
    private boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    @Override
    public int getCount() {
        return hasItems() ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return hasItems() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryLeftHolder viewHolder;
        // A null convertView means a new row must be inflated; otherwise the holder made for that
        // view earlier is read back from its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_classify_left, parent, false);
            viewHolder = new CategoryLeftHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryLeftHolder) convertView.getTag();
        }
        Category category = items.get(position);
        viewHolder.typeText.setText(category.getName());
        // Both branches call setSelected, so a recycled row that was highlighted for another
        // position is reset.
        if (selectedPosition == position) {
            viewHolder.setSelected(true);
        } else {
            viewHolder.setSelected(false);
        }
        return convertView;
    }

    public class CategoryLeftHolder {

        LinearLayout root;
        View dot;
        TextView typeText;

        public CategoryLeftHolder(View itemView) {
            root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            dot = itemView.findViewById(R.id.view_dot);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
        }

        /**
         * Switches the three cues together: white or transparent background, the dot VISIBLE or
         * INVISIBLE (INVISIBLE keeps its space so the text does not shift), and selected or
         * unselected text colour, all resolved through the adapter's context.
         */
        private void setSelected(boolean selected) {
            root.setBackgroundColor(selected ? ContextCompat.getColor(context, R.color.white)
                    : ContextCompat.getColor(context, R.color.transparent));
            dot.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            typeText.setTextColor(selected ? ContextCompat.getColor(context, R.color.text_select_color)
                    : ContextCompat.getColor(context, R.color.text_no_select_color));
        }
    }
}
