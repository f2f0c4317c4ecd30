package com.alreto.ui.callback;

public interface OnDismissListener {
    void onDismiss();
}
