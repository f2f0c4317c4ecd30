package com.alreto.ui.view.base;

/**
 * ViewPager 中的列表页
 */
public abstract class BaseListFragment extends BaseFragment {
}
