/*
 * Lists product detail images in a ListView, sizing each row so its image fills the screen width
 * at the image's own aspect ratio. Width and height arrive as strings and are parsed on every
 * getView call. The first row also shows a details section and is made 50 dp taller to fit it;
 * every other row hides that section. Rows are recycled through a holder kept in the view's tag.
 */
package com.alreto.ui.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alreto.R;
import com.alreto.ui.model2.CouponResponse.ProductDetail.ProductImage;
import com.alreto.util.DensityUtils;
import com.alreto.util.ImageLoader;
import com.alreto.util.ScreenUtil;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ProductImage> items;

    public ProductListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<ProductImage> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list instead of throwing.
        return items != null && !items.isEmpty() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable across data changes.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductImage item = items.get(position);
        ItemViewHolder holder;
        // A new row stores its holder in the tag, so a recycled convertView can reuse the same
        // view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_details_product, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Integer arithmetic scales the height to the screen width. A 1080 px screen and a
        // 750x1000 image give 1080*1000/750 = 1440 px. Multiplying before dividing keeps the
        // fraction from being lost. Non-numeric size strings throw NumberFormatException, and a
        // width of 0 throws ArithmeticException.
        int imageHeight = (ScreenUtil.getScreenWidth(context)
                * Integer.parseInt(item.getHeight())
                / Integer.parseInt(item.getWidth()));
        // Rows are recycled, so every row other than the first must hide the details section
        // explicitly; otherwise a reused first row would carry it further down the list.
        if (position == 0) {
            holder.detailsLayout.setVisibility(View.VISIBLE);
            // In the example above the first row becomes 1440 px plus 50 dp converted to pixels.
            imageHeight += DensityUtils.dip2px(context, 50);
            convertView.setLayoutParams(
                    new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            imageHeight));
        } else {
            holder.detailsLayout.setVisibility(View.GONE);
            convertView.setLayoutParams(
                    new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            imageHeight));
        }
        holder.productImage.setMinimumWidth(ScreenUtil.getScreenWidth(context));
        // The minimum height is the image's raw height in pixels, not the scaled row height.
        holder.productImage.setMinimumHeight(Integer.parseInt(item.getHeight()));
        // The image is requested at its own stated width and height, not at the scaled row size.
        ImageLoader.loadImageSized(context, item.getUrl(),
                Integer.parseInt(item.getWidth()),
                Integer.parseInt(item.getHeight()),
                holder.productImage);
        return convertView;
    }

    public class ItemViewHolder {
        LinearLayout rootLayout;
        LinearLayout detailsLayout;
        ImageView productImage;

        public ItemViewHolder(View view) {
            rootLayout = view.findViewById(R.id.ll_root);
            detailsLayout = view.findViewById(R.id.ll_details);
            productImage = view.findViewById(R.id.iv_product);
        }
    }
}
