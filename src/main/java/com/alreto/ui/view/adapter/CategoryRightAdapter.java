/*
 * Fills the right-hand category list: each row shows a Category's name above a grid of its
 * sub-categories. The grid is built by hand as horizontal LinearLayout rows of three equally
 * weighted cells inside the row's child container. getView reuses a CategoryRightHolder through
 * the view tag and calls bind, which clears the container, starts a new row every third
 * sub-category, fills it through addItem and pads the last row with blank cells. A cell reports
 * ACTION_DOWN to an optional OnCategoryTouchListener, and a click opens ReclassifyTitlebarActivity
 * with the sub-category's id and name.
 */
package com.alreto.ui.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.ui.model2.CategoryResponse.Category;
import com.alreto.ui.model2.CategoryResponse.Category.SubCategory;
import com.alreto.ui.view.activity.ReclassifyTitlebarActivity;
import com.alreto.util.ActivityUtils;
import com.alreto.util.DensityUtils;
import com.alreto.util.ImageLoader;
import com.alreto.util.log.Logger;

import java.util.List;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 类说明：分类 右侧ListView
 */

public class CategoryRightAdapter extends BaseAdapter {

    private List<Category> items;
    private LayoutInflater inflater;
    private Context context;
    private OnCategoryTouchListener touchListener;

    /**
     * Only stores the list and does not call notifyDataSetChanged, so the caller must refresh the
     * ListView afterwards.
     */
    public void setItems(List<Category> items) {
        this.items = items;
    }

    public CategoryRightAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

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
        CategoryRightHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_classify_right, parent, false);
            viewHolder = new CategoryRightHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryRightHolder) convertView.getTag();
        }
        // The name is set here; bind then rebuilds the sub-category grid for this row.
        Category category = items.get(position);
        viewHolder.nameView.setText(category.getName());
        viewHolder.bind(category);
        return convertView;
    }

    /**
     * Fired on touch-down of any sub-category cell, before that cell's click is delivered.
     */
    public interface OnCategoryTouchListener {
        void onCategoryTouch();
    }

    /**
     * The field is read when a touch happens, so a listener set after rows exist still receives
     * events.
     */
    public void setTouchListener(OnCategoryTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /* ViewHolder */
    public class CategoryRightHolder {

        LinearLayout root;
        TextView nameView;
        LinearLayout childContainer;

        // 布局LinearLayout
        private LinearLayout rowLayout;
        // 每一行的列数
        private int columns = 3;
        // 当前LinearLayout的高度
        private int currentHeight;

        /**
         * One Bundle per holder, reused across clicks. Each click overwrites reclassify_id and
         * reclassify_name before starting the activity.
         */
        private Bundle extras;

        private View itemView;

        public CategoryRightHolder(View itemView) {
            AutoUtils.auto(itemView);
            this.itemView = itemView;
            root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            nameView = (TextView) itemView.findViewById(R.id.tv_cate);
            childContainer = (LinearLayout) itemView.findViewById(R.id.ll_child_parent);
        }

        public int getCurrentHeight() {
            return currentHeight;
        }

        private void bind(Category category) {
            List<SubCategory> subCategories = category.getSun();
            // A recycled row still holds the previous category's grid, so the container is cleared
            // first to keep cells from piling up.
            if (childContainer.getChildAt(0) != null) {
                childContainer.removeAllViews();
            }
            // Example: 7 sub-categories with 3 columns start rows at i = 0, 3 and 6, holding 3, 3
            // and 1 cells; at i = 6 the last row gets 2 placeholders.
            for (int i = 0; i < subCategories.size(); i++) {
                // currentHeight restarts only when at least one sub-category exists. With an empty
                // list the loop never runs and the previous value stays.
                if (i == 0) {
                    currentHeight = 0;
                }
                // After createRow, rowLayout refers to the new row, so addItem and
                // fillPlaceholders append to it until the next multiple of columns.
                if (i % columns == 0) {
                    // create new row
                    createRow(context);
                    currentHeight += rowLayout.getHeight();
                }
                addItem(context, subCategories, i);
                // Passes the last index so padding happens only while the final sub-category is
                // being added.
                fillPlaceholders(subCategories.size() - 1, i);

                // The current row is taken out and appended to the container again for each item.
                // Because it is always the newest row it ends up last, exactly once, so rows stay
                // in order.
                ViewParent parent = rowLayout.getParent();
                if (parent != null) {
                    ((LinearLayout) parent).removeView(rowLayout);
                }
                childContainer.addView(detach(rowLayout));
            }
        }

        /**
         * create new instance of LinearLayout
         */
        private void createRow(Context context) {
            // make a row layout
            rowLayout = new LinearLayout(context);
            // A fresh LinearLayout is horizontal by default, so the cells added to it sit side by
            // side.
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // set padding here, not in ListItem Layout
            int padding = DensityUtils.dip2px(context, 10);
            // 10dp on both sides of the row plus 5dp on each cell gives 15dp at the outer edges
            // and 10dp between neighbouring cells.
            rowLayout.setPadding(padding, 0, padding, 0);
        }

        /**
         * Inflates one cell into the current row with width 0 and weight 1, so each of the 3 cells
         * takes a third of the row. It binds the icon and name, and attaches the touch and click
         * handlers before appending the cell.
         */
        private void addItem(Context context, List<SubCategory> subCategories, final int index) {
            // add List Item
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_classify_gv, rowLayout, false);
            // weight will take care of space and balance everything
            itemView.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // set padding to compensate each column
            int padding = DensityUtils.dip2px(context, 5);
            itemView.setPadding(padding, padding, padding, padding);

            ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
            // Bind data
            final SubCategory subCategory = subCategories.get(index);
            ImageLoader.loadOssImage(CategoryRightAdapter.this.context, subCategory.getIcon(), iconView);
            nameView.setText(subCategory.getName());

            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (touchListener != null) {
                            touchListener.onCategoryTouch();
                        }
                    }
                    // Returning false leaves the event unconsumed, so the click listener below
                    // still receives the click after the touch callback.
                    return false;
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.error("当前点击的是: " + index);
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    extras.putInt("reclassify_id", subCategory.getId());
                    extras.putString("reclassify_name", subCategory.getName());

                    // The cast requires the adapter to have been constructed with an Activity
                    // context.
                    ActivityUtils.startActivity((Activity) CategoryRightAdapter.this.context,
                            ReclassifyTitlebarActivity.class, extras);
                }
            });

            rowLayout.addView(itemView);
        }

        /**
         * if ListItem amount in last Line is less than columns,
         * fill placeholders to keep weight effective
         */
        private void fillPlaceholders(int lastLinePosition, int index) {
            // lastLinePosition is size - 1, so this runs once, after the final cell is added.
            if (lastLinePosition == index) {
                int count = rowLayout.getChildCount();
                // too few items create empty to balance
                if (count < columns) {
                    // Blank weighted views take the missing slots so the real cells keep a third
                    // of the width each instead of stretching.
                    int lessCount = columns - count;
                    for (int j = 0; j < lessCount; j++) {
                        View view = new View(CategoryRightAdapter.this.context);
                        view.setLayoutParams(new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        rowLayout.addView(detach(view));
                    }
                }
            }
        }

        // detach View from its LinearLayout Parent
        private View detach(View view) {
            // A view with no parent, like a fresh placeholder, is returned unchanged.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((LinearLayout) parent).removeView(view);
            }
            return view;
        }
    }
}
