/*
 * Shows a centred dialog built from dialog_rule, sized to its content, whose one wired control is
 * a close button that dismisses it. getInstance lazily creates one shared instance for the
 * process. initViews needs mCloseBtn to be bound before it runs.
 */
package com.alreto.ui.view.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.view.base.BaseDialogFragment;

public class DialogRuleFragment extends BaseDialogFragment {

	public static final String tag = DialogRuleFragment.class.getName();

	@BindView(R.id.btn_close)
	Button mCloseBtn;
	private static DialogRuleFragment instance;

	/**
	 * ================================================
	 * 获取 DialogRuleFragment 实例
	 * ================================================
	 *
	 * @return DialogRuleFragment
	 */
	public static DialogRuleFragment getInstance() {
		// Double-checked locking. The outer check skips the lock once the instance exists. The
		// inner check stops two threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (DialogRuleFragment.class) {
				if (instance == null) {
					instance = new DialogRuleFragment();
				}
			}
		}
		return instance;
	}

	@Override
	public void onStart() {
		super.onStart();
		// This runs in onStart, when the dialog window exists. Gravity CENTER with WRAP_CONTENT
		// for both sizes centres the dialog at its content's size.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		window.setAttributes(lp);
	}


	@Override
	protected void initViews() {
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_rule;
	}
}
