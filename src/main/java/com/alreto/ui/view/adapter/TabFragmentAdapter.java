/*
 * Supplies a ViewPager with a caller-set list of BaseListFragment pages and matching tab titles.
 * Fragments are never detached when their pages leave the pager's range.
 */
package com.alreto.ui.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.alreto.ui.view.base.BaseListFragment;

import java.util.ArrayList;

/**
 * FragmentPager 适配器
 */

public class TabFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Set by the caller; page count and page order follow this list.
     */
    private ArrayList<BaseListFragment> fragments;
    private ArrayList<String> titles;

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public void setFragments(ArrayList<BaseListFragment> fragments) {
        this.fragments = fragments;
    }

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // An empty string is returned when no titles are set, so tabs still render without labels.
        return titles != null && !titles.isEmpty() ? titles.get(position) : "";
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for a null or empty list; getCount is then 0, so the pager should not
        // request a page.
        return fragments != null && !fragments.isEmpty() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null && !fragments.isEmpty() ? fragments.size() : 0;
    }

    /**
     * Skipping the base FragmentPagerAdapter behaviour, which detaches the fragment, keeps every
     * visited page's fragment attached with its views alive.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Intentionally does not call super.
    }
}
