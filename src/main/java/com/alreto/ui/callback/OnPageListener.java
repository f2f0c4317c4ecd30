package com.alreto.ui.callback;

public interface OnPageListener {
    void onPageReset();

    void onPageSelected();
}
