/*
 * Binds a list of level user records into RecyclerView rows, one inflated item_fans layout per
 * holder. setItems swaps in the list and notifies the view, and getItemCount reads the list size
 * through getCount. bindFan fills in the registration time, avatar, name and level, shows a
 * download mark for one status string, and colors an invited-count line when the user has fans.
 * The list reference is stored as passed, so the caller owns it and calls setItems again after
 * changing it.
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
import com.alreto.ui.model2.LevelResponse.LevelData;
import com.alreto.util.ImageLoader;
import com.alreto.util.SpanUtils;
import com.alreto.util.ViewUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 粉丝适配器
 */
public class FansAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until setItems is first called; getCount turns a null or empty list into 0, so no rows
     * are bound.
     */
    private List<LevelData.LevelUser> items;

    public FansAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.getCount();
    }

    public int getCount() {
        return null != items && !items.isEmpty() ? items.size() : 0;
    }

    /**
     * Replaces the list reference rather than appending to it; the final notifyDataSetChanged
     * rebinds every row, whatever ranges were reported before it, and itemCount is used only for
     * the range calls.
     */
    public void setItems(List<LevelData.LevelUser> items, int itemCount) {
        this.items = items;
        notifyItemRangeInserted(this.items.size(), itemCount);
        // notifyItemRangeInserted and notifyItemRangeChanged are called with the new size and the
        // item count; their effect is defined outside this class, so keep the call order as is.
        notifyItemRangeChanged(this.items.size(), itemCount);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFanHolder(parent, viewType);
    }

    @NonNull
    public FansViewHolder createFanHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        return new FansViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fans, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds holders only through createFanHolder.
        bindFan((FansViewHolder) holder, position);
    }

    /**
     * position indexes items directly, so it must be below getCount().
     */
    public void bindFan(@NonNull FansViewHolder holder, final int position) {
        final LevelData.LevelUser item = items.get(position);
        holder.time.setText(item.getRegTime());

        //是否安装了应用
        holder.downloadMark.setVisibility(View.GONE);
        // The mark is hidden first and shown only when getIsDownApp equals the second fixed
        // string; any value matching neither stays hidden, which also clears a mark left on a
        // recycled holder.
        if (item.getIsDownApp().equals("未下载")){
            holder.downloadMark.setVisibility(View.GONE);
        }else if (item.getIsDownApp().equals("已下载")){
            holder.downloadMark.setVisibility(View.VISIBLE);
        }

        ImageLoader.loadCircleImage(context, item.getLogo(), holder.headPortrait);
        holder.nameText.setText(item.getNickName());
        holder.levelText.setText(item.getLevelTxt());

        //是否有子粉丝
        if (item.getFansNum() == 0) {
            // Only a count of exactly 0 hides the line; any other count, negative included, takes
            // the else branch.
            holder.inviteCount.setVisibility(View.GONE);
        } else {
            // For 12 fans the text is the 4-character prefix, "12" and the 2-character suffix, 8
            // characters in all, so the span runs from 4 to 6 and covers "12".
            String inviteCount = ViewUtils.newStringBuilder()
                    .append("已邀请 ")
                    .append(item.getFansNum())
                    .append(" 人")
                    .toString();
            // Colors the whole count between "已邀请 " and " 人".
            SpanUtils.setColorSpan(context, holder.inviteCount, inviteCount, 4, inviteCount.length() - 2, R.color.text_select_color);
            holder.inviteCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the six views once, after AutoUtils.auto has adjusted the inflated tree; bindFan
     * only writes through these references.
     */
    public class FansViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        FrameLayout downloadMark;
        ImageView headPortrait;
        TextView nameText;
        TextView levelText;
        TextView inviteCount;

        public FansViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            downloadMark = (FrameLayout) itemView.findViewById(R.id.fl_market_download_app);
            headPortrait = (ImageView) itemView.findViewById(R.id.iv_fans_head_portrait);
            nameText = (TextView) itemView.findViewById(R.id.tv_fans_name);
            levelText = (TextView) itemView.findViewById(R.id.tv_member_level);
            inviteCount = (TextView) itemView.findViewById(R.id.tv_invite_the_number);
        }
    }
}
