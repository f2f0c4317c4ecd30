/*
 * Draws a grid of red packet cards whose number comes from setCount, separate from the record list
 * set by setItems. Cards past the end of the record list are blank. Records with status 0 show the
 * flippable image, and status 1 records show the user's avatar, amount and done background. When
 * the card at selectedPosition is drawn with status 0, getView flips it: it sets the record to
 * status 1, passes the record id to OnRedPacketSelectListener and clears the selection. Row views
 * are reused through a tag-held RedPacketViewHolder.
 */
package com.alreto.ui.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreto.R;
import com.alreto.ui.model2.RedPacketListResponse.RedPacketRecord;
import com.alreto.util.ImageLoader;

import java.util.List;

/**
 * 分享红包
 */
public class RedPacketAdapter extends BaseAdapter {
    /**
     * Card count, which may exceed items.size(); the extra positions are drawn blank.
     */
    private int count;
    private LayoutInflater inflater;
    /**
     * -1 means no card is selected; getView resets it to -1 after handling a selection, so later
     * redraws do not fire the listener again.
     */
    private int selectedPosition = -1;
    private List<RedPacketRecord> items;
    private OnRedPacketSelectListener listener;
    private Activity activity;

    public RedPacketAdapter(Activity context) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<RedPacketRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The flip itself happens during the redraw triggered here, not in this setter.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setSelectListener(OnRedPacketSelectListener selectListener) {
        this.listener = selectListener;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RedPacketViewHolder viewHolder;
        // On first use a row view is inflated and its holder stored as the tag; later calls read
        // the tag back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_share_red_packet, null);
            viewHolder = new RedPacketViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RedPacketViewHolder) convertView.getTag();
        }

        // items must be set before the grid draws, since its size is read for every card; with 9
        // cards and 3 records, positions 3 to 8 hide the flip image and money and return.
        if (position > items.size() - 1){
            viewHolder.setCanVisible(false);
            viewHolder.hideMoney();
            return convertView;
        }

        final RedPacketRecord item = items.get(position);
        int status = item.getStatus();
        // Status 0 shows the flip image and goes on to the selection check; status 1 binds the
        // avatar and amount and returns early; any other status skips both.
        if (status ==  0){
            viewHolder.setCanVisible(true);
        }else if (status == 1){
            viewHolder.bindHeadAndMoney(item.getLogo(),item.getPrice());
            viewHolder.setCanVisible(false);
            viewHolder.showDone();
            return convertView;
        }

        if (selectedPosition == position && status == 0) {
            // The record in the caller's list is changed, so a later getView for this position
            // takes the status-1 branch and shows the avatar and amount; the listener receives
            // item.getId(), not the position.
            item.setStatus(1);
            viewHolder.setCanVisible(false);
            viewHolder.showDone();
            if (null != listener) {
                listener.onRedPacketSelect(item.getId());
            }
            selectedPosition=-1;
        }
        return convertView;
    }

    /**
     * Holds the card's five views, found once per inflated row, plus helpers that toggle them.
     */
    public class RedPacketViewHolder {
        private ImageView noView;
        private ImageView canView;
        private LinearLayout moneyLayout;
        private ImageView headView;
        private TextView moneyText;

        public RedPacketViewHolder(View itemView) {
            noView = (ImageView) itemView.findViewById(R.id.iv_fan_no);
            canView = (ImageView) itemView.findViewById(R.id.iv_fan_can);
            moneyLayout = (LinearLayout) itemView.findViewById(R.id.ll_red_packet_money);
            headView = (ImageView) itemView.findViewById(R.id.iv_user_head_portrait);
            moneyText = (TextView) itemView.findViewById(R.id.tv_red_packet_money);
        }

        private void setCanVisible(boolean visible){
            canView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        private void hideMoney(){
            moneyLayout.setVisibility(View.GONE);
        }

        private void showDone(){
            noView.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.bg_fan_done));
        }

        private void bindHeadAndMoney(String url,String money){
            ImageLoader.loadCircleImage(activity,url,headView);
            moneyText.setText(money);
            moneyLayout.setVisibility(View.VISIBLE);
        }
    }

    public interface OnRedPacketSelectListener {
        void onRedPacketSelect(int index);
    }
}
