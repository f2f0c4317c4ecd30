/*
 * Shows three tabbed fan lists with two level numbers above them. initData binds the tab strip to
 * a pager that holds one ListFansFragment per title, then registers this fragment for event-bus
 * events. Each page is told its tab index through a "position" argument. A LevelData event,
 * delivered on the main thread, writes the low and high levels into the two text views. A page
 * switch writes them too, using that page's getSelectedFan, and leaves the views unchanged when
 * that returns null.
 */
package com.alreto.ui.view.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.util.EventBusUtils;
import com.alreto.ui.model2.LevelResponse;
import com.alreto.ui.view.adapter.TabFragmentAdapter;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.ui.view.base.BaseListFragment;
import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFansFragment extends BaseFragment {

    @BindView(R.id.tablayout)
    XTabLayout mTablayout;
    @BindView(R.id.widget_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_leve_low)
    TextView mLeveLowTv;
    @BindView(R.id.tv_leve_height)
    TextView mLeveHeightTv;

    /**
     * titles and fragments share indices: adapter page i is fragments.get(i), titled
     * titles.get(i).
     */
    private ArrayList<String> titles;
    private ArrayList<BaseListFragment> fragments;
    private TabFragmentAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    protected void initData() {
        initBaseView();
        setupTabLayout();
        setupViewPager();

        // setupViewPager has already given the pager its adapter, so the tabs can be built from
        // that adapter's titles.
        mTablayout.setupWithViewPager(mViewPager);
        // From here on, changeMemberOfTheData receives LevelResponse.LevelData events.
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMemberOfTheData(LevelResponse.LevelData data){
        showLevels(data.getLevelLow(), data.getLevelHeight());
    }

    private void setupTabLayout(){
        // Three display slots, one for each of the three titles added in setupViewPager.
        mTablayout.setxTabDisplayNum(3);
    }

    private void setupViewPager(){
        if (titles == null){
            titles = new ArrayList<>();
            titles.add("全部");
            titles.add("直属粉丝");
            titles.add("下级粉丝");
        }
        // The loop below appends to whatever list exists, so it relies on fragments being empty on
        // entry; a second pass would add three more pages.
        if (fragments == null){
            fragments = new ArrayList<>();
        }
        for (int i = 0; i < titles.size(); i++){
            fragments.add(createFragment(i));
        }

        adapter = new TabFragmentAdapter(getChildFragmentManager());
        adapter.setTitles(titles);
        adapter.setFragments(fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page is a ListFansFragment, so the cast holds; a page not loaded yet shows
                // its levels when its first page arrives.
                LevelResponse.LevelData selectedFan = ((ListFansFragment)fragments.get(position)).getSelectedFan();
                if (selectedFan == null) return;
                showLevels(selectedFan.getLevelLow(), selectedFan.getLevelHeight());
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Every page is the same type and differs only in its "position" argument, which holds the tab
     * index 0, 1 or 2.
     */
    private BaseListFragment createFragment(int pos){
        BaseListFragment listFragment = new ListFansFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        listFragment.setArguments(bundle);
        return listFragment;
    }
    /**
     * Both numbers are shown as decimal text, for example levels 3 and 7 become "3" and "7".
     */
    private void showLevels(int lowLevel, int highLevel){
        mLeveLowTv.setText(String.valueOf(lowLevel));
        mLeveHeightTv.setText(String.valueOf(highLevel));
    }

}
