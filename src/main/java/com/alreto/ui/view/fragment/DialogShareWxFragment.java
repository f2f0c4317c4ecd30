/*
 * Shows a 230 dp bottom sheet from dialog_share_to_wx_bottom with two share targets and a cancel
 * button. Share data arrives as a sticky ShareInfo event: initViews registers the fragment on the
 * event bus, shareEvent copies the fields and unregisters, and share later sends either the poster
 * bitmap or a web link through ShareHelper. Share outcomes go to shareCallback, which logs each
 * one and forwards it to an optional listener set with setShareListener. Cancel and the first back
 * press play a slide-down animation whose end dismisses the dialog.
 */
package com.alreto.ui.view.fragment;

import io.reactivex.functions.Consumer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.model.ShareInfo;
import com.alreto.ui.view.base.BaseDialogFragment;
import com.alreto.util.ClickHelper;
import com.alreto.util.DensityUtils;
import com.alreto.util.EventBusUtils;
import com.alreto.util.ScreenUtil;
import com.alreto.util.ShareHelper;
import com.alreto.util.log.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogShareWxFragment extends BaseDialogFragment {
	public static final String tag = DialogShareWxFragment.class.getName();
	@BindView(R.id.ll_share_root)
	LinearLayout mShareRootLl;
	@BindView(R.id.ll_wx)
	LinearLayout mWxLl;
	@BindView(R.id.ll_wx_friend)
	LinearLayout mWxFriendLl;
	@BindView(R.id.btn_cancel)
	Button mCancelBtn;
	private TranslateAnimation showAnimation, hideAnimation;
	/**
	 * Static, so shared by every instance. Both animations run for 300 ms.
	 */
	private static long animDuration = 300;
	private static DialogShareWxFragment instance;
	private String shareTitle;
	private String shareContent;
	private String shareImageUrl;
	private String shareTargetUrl;
	private Bitmap shareBitmap;
	private UMShareListener listener;
	/**
	 * Guards the back key so only the first press starts the hide animation. onStart sets it true
	 * again each time the dialog starts.
	 */
	private boolean cancelable;

	/**
	 * ================================================
	 * 获取 DialogShareWxFragment 实例
	 * ================================================
	 *
	 * @return DialogShareWxFragment
	 */
	public static DialogShareWxFragment getInstance() {
		// Takes the lock on every call, so at most one instance is ever created.
		synchronized (DialogShareWxFragment.class) {
			if (instance == null) {
				instance = new DialogShareWxFragment();
			}
		}
		return instance;
	}

	@Override
	public void onStart() {
		super.onStart();

		Window window = getDialog().getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = DensityUtils.dip2px(getContext(), 230.0F);
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(0x0));

		cancelable = true;
	}

	@SuppressLint("CheckResult")
	@Override
	protected void initViews() {
		playShowAnimation();
		// The disposables these subscriptions return are discarded, which the CheckResult
		// suppression covers. WEIXIN and WEIXIN_CIRCLE choose the target passed to share.
		ClickHelper.observeClicks(mWxLl)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object o) throws Exception {
						share(SHARE_MEDIA.WEIXIN);
					}
				});
		ClickHelper.observeClicks(mWxFriendLl)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object o) throws Exception {
						share(SHARE_MEDIA.WEIXIN_CIRCLE);
					}
				});
		ClickHelper.observeClicks(mCancelBtn)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object o) throws Exception {
						playHideAnimation();
					}
				});
		// While cancelable is true, back clears the flag, plays the hide animation and returns
		// true to consume the key. Any later back press returns false.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
					cancelable = false;
					playHideAnimation();
					return true;
				}
				return false;
			}
		});
		// Non-cancelable, so the system does not cancel the dialog on back or outside touches.
		// Back is handled by the key listener above instead.
		getDialog().setCancelable(false);
		// Registering delivers any sticky ShareInfo already posted straight to shareEvent on the
		// main thread.
		EventBusUtils.register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void shareEvent(ShareInfo shareInfo) {
		shareBitmap = shareInfo.getPoster();
		shareTitle = shareInfo.getTitle();
		shareContent = shareInfo.getLink();
		shareImageUrl = shareInfo.getImageUrl();
		shareTargetUrl = shareInfo.getShareText();
		// Unregistering after the first event means this instance ignores later ShareInfo posts
		// until initViews registers again.
		EventBusUtils.unregister(this);
	}

	private void playShowAnimation() {
		if (showAnimation == null) {
			// Start Y is the screen height plus the sheet height, and end Y is the sheet height.
			// For example, a 1920 px screen and a 460 px sheet move from 2380 to 460. These values
			// are captured on the first show and reused afterwards.
			showAnimation = new TranslateAnimation(0.0F, 0.0F,
					ScreenUtil.getScreenHeight(getContext()) + mShareRootLl.getHeight(),
					mShareRootLl.getHeight());
		}
		showAnimation.setDuration(animDuration);
		// setFillAfter keeps the sheet at the end offset after the animation instead of snapping
		// back.
		showAnimation.setFillAfter(true);
		mShareRootLl.startAnimation(showAnimation);
	}

	private void playHideAnimation() {
		if (hideAnimation == null) {
			// Moves the sheet down by its own height from its laid-out position.
			hideAnimation = new TranslateAnimation(0.0F, 0.0F,
					0.0F, mShareRootLl.getHeight());
		}
		hideAnimation.setDuration(animDuration);
		hideAnimation.setFillAfter(true);
		// A new listener is attached on every call. Dismissing in onAnimationEnd lets the slide
		// finish before the dialog closes.
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		mShareRootLl.startAnimation(hideAnimation);
	}

	private void share(SHARE_MEDIA media) {
		// A bitmap takes precedence. Otherwise a web link is shared only when a title is present,
		// and with neither, nothing happens.
		if (shareBitmap != null) {
			ShareHelper.shareImage(getActivity(), shareBitmap, media, shareCallback);
		} else if (!TextUtils.isEmpty(shareTitle)) {
			ShareHelper.shareWebLink(getActivity(), shareTitle, shareContent,
					shareImageUrl, shareTargetUrl, media, shareCallback);
		}
	}

	public void setShareListener(UMShareListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_share_to_wx_bottom;
	}

	/**
	 * Created at field initialization, so it exists before any share. listener is read on each
	 * callback, so setShareListener takes effect for any result that arrives after it is called.
	 */
	private UMShareListener shareCallback = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA share_media) {
			Logger.error("分享前的操作");
			if (listener != null) {
				listener.onStart(share_media);
			}
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Logger.error("分享成功");
			if (listener != null) {
				listener.onResult(platform);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Logger.error("分享失败: " + t.getMessage());
			if (listener != null) {
				listener.onError(platform, t);
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Logger.error("分享取消");
			if (listener != null) {
				listener.onCancel(platform);
			}
		}
	};
}
