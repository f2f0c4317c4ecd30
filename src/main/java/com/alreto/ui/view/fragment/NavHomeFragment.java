/*
 * Home screen with a category tab strip, a goods pager and a drop-down category grid. Once the
 * title bar's top padding is applied, initData sets up the search click, the grid controls and an
 * empty pager adapter, then starts TabPagesPresenter. The HomeView callbacks below fill in the
 * config, categories, pages and tab titles, and build pages through createHomeFragment and
 * createCategoryFragment. Picking a tab or a grid item selects the same page index in the pager
 * and closes the grid. Selecting page 0 starts its banner, and selecting any other page stops it.
 */
package com.alreto.ui.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.custom.MultiPageLayout;
import com.alreto.recyclerview.ItemClickHelper;
import com.alreto.util.ActivityUtils;
import com.alreto.util.ClickHelper;
import com.alreto.util.NetworkUtils;
import com.alreto.util.PrefsUtils;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.Logger;
import com.alreto.ui.contract.HomeContract;
import com.alreto.ui.model2.ConfigResponse;
import com.alreto.ui.presenter.TabPagesPresenter;
import com.alreto.ui.view.adapter.TabFragmentAdapter;
import com.alreto.ui.view.activity.SearchActivity;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.ui.view.base.BaseListFragment;
import com.androidkun.xtablayout.XTabLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class NavHomeFragment extends BaseFragment implements HomeContract.HomeView {
	@BindView(R.id.ll_home_searche_background)
	LinearLayout mHomeSearchBackGround;
	@BindView(R.id.ll_home_title_bar)
	LinearLayout mHomeTitleBarLl;
	@BindView(R.id.xtablayout)
	XTabLayout mXTabLayout;
	@BindView(R.id.fl_grid_classify_background)
	FrameLayout mGridClassifyBackgroundFl;
	@BindView(R.id.btn_reclassify)
	ImageView mPrimaryClassificationBtn;
	@BindView(R.id.widget_viewpager)
	ViewPager mGoodsListVp;

	/**
	 * True while the grid is hidden. toggleGridClassify and closeGridClassify keep this flag in
	 * step with the grid's visibility and its back-stack entry, so a close pops only when an add
	 * happened.
	 */
	private boolean gridClosed = true;

	private TabFragmentAdapter tabAdapter;
	private HomePrimaryClassificationFragment primaryFragment;
	private FragmentManager fragmentManager;
	private TabPagesPresenter presenter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_nav_home;
	}

	@Override
	protected void initData() {
		ViewUtils.applyTopPadding(getActivity(), mHomeTitleBarLl, new ViewUtils.HeightListener() {
			@Override
			public void onHeightChanged(int height) {
				// Must be set before any grid toggle, because toggleGridClassify and
				// closeGridClassify both use it.
				fragmentManager = getChildFragmentManager();

				setupSearchClick();
				setupGridListeners();
				setupGoodsPager();

				if (presenter == null) {
					presenter = new TabPagesPresenter(NavHomeFragment.this);
				}
				presenter.start();
			}
		});
	}


	@Override
	public void showEmptyView() {}

	@Override
	public void setupPages(ArrayList<String> titles, ArrayList<BaseListFragment> fragments) {
		// Does nothing until setupGoodsPager has created tabAdapter, that is, before the padding
		// callback in initData has run.
		if (tabAdapter == null) return;

		tabAdapter.setTitles(titles);
		tabAdapter.setFragments(fragments);
		mGoodsListVp.setAdapter(tabAdapter);
		mGoodsListVp.setCurrentItem(0);
	}

	@Override
	public void setTabTitles(ArrayList<String> titles) {
		// One tab slot per title, for example 6 titles give 6 slots; setupWithViewPager reads the
		// pager's current adapter, so setupPages should have run first.
		mXTabLayout.setxTabDisplayNum(titles.size());
		mXTabLayout.setupWithViewPager(mGoodsListVp);

		mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(XTabLayout.Tab tab) {
				int position = tab.getPosition();
				// Needs setCategories to have run first, or primaryFragment is null here.
				primaryFragment.selectItem(position);
				// The grid is closed before the pager moves, so an open grid never stays over the
				// new page.
				closeGridClassify();
				mGoodsListVp.setCurrentItem(position);
			}
			@Override
			public void onTabUnselected(XTabLayout.Tab tab) {}
			@Override
			public void onTabReselected(XTabLayout.Tab tab) {}
		});
	}

	@Override
	public void setCategories(List<ConfigResponse.AppConfig.CateItem> items) {
		// The fragment returned by setItems is kept and reused each time the grid opens.
		primaryFragment = HomePrimaryClassificationFragment.getInstance().setItems(items);
	}

	@Override
	public ListHomeVpMainFragment createHomeFragment() {
		return new ListHomeVpMainFragment();
	}

	@Override
	public ListHomeVpOtherFragment createCategoryFragment(int cate_id, int position) {
		ListHomeVpOtherFragment fragment = new ListHomeVpOtherFragment();
		Bundle bundle = new Bundle();
		// Each category page learns its category only through the "cate_id" argument.
		bundle.putInt("cate_id", cate_id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void setConfig(ConfigResponse.AppConfig appConfig) {
		Logger.error("保存加载图片主域名: " + appConfig.getOssHost());
		// Stores the host reported by the config under "oss_host" in preferences.
		PrefsUtils.putValue(getActivity(), "oss_host", appConfig.getOssHost());
	}

	@Override
	public void showLoading() {
		super.showLoading();
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
	}

	@Override
	public void showError() {
		super.showError();
		// Retrying from the error view calls presenter.start again, which repeats the whole load.
		setOnNetworkRefreshListener(new MultiPageLayout.OnNetworkRefreshListener() {
			@Override
			public void onRefresh() {
				presenter.start();
			}
		});
	}

	@Override
	public boolean isNetworkAvailable() {
		return NetworkUtils.isNetworkConnected(getActivity());
	}

	//点击搜索
	@SuppressLint("CheckResult")
	private void setupSearchClick() {

		ClickHelper.observeClicks(mHomeSearchBackGround).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) throws Exception {
				// When the grid is open it is closed first, and SearchActivity starts 500 ms later
				// so that the close can run before it.
				if (!gridClosed) {
					closeGridClassify();
					//关闭综合分类后跳转到搜索界面
					mHomeSearchBackGround.postDelayed(new Runnable() {
						@Override
						public void run() {
							ActivityUtils.startActivity(getActivity(), SearchActivity.class);
						}
					}, 500);
				} else {
					ActivityUtils.startActivity(getActivity(), SearchActivity.class);
				}
			}
		});

	}

	private void setupGridListeners() {
		// Starts hidden, matching gridClosed = true.
		mGridClassifyBackgroundFl.setVisibility(View.GONE);
		mGridClassifyBackgroundFl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeGridClassify();
			}
		});

		mPrimaryClassificationBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleGridClassify();
			}
		});
	}

	private void setupGoodsPager() {
		// 初始化商品列表页FragmentAdapter
		tabAdapter = new TabFragmentAdapter(getChildFragmentManager());
		// Keeps up to two pages on each side of the current one alive.
		mGoodsListVp.setOffscreenPageLimit(2);
		mGoodsListVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// For example, selecting position 0 starts the banner, and selecting position 2
				// stops it.
				if (0 == position) {
					startAutoRefresh();
				} else {
					stopAutoRefresh();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	private void toggleGridClassify() {
		if (gridClosed) {
			gridClosed = false;
			mGridClassifyBackgroundFl.setVisibility(View.VISIBLE);
			// The same slide pair serves both the add and the pop, so popBackStack in
			// closeGridClassify slides the grid back out to the top.
			fragmentManager.beginTransaction()
					  .setCustomAnimations(R.anim.fragment_slide_in_from_top, R.anim.fragment_slide_out_to_top,
							   R.anim.fragment_slide_in_from_top, R.anim.fragment_slide_out_to_top)
					  .add(R.id.fl_gride_classify, primaryFragment)
					  .addToBackStack(HomePrimaryClassificationFragment.class.getName())
					  .commit();

			primaryFragment.setRootClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeGridClassify();
				}
			});
			// A grid item at position i selects pager page i, so grid order must match page order.
			primaryFragment.setItemClickListener(new ItemClickHelper.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					mGoodsListVp.setCurrentItem(position);
					closeGridClassify();
				}
			});
		} else {
			closeGridClassify();
		}
	}

	private void closeGridClassify() {
		if (!gridClosed) {
			gridClosed = true;
			mGridClassifyBackgroundFl.setVisibility(View.GONE);
			// Popping undoes the add transaction above, which removes primaryFragment from the
			// container.
			fragmentManager.popBackStack();
		}
	}

	/**
	 * 启动第一页的Banner轮播
	 */
	public void startAutoRefresh() {
		// With no presenter there are no pages yet, so there is nothing to start.
		if (null == presenter){
			return;
		}
		if (presenter.getFragments() != null && !presenter.getFragments().isEmpty()){
			((ListHomeVpMainFragment) presenter.getFragments().get(0)).startBanner();
		}

	}

	/**
	 * 停止Banner轮播
	 */
	public void stopAutoRefresh() {
		// The same guards as startAutoRefresh apply: no presenter, or no pages, means there is
		// nothing to stop.
		if (null == presenter) {
			return;
		}
		if (presenter.getFragments() != null && !presenter.getFragments().isEmpty()){
			((ListHomeVpMainFragment) presenter.getFragments().get(0)).stopBanner();
		}
	}

}
