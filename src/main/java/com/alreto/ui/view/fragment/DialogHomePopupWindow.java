package com.alreto.ui.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.model.AddressInfo;
import com.alreto.ui.view.base.BaseDialogFragment;
import com.alreto.util.EventBusUtils;
import com.alreto.util.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页弹窗：显示首页配置的弹窗图片(AddressInfo.detail)，点关闭按钮消失
 */
public class DialogHomePopupWindow extends BaseDialogFragment {

	public static final String TAG = DialogHomePopupWindow.class.getName();

	@BindView(R.id.iv_popup)
	ImageView mPopupIv;
	@BindView(R.id.iv_close)
	ImageView mCloseIv;

	public static DialogHomePopupWindow newInstance() {
		return new DialogHomePopupWindow();
	}

	@Override
	protected void initViews() {
		mCloseIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 弹窗数据在 show() 之前以粘性事件发出，注册时立即收到
		EventBusUtils.register(this);
	}

	/**
	 * Sticky, so an AddressInfo posted before the dialog exists is still delivered; MAIN, because
	 * it loads into an ImageView.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void popupEvent(AddressInfo info) {
		ImageLoader.loadImage(getActivity(), info.getDetail(), mPopupIv);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The sticky event stays in the bus unless removed, so showing the dialog again delivers
		// it again.
		EventBusUtils.unregister(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_home_popup;
	}
}
