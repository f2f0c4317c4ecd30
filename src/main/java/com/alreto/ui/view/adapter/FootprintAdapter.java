/*
 * Shows browsing history grouped by date in a RecyclerView. Each adapter row is one date group,
 * and the group's products are inflated as child views inside that row rather than being recycled
 * rows of their own. updateGroups swaps in a new list and redraws everything. A click reports the
 * product and its index within its group, not an adapter position. The context passed to the
 * constructor is used to inflate the product views and load their images.
 */
package com.alreto.ui.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.ui.model.SkuInfo;
import com.alreto.ui.model2.ItemListResponse.DateGroup;
import com.alreto.ui.model2.ItemListResponse.DateGroup.FootprintItem;
import com.alreto.util.ImageLoader;
import com.alreto.util.ViewUtils;

import java.util.List;
import com.zhy.autolayout.utils.AutoUtils;

public class FootprintAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(FootprintItem product, int position);
    }

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<DateGroup> groups;
    private SkuInfo badgeHelper;

    public FootprintAdapter(Context context) {
        this.context = context;
        if (badgeHelper == null) {
            badgeHelper = new SkuInfo();
        }
    }

    @Override
    public int getItemCount() {
        // Each adapter position is one date group, so the count is the number of groups, not the
        // number of products.
        return groups != null && !groups.isEmpty() ? groups.size() : 0;
    }

    public int getGroupCount() {
        // Returns the same value as getItemCount.
        return groups != null && !groups.isEmpty() ? groups.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void updateGroups(List<DateGroup> groups, int itemCount) {
        // The list is kept by reference, so later changes to it appear only after another
        // notification.
        this.groups = groups;
        // After the assignment the lists are the same object, so both range notifications get a
        // count of 0; only notifyDataSetChanged() refreshes the view.
        notifyItemRangeInserted(this.groups.size() - groups.size(), itemCount);
        notifyItemRangeChanged(this.groups.size() - groups.size(), itemCount);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a FootprintViewHolder for every view
        // type.
        bindGroup((FootprintViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @NonNull
    public FootprintViewHolder createGroupViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same date-group layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_foot_print_time, parent, false);
        return new FootprintViewHolder(view);
    }

    public void bindGroup(@NonNull FootprintViewHolder holder, int position) {
        DateGroup group = groups.get(position);
        holder.timeView.setText(group.getDate());
        // bindList rebuilds the row's product views from scratch on every bind.
        holder.bindList(group);
    }

    public class FootprintViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        LinearLayout listContainer;

        public FootprintViewHolder(View view) {
            super(view);
            AutoUtils.auto(view);
            timeView = view.findViewById(R.id.tv_time);
            listContainer = view.findViewById(R.id.ll_list);
        }

        private void bindList(DateGroup group) {
            List<FootprintItem> items = group.getItems();
            // A recycled row still holds the previous group's product views. Removing them first
            // keeps products from two groups from mixing in one row.
            if (listContainer.getChildAt(0) != null) {
                listContainer.removeAllViews();
            }
            // One product view is inflated per item on every bind, so a group of 10 products adds
            // 10 views each time its row is bound.
            for (int i = 0; i < items.size(); i++) {
                listContainer.addView(createItemView(context, items, i));
            }
        }

        private View createItemView(Context context, final List<FootprintItem> items, final int position) {
            // Inflating with the container as parent but attachToRoot false gives the view the
            // container's layout params; bindList's addView attaches it.
            View view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.item_foot_print, listContainer, false);
            ImageView imageView = view.findViewById(R.id.iv_picture);
            TextView nameView = view.findViewById(R.id.tv_name);
            TextView couponView = view.findViewById(R.id.tv_coupon);
            TextView couponPriceView = view.findViewById(R.id.tv_coupon_price);
            TextView commissionView = view.findViewById(R.id.tv_commission);
            final FootprintItem item = items.get(position);
            ImageLoader.loadRoundedImage(context, item.getPicUrl(), imageView);
            nameView.setText(item.getTitle());
            // The coupon text is the quantity followed by the fixed suffix, so a quantity of 5
            // shows as 5元券.
            couponView.setText(ViewUtils.newStringBuilder().append(item.getQuantity()).append("元券"));
            couponPriceView.setText(String.valueOf(item.getCouponPrice()));
            commissionView.setText(String.valueOf(item.getCommission()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is the index within this group's item list, captured when the
                        // view was created.
                        onItemClickListener.onItemClick(item, position);
                    }
                }
            });
            return view;
        }
    }
}
