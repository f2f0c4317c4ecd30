/*
 * Presents a full-screen dialog with a transparent window background, built from
 * dialog_share_red_packet, where the user picks a red packet from a grid and can share the order.
 * initViews wires the clicks, plays a scale-and-fade entry on mAnimRl, creates the adapter, then
 * has an OrderDetailPresenter load the order while the wait overlay blocks input. The presenter
 * works through the AlbumView methods: getToken, getOrderId and getClaimOrderId supply request
 * inputs, showOrder fills the grid, and setRefreshing toggles the overlay. The root, back-button
 * and share clicks each run the hide animation, whose end listener dismisses the dialog.
 */
package com.alreto.ui.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.contract.AlbumContract;
import com.alreto.ui.model2.OrderDetailResponse;
import com.alreto.ui.presenter.OrderDetailPresenter;
import com.alreto.ui.view.adapter.RedPacketAdapter;
import com.alreto.ui.view.base.BaseDialogFragment;
import com.alreto.util.EventBusUtils;
import com.alreto.util.PrefsUtils;

public class DialogShareRedacketFragment extends BaseDialogFragment
		implements AlbumContract.AlbumView {

	public static final String tag = DialogShareRedacketFragment.class.getName();
	@BindView(R.id.ll_wait_progress_bar)
	LinearLayout mWaitProgressBarLl;
	@BindView(R.id.rl_order_share_root)
	RelativeLayout mOrederShareRootRl;
	@BindView(R.id.rl_anim)
	RelativeLayout mAnimRl;
	@BindView(R.id.fl_red_packet)
	FrameLayout mRedPacketFl;
	@BindView(R.id.ivbtn_go_back)
	ImageButton mGoBackIvbtn;
	@BindView(R.id.gv_red_packet)
	GridView mRedPacketGv;
	@BindView(R.id.btn_share_red_packet)
	Button mShareRedPacketBtn;
	/**
	 * One process-wide instance returned by getInstance. The lint warning about a static field
	 * holding a Context-bearing object is suppressed.
	 */
	@SuppressLint("StaticFieldLeak")
	private static DialogShareRedacketFragment instance;
	private Bundle arguments;
	private RedPacketAdapter adapter;
	private OrderDetailPresenter presenter;
	/**
	 * Each set is built on first use and then reused, so it is configured only once. Both run for
	 * animDuration, 200 ms.
	 */
	private AnimatorSet showAnimator, hideAnimator;
	private long animDuration = 200;

	public static DialogShareRedacketFragment getInstance() {
		if (instance == null) {
			synchronized (DialogShareRedacketFragment.class) {
				if (instance == null) {
					instance = new DialogShareRedacketFragment();
				}
			}
		}
		return instance;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void initViews() {
		// Read once here; getOrderId and getClaimOrderId both depend on this bundle.
		arguments = getArguments();
		// Returning true consumes every touch on the packet frame, so taps there are not passed on
		// as clicks. This matters because a click on mOrederShareRootRl closes the dialog.
		mRedPacketFl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		playShowAnimation();
		mOrederShareRootRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playHideAnimation();
			}
		});
		mGoBackIvbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playHideAnimation();
			}
		});
		mShareRedPacketBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts the result of presenter.getOrderDetail() on the event bus before the hide
				// animation starts. The dialog is dismissed only when that animation ends.
				EventBusUtils.post(presenter.getOrderDetail());
				playHideAnimation();
			}
		});
		initAdapter();

		// The presenter is created only once, so a reshown singleton keeps its existing presenter.
		// It must exist before loadOrder and before any share or select callback uses it.
		if (presenter == null) {
			presenter = new OrderDetailPresenter(this);
		}
		presenter.loadOrder();
		// Shows the blocking wait overlay while the order loads. It stays until
		// setRefreshing(false) is called.
		setRefreshing(true);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Anchors the window at the bottom and fills the whole screen. The fully transparent
		// ColorDrawable (ARGB 0) replaces the window background, so only the layout's own drawing
		// shows.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(0x0));
	}

	@Override
	public String getToken() {
		// Reads the value stored under service_token in preferences. The cast assumes PrefsUtils
		// returns a String for that key.
		return (String) PrefsUtils.getString(getContext(), "service_token");
	}

	@Override
	public int getOrderId() {
		// Returns 0 when the key is missing, the same as getClaimOrderId.
		return arguments.getInt("item_id");
	}

	@Override
	public int getClaimOrderId() {
		// Reads the same item_id key as getOrderId, so for a given bundle both ids are equal.
		return arguments.getInt("item_id", 0);
	}

	@Override
	public void showOrder(int redPacket, int packetCount,
	                              OrderDetailResponse.OrderDetailData data) {
		// Captured as final so the select listener below claims against this id. data.getHongbao()
		// must be non-null here, or showOrder throws.
		final int hongbaoId = data.getHongbao().getId();
		// The grid's size comes from packetCount and its items from data.getList(); they are set
		// on the adapter separately.
		adapter.setCount(packetCount);
		adapter.setItems(data.getList());
		// Selecting a packet shows the overlay and asks the presenter to claim it, passing the
		// grid position. For example, the third cell sends position 2.
		adapter.setSelectListener(new RedPacketAdapter.OnRedPacketSelectListener() {
			@Override
			public void onRedPacketSelect(int position) {
				setRefreshing(true);
				presenter.claimReward(hongbaoId, position);
			}
		});
		// A grid tap only marks the position as selected in the adapter. Claiming is left to the
		// adapter's select listener set above.
		mRedPacketGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectedPosition(position);
			}
		});
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void setRefreshing(final boolean visible) {
		// The touch listener returns visible, so while the overlay is shown it consumes touches.
		// INVISIBLE keeps its layout space when hidden.
		mWaitProgressBarLl.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		mWaitProgressBarLl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return visible;
			}
		});
	}

	private void initAdapter() {
		// Uses the hosting activity as context. This must run before showOrder, which calls into
		// the adapter.
		adapter = new RedPacketAdapter(getActivity());
		mRedPacketGv.setAdapter(adapter);
	}

	private void playShowAnimation() {
		if (showAnimator == null) {
			showAnimator = new AnimatorSet();
			// Scales mAnimRl from 80% to full size on both axes and fades it in from transparent.
			// All three animators play in parallel.
			ObjectAnimator back1 = ObjectAnimator.ofFloat(mAnimRl, "scaleY",
					0.8f, 1.0f);
			ObjectAnimator back2 = ObjectAnimator.ofFloat(mAnimRl, "scaleX",
					0.8f, 1.0f);
			ObjectAnimator back3 = ObjectAnimator.ofFloat(mAnimRl, "alpha",
					0.0f, 1.0f);
			showAnimator.playTogether(back1, back2, back3);
			showAnimator.setDuration(animDuration);
		}
		showAnimator.start();
	}

	private void playHideAnimation() {
		if (hideAnimator == null) {
			hideAnimator = new AnimatorSet();
			ObjectAnimator back1 = ObjectAnimator.ofFloat(mAnimRl, "scaleY",
					1.0f, 0.8f);
			ObjectAnimator back2 = ObjectAnimator.ofFloat(mAnimRl, "scaleX",
					1.0f, 0.8f);
			ObjectAnimator back3 = ObjectAnimator.ofFloat(mAnimRl, "alpha",
					1.0f, 0.0f);
			hideAnimator.playTogether(back1, back2, back3);
			hideAnimator.setDuration(animDuration);
			// The listener is attached once because the set is built once. After the
			// shrink-and-fade ends, it makes the root's background transparent and dismisses the
			// dialog, so the exit plays out before the window closes.
			hideAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					mOrederShareRootRl.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
							R.color.transparent));
					getDialog().dismiss();
				}
			});
		}
		hideAnimator.start();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_share_red_packet;
	}
}
