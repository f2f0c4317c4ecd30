/*
 * Full-screen photo viewer: a ViewPager of zoomable PhotoView pages, with a button that saves the
 * current page to the gallery. The pages are built from a sticky PhotoPickerState event that
 * carries bitmaps or image paths. initViews shows loading, sets up an empty adapter and the
 * download button, and registers on the event bus. Because the subscriber is sticky, a state
 * posted before launch is delivered during registration, which builds the pages and hides the
 * loading. Tapping a page closes the viewer.
 */
package com.alreto.ui.view.activity;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.model.PhotoPickerState;
import com.alreto.ui.view.adapter.ViewPagerViewAdapter;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.util.EventBusUtils;
import com.alreto.util.GalleryHelper;
import com.alreto.util.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewerActivity extends BaseActivity {

    @BindView(R.id.widget_viewpager)
    ViewPager mPhotoViewVp;
    @BindView(R.id.btn_download)
    ImageButton mDownloadIvbtn;

    /**
     * Bitmaps take priority over URLs both when pages are built and when an image is saved; the
     * URL list is used only when the bitmap list is null or empty.
     */
    private List<Bitmap> bitmaps;
    private List<String> imageUrls;
    /**
     * Filled by photoViewEvent in source-list order; the download button relies on the page index
     * matching the list index.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    private ViewPagerViewAdapter photoAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_viewer;
    }

    @Override
    protected int getStatusBarColorResId() {
        return 0;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected void initViews() {
        showLoading();
        photoAdapter = new ViewPagerViewAdapter();
        mPhotoViewVp.setAdapter(photoAdapter);
        mDownloadIvbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // save the image currently shown in the pager
                if(bitmaps!= null && !bitmaps.isEmpty()){
                    // For example, when the pager shows index 2, bitmaps.get(2) is saved directly,
                    // with no reload.
                    Bitmap bitmap = bitmaps.get(mPhotoViewVp.getCurrentItem());
                    GalleryHelper.saveImage(PhotoViewerActivity.this,bitmap,null);
                }else if(imageUrls != null && !imageUrls.isEmpty()){
                    String url = imageUrls.get(mPhotoViewVp.getCurrentItem());
                    // For a URL, the image is fetched again through the loader. The processor
                    // returns the bitmap unchanged, and saving happens in onProcessed once loading
                    // completes.
                    ImageLoader.processImageAsync(PhotoViewerActivity.this, url, new ImageLoader.BitmapProcessor() {
                        @Override
                        public Bitmap processBitmap(Bitmap originalBitmap, int imageWidth, int imageHeight) {
                            return originalBitmap;
                        }

                        @Override
                        public void onProcessed(Bitmap bitmap) {
                            GalleryHelper.saveImage(PhotoViewerActivity.this, bitmap, null);
                        }
                    });
                }
            }
        });
        // Registering last means the sticky state is handled after the adapter exists, because
        // showPage writes to it.
        EventBusUtils.register(this);
    }

    /**
     * A sticky event is delivered on the posting thread. During register that is the thread
     * calling initViews, which the view inflation in createPageView requires.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void photoViewEvent(PhotoPickerState state){
        bitmaps = state.getThumbnails();
        imageUrls = state.getSelectedPaths();
        if(bitmaps != null && !bitmaps.isEmpty()){
            for(Iterator<Bitmap> iterator = bitmaps.iterator();iterator.hasNext(); ){
                Bitmap bitmap = iterator.next();
                pageViews.add(createPageView(bitmap,null));
            }
        }else if(imageUrls != null && !imageUrls.isEmpty()){
            for(Iterator<String> iterator = imageUrls.iterator();iterator.hasNext(); ){
                String url = iterator.next();
                pageViews.add(createPageView(null,url));
            }
        }
        // The state's max count value becomes the index of the page shown first.
        showPage(state.getMaxCount(),state.getMultiSelect());
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The adapter is notified before the pager moves, so setCurrentItem sees the new page count.
     */
    private void showPage(int selectedPosition,boolean isMultiSelect){
        photoAdapter.setViews(pageViews);
        photoAdapter.notifyDataSetChanged();
        mPhotoViewVp.setCurrentItem(selectedPosition);
    }

    /**
     * Inflates one page with no parent. A non-null bitmap is shown directly; otherwise the URL is
     * loaded into the PhotoView.
     */
    private View createPageView(Bitmap bitmap, String url){
        View item = LayoutInflater.from(this).inflate(R.layout.item_photo_viewer,null);
        PhotoView photoView = (PhotoView) item.findViewById(R.id.iv_photo);
        if(bitmap != null){
            ImageLoader.loadBitmapImage(this,bitmap,photoView);
        }else{
            ImageLoader.loadImage(this,url,photoView);
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewerActivity.this.finish();
            }
        });
        return item;
    }

}
