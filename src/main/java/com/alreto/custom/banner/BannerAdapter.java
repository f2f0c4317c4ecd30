/*
 * Pager adapter over a fixed list of ImageViews supplied by Banner; it reports a near-endless page
 * count and maps each page back onto the list with a modulo. Each time a page is instantiated, the
 * optional image loader binds it and a click listener is attached that reports the image index
 * stored in the view's tag. Pages are reused, never destroyed.
 */
package com.alreto.custom.banner;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alreto.recyclerview.ItemClickHelper;

import java.util.ArrayList;

/**
 * If you want custom ImageViewLoader framework, must
 * init this class. and setImageLoader to override "onBind" method;
 */
public class BannerAdapter extends PagerAdapter {

    private ItemClickHelper.OnItemClickListener itemClickListener;
    private ArrayList<ImageView> views;
    private BannerImageLoader imageLoader;
    private boolean infinite;
    private int imageCount;

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public void setItemClickListener(ItemClickHelper.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setViews(ArrayList<ImageView> views) {
        this.views = views;
    }

    /**
     * @param imageCount 轮播图片的数量
     */
    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    @Override
    public int getCount() {
        // Any count other than one, zero included, gives Integer.MAX_VALUE pages so the pager can
        // scroll far in both directions.
        return imageCount != 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    /**
     * Left empty: views live in the shared list and are detached only when reused in
     * instantiateItem.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Returns null until setViews has been given a list.
        if (views == null) {
            return null;
        }

        // Page 100001 with four views maps to slot 1.
        int newPosition = position % views.size();
        if (newPosition < 0) {
            newPosition = newPosition + views.size();
        }

        final ImageView page = views.get(newPosition);
        // Reads the index that Banner's createImageViews stored under the view's id, so every view
        // in the list must carry that tag.
        int pagePosition = (int) page.getTag(page.getId());
        bindClick(page, pagePosition);

        // A reused view may still sit in a container from an earlier slot, and a view can be added
        // only once it has no parent.
        ViewGroup parent = (ViewGroup) page.getParent();
        if (parent != null) {
            parent.removeView(page);
        }
        container.addView(page);
        return page;
    }

    /**
     * 图片的点击事件
     *
     * @param page     ImageView
     * @param position ImageViews position
     */
    private void bindClick(ImageView page, final int position) {
        // Runs on every instantiation, so the loader rebinds the image each time a page is
        // created.
        if (imageLoader != null) {
            imageLoader.onBind(page, position);
        }

        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // In loop mode indexes above 1 are shifted down by 2, so 3 reports 1, while 0
                    // and 1 pass through unchanged.
                    if (infinite) {
                        int safePosition;

                        if (position > 1) {
                            safePosition = position - 2;
                        } else if (position > 2) {
                            safePosition = position - 1;
                        } else {
                            safePosition = position;
                        }

                        itemClickListener.onItemClick(v, safePosition);
                    } else {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            }
        });
    }

    /**
     * 如需使用自己的图片加载框架请调用此方法
     *
     * @param listener Listener
     */
    public void setImageLoader(BannerImageLoader listener) {
        this.imageLoader = listener;
    }

    /**
     * 扩展其他图片加载框架的接口，注意的是在使用时：
     * 需要将ImageView的id设置为R.id.iv_image
     * <p>
     * 例如：要实现ImageView的点击事件
     *
     * @ImageView.setId(R.id.iv_image) or
     * android:id="@+id/iv_image"
     * <p>
     * 注意：此Listener的回调方法中的position，如果点击事件没有实现，则
     * 使用position即可。如果点击设置了点击事件，则在点击事件中使用此position
     * 的参数值。
     */
    public interface BannerImageLoader {
        void onBind(ImageView imageView, int position);
    }

}
