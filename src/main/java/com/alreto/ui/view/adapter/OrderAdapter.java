/*
 * Shows order records in a RecyclerView. Each row has a picture, title, order number, dates, paid
 * amount, estimated income, a colored status and a red packet share area. setType decides whether
 * the settlement date appears, and setItems swaps the list. bindOrder fills each holder and wires
 * the clicks: the number text and the copy button copy the order number, and the share button
 * fills one shared Bundle and passes it to the OnRedPacketClickListener. The invalid mark, red
 * packet area, fans layout and share button visibility are set on every bind because holders are
 * recycled.
 */
package com.alreto.ui.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.ui.model2.OrderListResponse.OrderPage.OrderItem;
import com.alreto.util.ClickHelper;
import com.alreto.util.ClipboardUtils;
import com.alreto.util.ImageLoader;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.ToastHelper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;
import io.reactivex.functions.Consumer;

/**
 * 订单适配器
 */
public class OrderAdapter extends RecyclerView.Adapter {
    /**
     * Compared with 2 in bindOrder; any other value hides the settlement date.
     */
    private int type;
    private Context context;
    /**
     * Created on the first share click and reused afterwards, so every callback receives the same
     * instance with "order_id" and "item_id" overwritten by the latest click.
     */
    private Bundle bundle;
    private List<OrderItem> items;
    /**
     * May stay null; share clicks still fill the bundle, but nothing is called.
     */
    private OnRedPacketClickListener listener;

    public interface OnRedPacketClickListener {
        void onRedPacketClick(Bundle bundle);
    }

    public void setType(int type) {
        this.type = type;
    }

