/*
 * Binds home-page product entries to RecyclerView rows using the same item_goods_list layout as
 * the search list, with no rank or sold-count handling. onBindViewHolder loads the rounded picture
 * and passes the entry's flags, shop type and title through one shared SkuInfo to LevelIcons for
 * the title. It then fills monthly sales, coupon, coupon price and commission.
 */
package com.alreto.ui.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.ui.model.SkuInfo;
import com.alreto.ui.model2.HomeResponse.ProductEntry;
import com.alreto.util.ImageLoader;
import com.alreto.util.LevelIcons;
import com.alreto.util.SpanUtils;
import com.alreto.util.log.Logger;

import java.util.List;

import static com.alreto.util.ViewUtils.formatNumber;
import static com.alreto.util.ViewUtils.newStringBuilder;
import static com.alreto.util.ViewUtils.setMonthlySales;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 类说明：简单商品列表
 */

public class GoodsSimpleAdapter extends RecyclerView.Adapter<GoodsSimpleAdapter.GoodsSimpleHolder> {

    private List<ProductEntry> items;
    private Context context;
    /**
     * One SkuInfo reused by every bind. It is overwritten per row and read immediately by
     * LevelIcons.
     */
    private SkuInfo textFormatter;

    public GoodsSimpleAdapter(Context context) {
        this.context = context;
        if (textFormatter == null) {
            textFormatter = new SkuInfo();
        }
    }

    public int getDataCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    public void setData(List<ProductEntry> data, int itemCount) {
        // The adapter keeps the caller's list by reference instead of appending to a previous one.
        items = data;
        notifyItemRangeInserted(items.size() - data.size(), itemCount);
        notifyItemRangeChanged(items.size() - data.size(), itemCount);
        // The full refresh rebinds all visible rows after the range notifications.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GoodsSimpleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsSimpleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsSimpleHolder holder, int position) {
        final ProductEntry productEntry = items.get(position);
        ImageLoader.loadRoundedImage(context, productEntry.getPicUrl(), holder.pictureView);
        // product title and Special Icons
        textFormatter.setStock(productEntry.getIsHaiwai());
        textFormatter.setPrice(productEntry.getIsJhs());
        textFormatter.setSales(productEntry.getIsTqg());
        textFormatter.setSkuCode(productEntry.getShopType());
        // Unlike the search list adapter, the title is passed untrimmed.
        textFormatter.setSkuName(productEntry.getTitle());
        // Level_Icons first, then Special_Icons
        if (!LevelIcons.setLevelIcon(context, textFormatter, holder.titleView)) {
            LevelIcons.setPlatformIcon(context, textFormatter, holder.titleView);
        }

        // monthly sales
        Logger.error("当前Position: " + position + " :月销量: " + productEntry.getVolume());
        setMonthlySales(context, holder.salesView, String.valueOf(productEntry.getVolume()));

        // A quantity of 0 hides the coupon area but keeps its space, so prices stay aligned across
        // rows.
        holder.couponContainer.setVisibility(productEntry.getQuantity() == 0 ? View.INVISIBLE : View.VISIBLE);
        // The coupon text is written even when hidden; for 10 it reads 10元券.
        holder.couponView.setText(newStringBuilder()
                .append(productEntry.getQuantity())
                .append("元券"));
        // coupon price
        double couponPrice = productEntry.getCouponPrice();
        holder.priceView.setText(formatNumber(couponPrice, "¥", null));
        // Size of number
        String price = holder.priceView.getText().toString().trim();
        // Scale 1.5 covers index 1 to the end, leaving the first character at normal size.
        SpanUtils.setRelativeSize(holder.priceView, price, 1.5f, 1, price.length());
        // commission
        holder.commissionView.setText(formatNumber(productEntry.getCommission(), null, null));
    }

    @Override
    public int getItemCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    /**
     * Looks up only the views this adapter binds; the layout's rank and purchase-count views keep
     * whatever state the layout file gives them.
     */
    public class GoodsSimpleHolder extends RecyclerView.ViewHolder {

        ImageView pictureView;// 图片
        TextView titleView;// 商品名
        TextView salesView;// 月销
        // 优惠券名 - 优惠券 - 优惠价
        FrameLayout couponContainer;
        TextView couponView;// 券
        TextView priceView;// 券后价
        TextView commissionView;// 佣金

        public GoodsSimpleHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_goods_picture);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_name);
            salesView = (TextView) itemView.findViewById(R.id.tv_monthly_sales);
            couponContainer = (FrameLayout) itemView.findViewById(R.id.fl_coupon);
            couponView = (TextView) itemView.findViewById(R.id.tv_coupon);
            priceView = (TextView) itemView.findViewById(R.id.tv_coupon_price);
            commissionView = (TextView) itemView.findViewById(R.id.tv_commission);
        }
    }
}
