/*
 * Shared helpers for reporting a failed request to a view and for checking or clearing
 * collections.
 */
package com.alreto.util;

import com.alreto.ui.view.base.BaseView;
import com.alreto.util.log.ToastHelper;

import java.util.Collection;

public class CommonUtils {

    public static void handleError(boolean showToastError, BaseView presenter, Throwable t) {
        CountdownHelper.logError(t);
        // A toast is shown only when asked for and the view is attached. A detached view never
        // gets showError and always gets the network-interrupted toast instead.
        if (showToastError && !presenter.isDetached()) {
            ToastHelper.showToast("请检查网络连接");
        } else {
            if (!presenter.isDetached()) {
                presenter.showError();
            } else {
                ToastHelper.showToast("网络中断");
            }
        }
    }

    public static boolean isCollectionEmpty(Collection collection) {
        // Callers must pass a non-null collection; unlike clearCollection, null throws
        // NullPointerException.
        return collection.isEmpty();
    }

    public static void clearCollection(Collection collection, boolean clear) {
        if (!clear) {
            return;
        }
        if (collection != null && !collection.isEmpty()) {
            collection.clear();
        }
    }
}
