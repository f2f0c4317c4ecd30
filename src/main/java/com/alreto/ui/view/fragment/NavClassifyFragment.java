/*
 * Shows categories as two linked lists: a left index and a right list fed the same items, so
 * position i means the same category in both. initData waits for the search bar's top-padding
 * callback, then builds both adapters and starts CategoryPresenter, whose results arrive in
 * showCategories. The leftDriven flag decides which list leads. A left tap sets it and moves the
 * right list to the tapped position. A touch on the right list clears it, so scrolling on the
 * right moves the left highlight. Tapping the search area opens SearchActivity.
 */
package com.alreto.ui.view.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.util.ActivityUtils;
import com.alreto.util.ClickHelper;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.Logger;
import com.alreto.ui.contract.CategoryContract;
import com.alreto.ui.model2.CategoryResponse;
import com.alreto.ui.presenter.CategoryPresenter;
import com.alreto.ui.view.adapter.CategoryLeftAdapter;
import com.alreto.ui.view.adapter.CategoryRightAdapter;
import com.alreto.ui.view.activity.SearchActivity;
import com.alreto.ui.view.base.BaseFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

public class NavClassifyFragment extends BaseFragment implements CategoryContract.CategoryView {

	@BindView(R.id.fl_classif_search_bar)
	FrameLayout mClassifySearchbarFl;
	@BindView(R.id.ll_home_searche_background)
	LinearLayout mHomeSearchBackGround;

	private CategoryRightAdapter rightAdapter;
	private CategoryLeftAdapter leftAdapter;
	private int selectedCategoryPosition;
	private CategoryPresenter presenter;
	/**
	 * Starts true; a touch down on the right list or the right adapter's touch callback sets it
	 * false, and a left tap sets it true again.
	 */
	private boolean leftDriven = true;
	private int rightListHeight;

	@BindView(R.id.lv_classify_left)
	ListView mClassifyLeftLv;
	@BindView(R.id.lv_classify_right)
	ListView mClassifyRightLv;
	/**
	 * Set each time onScroll syncs to a new top item, so reaching the bottom moves the highlight
	 * only once until the top item changes again.
	 */
	private boolean pendingBottomSync;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_nav_home_classify;
	}


	@SuppressLint("CheckResult")
	@Override
	protected void initData() {
		ViewUtils.applyTopPadding(getActivity(), mClassifySearchbarFl, new ViewUtils.HeightListener() {
			@Override
			public void onHeightChanged(int height) {
				setupLeftList();
				setupRightList();
				// The presenter is created once and reused if the padding callback fires again,
				// but both lists get new adapters and start runs again on every call.
				if (presenter == null) {
					presenter = new CategoryPresenter(NavClassifyFragment.this);
				}
				presenter.start();
			}
		});

		//搜索点击
		ClickHelper.observeClicks(mHomeSearchBackGround).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) throws Exception {
				ActivityUtils.startActivity(getActivity(), SearchActivity.class);
			}
		});
	}


	@Override
	public boolean isNetworkAvailable() {
		return false;
	}

	@Override
	public void showError() {}

	@Override
	public void showEmptyView() {}

	@Override
	public void showLoading() {
		super.showLoading();
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
	}

	/**
	 * Holds the last position passed to syncLeftSelection; -1 means none yet, so the first
	 * right-led scroll that is not at the bottom always syncs.
	 */
	private int lastLeftIndex = -1;

	@Override
	public void showCategories(List<CategoryResponse.Category> categories) {
		leftAdapter.setItems(categories);
		rightAdapter.setItems(categories);
		// Records the right list's height each time observeHeight reports it.
		ViewUtils.observeHeight(mClassifyRightLv, new ViewUtils.HeightListener() {
			@Override
			public void onHeightChanged(int height) {
				rightListHeight = height;
			}
		});
	}


	@SuppressLint("ClickableViewAccessibility")
	private void setupLeftList() {
		mClassifyLeftLv.setAdapter(leftAdapter = new CategoryLeftAdapter(getActivity()));
		// The first category starts highlighted before any data arrives.
		leftAdapter.setSelectedPosition(0);
		mClassifyLeftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				leftDriven = true;
				selectedCategoryPosition = position;
				// The jump and the left highlight are posted together, so both run after the click
				// handling returns.
				mClassifyRightLv.post(new Runnable() {
					@Override
					public void run() {
						mClassifyRightLv.setSelection(position);
						leftAdapter.setSelectedPosition(position);
					}
				});
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setupRightList() {
		mClassifyRightLv.setAdapter(rightAdapter = new CategoryRightAdapter(getActivity()));
		rightAdapter.setTouchListener(new CategoryRightAdapter.OnCategoryTouchListener() {
			@Override
			public void onCategoryTouch() {
				leftDriven = false;
			}
		});
		mClassifyRightLv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN hands the lead to the right list; returning false leaves the
				// event to the ListView, which still scrolls.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					leftDriven = false;
				}
				return false;
			}
		});

		mClassifyRightLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When the right list comes to rest while the left list leads, it is pulled back
				// to the tapped category.
				if (leftDriven && scrollState == SCROLL_STATE_IDLE) {
					scrollRightTo(mClassifyRightLv, selectedCategoryPosition, 10);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// While the left list leads, scrolls caused by the jump must not move the
				// highlight away from the tapped item.
				if (leftDriven) return;

				// 手指拖动到底部的情况
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (pendingBottomSync) {
						pendingBottomSync = false;
						Logger.info("滑到底部");
						syncLeftSelection(firstVisibleItem + 1);
					}
				} else if (lastLeftIndex != firstVisibleItem) {
					pendingBottomSync = true;

					Logger.info("记录的索引位置: " + lastLeftIndex + " 当前item " + firstVisibleItem);
					syncLeftSelection(firstVisibleItem);
				}
			}
		});
	}

	/**
	 * Measures a fresh right-adapter row for itemIndex with unspecified size specs; it returns 0
	 * while the left list has no adapter.
	 */
	private int measureItemHeight(int itemIndex) {
		if (mClassifyLeftLv.getAdapter() == null) {
			return 0;
		}

		View view = rightAdapter.getView(itemIndex, null, mClassifyLeftLv);
		view.measure(0, 0);
		return view.getMeasuredHeight();
	}

	/**
	 * The highlight changes at once, while the left list's scroll is posted; lastLeftIndex stores
	 * the position so onScroll skips repeats.
	 */
	private void syncLeftSelection(final int position) {
		leftAdapter.setSelectedPosition(position);
		mClassifyLeftLv.post(new Runnable() {
			@Override
			public void run() {
				mClassifyLeftLv.setSelectionFromTop(position, 0);
			}
		});
		lastLeftIndex = position;
	}

	/**
	 * smoothScrollToPositionFromTop takes position, top offset and duration, so the offset
	 * argument here is used as the duration in milliseconds with a top offset of 0.
	 */
	private synchronized void scrollRightTo(final ListView listView, final int position, final int offset) {
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.smoothScrollToPositionFromTop(position, 0, offset);
				leftAdapter.setSelectedPosition(position);
			}
		});

	}

}
