/*
 * Binds a list of similar products to fixed-width cards in a RecyclerView. Each card shows an
 * image, a coupon amount, a badged name and a price equal to the coupon price minus the
 * commission. A single shared SkuInfo is refilled with the current product's flags before
 * LevelIcons decorates the name, so it only ever describes the product being bound. Card margins
 * depend on position, giving the first and last cards the outer spacing. A click reports the view
 * and the layout position captured at bind time.
 */
package com.alreto.ui.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.recyclerview.ItemClickHelper.OnItemClickListener;
import com.alreto.ui.model.SkuInfo;
import com.alreto.ui.model2.CouponResponse.ProductDetail.ProductItem;
import com.alreto.util.DensityUtils;
import com.alreto.util.ImageLoader;
import com.alreto.util.LevelIcons;
import com.alreto.util.SpanUtils;
import com.alreto.util.ViewUtils;

import java.util.List;

public class SimilarGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private List<ProductItem> items;
    /**
     * One instance is shared by all binds. Its fields are overwritten for each product, so it only
     * matches the product in the bind that filled it.
     */
    private SkuInfo badgeHelper;

    public SimilarGoodsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (badgeHelper == null) {
            badgeHelper = new SkuInfo();
        }
    }

    @Override
    public int getItemCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateItems(List<ProductItem> items, int itemCount) {
        // The list is kept by reference, not copied.
        this.items = items;
        // Both range notifications are given a count of 0, because this.items and items are the
        // same list right after the assignment. Only notifyDataSetChanged() takes effect.
        notifyItemRangeInserted(this.items.size() - items.size(), itemCount);
        notifyItemRangeChanged(this.items.size() - items.size(), itemCount);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a SimilarGoodsViewHolder for every
        // view type.
        bindItem((SimilarGoodsViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public SimilarGoodsViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; all cards use the same layout.
        View view = inflater.inflate(R.layout.item_commodity_similar_to_recommend, parent, false);
        return new SimilarGoodsViewHolder(view);
    }

    public void bindItem(@NonNull final SimilarGoodsViewHolder holder, final int position) {
        final ProductItem entity = items.get(position);
        ImageLoader.loadRoundedImage(context, entity.getPicUrl(), holder.imageView);
        // 优惠券金额
        holder.couponView.setText(ViewUtils.newStringBuilder()
                .append(entity.getQuantity())
                .append("元券"));
        // 标签、标题
        badgeHelper.setStock(entity.getIsHaiwai());
        badgeHelper.setPrice(entity.getIsJhs());
        badgeHelper.setSales(entity.getIsTqg());
        badgeHelper.setSkuCode(entity.getShopType());
        badgeHelper.setSkuName(entity.getTitle());
        // The platform icon is tried only when setLevelIcon returns false.
        if (!LevelIcons.setLevelIcon(context, badgeHelper, holder.nameView)) {
            LevelIcons.setPlatformIcon(context, badgeHelper, holder.nameView);
        }
        // 卷后价
        double price = entity.getCouponPrice() - entity.getCommission();
        // Parsing the formatted text back means the value given to formatNumber is limited to what
        // formatPrice writes out; that text must be a plain number, or parseDouble throws
        // NumberFormatException. For example, a coupon price of 29.9 and a commission of 3.5 give
        // 26.4 before formatting.
        String text = ViewUtils.formatPrice(price);
        price = Double.parseDouble(text);
        holder.priceView.setText(ViewUtils.formatNumber(price, "¥ ", null));
        holder.priceView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        holder.priceView.getPaint().setAntiAlias(true);
        // A start of 1 and an end equal to the text length scale everything after the leading "¥"
        // by 1.5, so the digits are drawn larger than the currency sign.
        SpanUtils.setRelativeSize(
                holder.priceView,
                holder.priceView.getText().toString(),
                1.50f, 1, holder.priceView.getText().toString().length());
        // 布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 110),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each card is a fixed 110 dp wide, and only the margins vary by position.
        int dp12 = DensityUtils.dip2px(context, 12);
        int dp14 = DensityUtils.dip2px(context, 14);
        // The first card gets 12 dp left and 14 dp right, middle cards get 14 dp right only, and
        // the last card gets 12 dp right. A single-item list takes the first branch, so that card
        // gets 12 dp left and 14 dp right.
        if (position == 0) {
            params.leftMargin = dp12;
            params.rightMargin = dp14;
        } else if (position < items.size() - 1) {
            params.rightMargin = dp14;
        } else if (position == items.size() - 1) {
            params.rightMargin = dp12;
        }
        holder.rootLayout.setLayoutParams(params);

        // The position is read when the card is bound and captured by the listener, so a click
        // reports that value rather than reading it again.
        final int adapterPosition = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    public class SimilarGoodsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        ImageView imageView;
        TextView nameView;
        TextView couponView;
        TextView priceView;

        public SimilarGoodsViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.ll_root);
            imageView = view.findViewById(R.id.iv_goods);
            nameView = view.findViewById(R.id.tv_goods_name);
            couponView = view.findViewById(R.id.tv_coupon);
            priceView = view.findViewById(R.id.tv_price);
        }
    }
}
