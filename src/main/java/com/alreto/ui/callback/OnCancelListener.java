package com.alreto.ui.callback;

public interface OnCancelListener {
    void onCancel();
}
