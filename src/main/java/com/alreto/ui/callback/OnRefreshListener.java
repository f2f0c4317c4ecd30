package com.alreto.ui.callback;

public interface OnRefreshListener {
    void onRefresh();
}