    public OrderAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return null != items && !items.isEmpty() ? items.size() : 0;
    }

    /**
     * After the assignment both sizes come from the same list, so the range start works out to 0;
     * notifyDataSetChanged then rebinds everything.
     */
    public void setItems(List<OrderItem> items, int itemCount) {
        this.items = items;
        notifyItemRangeInserted(this.items.size() - items.size(), itemCount);
        notifyItemRangeChanged(this.items.size() - items.size(), itemCount);
        notifyDataSetChanged();
    }

    public void setRedPacketListener(OnRedPacketClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createOrderHolder(parent, viewType);
    }

    @NonNull
    public OrderViewHolder createOrderHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false));
    }

    @SuppressLint({"CheckResult", "ResourceType"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds holders only through createOrderHolder.
        bindOrder((OrderViewHolder) holder, position);
    }

    @SuppressLint({"CheckResult", "ResourceType"})
    public void bindOrder(@NonNull OrderViewHolder holder, final int position) {
        if (type == 2) {
            holder.earningTimeText.setVisibility(View.VISIBLE);
        } else {
            holder.earningTimeText.setVisibility(View.GONE);
        }

        final OrderItem item = items.get(position);
        ImageLoader.loadRoundedImage(context, item.getPicUrl(), holder.pictureView);
        holder.titleText.setText(item.getItemTitle());
        holder.numberText.setText(ViewUtils.newStringBuilder().append("订单号 ").append(item.getTradeId()));
        holder.createTimeText.setText(ViewUtils.newStringBuilder().append("创建日 ").append(item.getCreateTime()));
        holder.earningTimeText.setText(ViewUtils.newStringBuilder().append("结算日 ").append(item.getEarningTime()));

        /*支付金额*/
        holder.moneyText.setText(item.getAlipayTotalPrice());

        /*订单利润*/
        String income  = "0";
        // A fee of 0 or below keeps the text "0". A positive fee goes through String.valueOf, then
        // ViewUtils.parseRoundedFloat with 2, then String.valueOf again.
        if (item.getPubSharePreFee() > 0){
             income = String.valueOf(ViewUtils.parseRoundedFloat(String.valueOf(item.getPubSharePreFee()),2));

        }
        holder.incomeText.setText(income);

        // The invalid mark and the red packet area are reset on each bind; status 13 changes both.
        holder.invalidView.setVisibility(View.GONE);
        holder.redPacketLayout.setVisibility(View.VISIBLE);
        // Only codes 12, 13 and 3 set a color; any other code keeps whatever color the recycled
        // holder last had.
        if (item.getTkStatus() == 12) {
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.text_orange));
        } else if (item.getTkStatus() == 13) {
            // Code 13 greys the text, shows the invalid mark and hides the red packet area that
            // was reset to visible just above.
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            holder.invalidView.setVisibility(View.VISIBLE);
            holder.redPacketLayout.setVisibility(View.GONE);
        } else if (item.getTkStatus() == 3) {
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.text_dark_green));
        }
        holder.stateText.setText(item.getTkStatusTxt());

        holder.fansLayout.setVisibility(item.isFans() ? View.VISIBLE : View.GONE);

        // The second setVisibility call overrides the first, so the share button's final
        // visibility depends only on isHongbaoAllow.
        holder.shareButton.setVisibility(item.isFans() ? View.GONE : View.VISIBLE);
        holder.shareButton.setVisibility(item.isHongbaoAllow() ? View.VISIBLE : View.GONE);

        // A value of 0 gets the share image and its label. Values 1 to 4 get the other image and
        // the label with "/N", so 3 gives "领红包/3". Negative values and values of 5 or more change
        // neither, leaving what the holder last showed.
        if (item.getHongbao() == 0) {
            ImageLoader.loadResourceImage(context, R.mipmap.btn_order_share, holder.shareButton);
            holder.redPacketCountText.setText("分享翻红包");
        } else if (0 <= item.getHongbao() && item.getHongbao() < 5) {
            ImageLoader.loadResourceImage(context, R.mipmap.btn_order_share_get_red_packet, holder.shareButton);
            holder.redPacketCountText.setText(ViewUtils.newStringBuilder().append("领红包").append("/").append(item.getHongbao()));
        }

        // Subscribes again on every bind and captures this bind's item, so the bundle gets that
        // item's trade id and id.
        ClickHelper.observeClicks(holder.shareButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (null == bundle) {
                            // Lazily created on the first click.
                            bundle = new Bundle();
                        }
                        bundle.putString("order_id", item.getTradeId());
                        bundle.putInt("item_id", item.getId());

                        if (null != listener) {
                            listener.onRedPacketClick(bundle);
                        }
                    }
                });

        holder.numberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the trade id as text; setOnClickListener replaces the previous listener,
                // so a recycled row copies the order bound to it now.
                ClipboardUtils.copyToClipboard(String.valueOf(item.getTradeId()));
                ToastHelper.showToast("复制订单成功");
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyToClipboard(String.valueOf(item.getTradeId()));
                ToastHelper.showToast("复制订单成功");
            }
        });
    }

    /**
     * Caches the row's views once per inflated layout, after AutoUtils.auto has adjusted it.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        View divider;
        ImageView pictureView;
        ImageView invalidView;
        TextView titleText;
        TextView numberText;
        TextView stateText;
        TextView createTimeText;
        TextView earningTimeText;
        TextView moneyText;
        TextView incomeText;
        TextView redPacketCountText;
        Button copyButton;
        LinearLayout fansLayout;
        FrameLayout redPacketLayout;
        ImageButton shareButton;

        public OrderViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            divider = itemView.findViewById(R.id.view_line);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_oreder_picture);
            invalidView = (ImageView) itemView.findViewById(R.id.iv_invalid);
            titleText = (TextView) itemView.findViewById(R.id.tv_order_title);
            numberText = (TextView) itemView.findViewById(R.id.tv_order_number);
            stateText = (TextView) itemView.findViewById(R.id.tv_order_state);
            createTimeText = (TextView) itemView.findViewById(R.id.tv_crate_time);
            earningTimeText = (TextView) itemView.findViewById(R.id.tv_earning_time);
            moneyText = (TextView) itemView.findViewById(R.id.tv_monetary_money);
            incomeText = (TextView) itemView.findViewById(R.id.tv_estimated_income_money);
            redPacketCountText = (TextView) itemView.findViewById(R.id.tv_red_packet_count);
            fansLayout = (LinearLayout) itemView.findViewById(R.id.ll_fans);
            copyButton = (Button) itemView.findViewById(R.id.btn_copy_order_number);
            redPacketLayout = (FrameLayout) itemView.findViewById(R.id.fl_red_packet);
            shareButton = (ImageButton) itemView.findViewById(R.id.btn_share_red_packet);
        }
    }

    @Override
    public int getItemCount() {
        // Same null-or-empty rule as getCount.
        return null != items && !items.isEmpty() ? items.size() : 0;
    }
}
