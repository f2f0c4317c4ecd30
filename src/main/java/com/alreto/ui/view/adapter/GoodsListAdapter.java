/*
 * Binds product search results to RecyclerView rows of item_goods_list. For each position,
 * onBindViewHolder loads the picture, passes the product's flags, shop type and title through one
 * shared SkuInfo to LevelIcons to decorate the title, and then fills monthly sales, coupon, coupon
 * price and commission. When showRank is on, rows also get a 1-based rank badge and a sold-count
 * line.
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
import com.alreto.custom.CustomInclineTextView;
import com.alreto.ui.model.SkuInfo;
import com.alreto.ui.model2.ProductSearchResponse.ProductItem;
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
 * 类说明：商品列表
 */

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsViewHolder> {

    /**
     * Holds the caller's list by reference; setData replaces it wholesale.
     */
    private List<ProductItem> items;
    private Context context;
    /**
     * A single SkuInfo reused by every bind. Its fields are overwritten each time and read by
     * LevelIcons straight after, so it only carries data for the row being bound.
     */
    private SkuInfo textFormatter;
    private boolean showRank;

    public GoodsListAdapter(Context context) {
        this.context = context;
        if (textFormatter == null) {
            textFormatter = new SkuInfo();
        }
    }

    /**
     * Does not notify; it takes effect for rows bound after the change.
     */
    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    /**
     * Same value as getItemCount: 0 for a null or empty list.
     */
    public int getDataCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    public void setData(List<ProductItem> data, int itemCount) {
        items = data;
        notifyItemRangeInserted(items.size() - data.size(), itemCount);
        notifyItemRangeChanged(items.size() - data.size(), itemCount);
        // The final full refresh rebinds every visible row, whatever the range notifications above
        // covered.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, because RecyclerView adds the
        // view itself.
        return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
        final ProductItem productItem = items.get(position);
        if (showRank) {
            // Rank is 1-based: position 0 shows 1 and position 998 shows 999. Position 999 would
            // show 1000, so the badge is hidden from there on.
            int rank = position + 1;
            // If items is more than 999, do not show rank.
            if (rank < 1000) {
                holder.rankText.setText(String.valueOf(rank));
                holder.rankContainer.setVisibility(View.VISIBLE);
            } else {
                holder.rankContainer.setVisibility(View.GONE);
            }
            // Purchase number of person
            holder.peopleView.setVisibility(View.VISIBLE);
            // Text is the localized label, a space, then the sell volume.
            holder.peopleView.setText(newStringBuilder()
                    .append(context.getString(R.string.today_has_been_robbed))
                    .append(" ")
                    .append(productItem.getSellVolume()));
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so rows with and without ranking
            // keep the same layout.
            holder.peopleView.setVisibility(View.INVISIBLE);
        }
        ImageLoader.loadRoundedImage(context, productItem.getPicUrl(), holder.pictureView);
        // product title and Special Icons
        textFormatter.setStock(productItem.getIshaiwai());
        textFormatter.setPrice(productItem.getIsjhs());
        textFormatter.setSales(productItem.getIstqg());
        textFormatter.setSkuCode(productItem.getShopType());
        // The title is trimmed before it reaches the formatter, so getTitle must not return null.
        textFormatter.setSkuName(productItem.getTitle().trim());
        // Level_Icons first, then Special_Icons
        if (!LevelIcons.setLevelIcon(context, textFormatter, holder.titleView)) {
            LevelIcons.setPlatformIcon(context, textFormatter, holder.titleView);
        }
        // monthly sales
        Logger.error("当前Position: " + position + " :月销量: " + productItem.getVolume());
        setMonthlySales(context, holder.salesView, String.valueOf(productItem.getVolume()));

        // A coupon amount of 0 hides the coupon area but keeps its space; any other amount, such
        // as 5, shows as 5元券.
        if (productItem.getQuan() == 0) {
            holder.couponContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.couponContainer.setVisibility(View.VISIBLE);
            holder.couponView.setText(newStringBuilder()
                    .append(productItem.getQuan())
                    .append("元券"));
        }
        // coupon price
        double couponPrice = productItem.getCouponPrice();
        holder.priceView.setText(formatNumber(couponPrice, "¥", null));
        // Size of number
        String price = holder.priceView.getText().toString().trim();
        // Scale 1.5 is applied from index 1 to the end of the text, so the first character keeps
        // its normal size.
        SpanUtils.setRelativeSize(holder.priceView, price, 1.5f, 1, price.length());
        // commission
        holder.commissionView.setText(formatNumber(productItem.getCommission(), null, null));
    }

    @Override
    public int getItemCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    /**
     * Caches the row's sub-views once per inflated view so binds do not repeat findViewById.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        FrameLayout rankContainer;
        CustomInclineTextView rankText;// 排名

        ImageView pictureView;// 图片
        TextView titleView;// 商品名
        TextView salesView;// 月销
        TextView peopleView;// 购买人数

        FrameLayout couponContainer;
        TextView couponView;// 券
        TextView priceView;// 券后价
        TextView commissionView;// 佣金

        public GoodsViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            rankContainer = (FrameLayout) itemView.findViewById(R.id.fl_ranking);
            rankText = (CustomInclineTextView) itemView.findViewById(R.id.tv_ranking);

            pictureView = (ImageView) itemView.findViewById(R.id.iv_goods_picture);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_name);
            salesView = (TextView) itemView.findViewById(R.id.tv_monthly_sales);
            peopleView = (TextView) itemView.findViewById(R.id.tv_purchase_number_of_people);

            couponContainer = (FrameLayout) itemView.findViewById(R.id.fl_coupon);
            couponView = (TextView) itemView.findViewById(R.id.tv_coupon);
            priceView = (TextView) itemView.findViewById(R.id.tv_coupon_price);
            commissionView = (TextView) itemView.findViewById(R.id.tv_commission);
        }
    }
}
