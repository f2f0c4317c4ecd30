/*
 * Binds PhotoViewerActivity's ViewPager and download button by id when constructed, and nulls both
 * on unbind. Lookups fail at once if either view is missing or of another type. unbind clears its
 * target reference before releasing the views, so it works once and throws on a repeat call.
 */
package com.alreto.ui.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alreto.R;

public class PhotoViewerActivity_ViewBinding implements Unbinder {
  private PhotoViewerActivity target;

  /**
   * Uses the window's decor view as the lookup root when no view is passed.
   */
  @UiThread
  public PhotoViewerActivity_ViewBinding(PhotoViewerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewerActivity_ViewBinding(PhotoViewerActivity target, View source) {
    this.target = target;

    target.mPhotoViewVp = Utils.findRequiredViewAsType(source, R.id.widget_viewpager, "field 'mPhotoViewVp'", ViewPager.class);
    target.mDownloadIvbtn = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'mDownloadIvbtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewerActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoViewVp = null;
    target.mDownloadIvbtn = null;
  }
}
