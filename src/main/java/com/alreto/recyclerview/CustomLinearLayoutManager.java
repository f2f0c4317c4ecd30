/*
 * Linear layout manager whose vertical scrolling can be switched off at runtime; while the flag is
 * false, canScrollVertically reports false and RecyclerView ignores vertical drags.
 */
package com.alreto.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 自定义LinearLayoutManager，用于禁用RecyclerView滚动
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

	private boolean scrollEnabled = true;

	public CustomLinearLayoutManager(Context context) {
		super(context);
	}

	public void setScrollEnabled(boolean flag) {
		this.scrollEnabled = flag;
	}

	@Override
	public boolean canScrollVertically() {
		return scrollEnabled && super.canScrollVertically();
	}
}
