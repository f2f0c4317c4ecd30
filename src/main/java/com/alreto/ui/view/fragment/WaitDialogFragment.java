/*
 * Shows a shared, centred waiting dialog that cannot be cancelled in the usual ways, while the
 * back key still closes it through closeDialog. getInstance hands out one instance, the layout
 * comes from getLayoutId, and onStart sizes the window to its content on a transparent background.
 */
package com.alreto.ui.view.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.alreto.R;
import com.alreto.ui.view.base.BaseDialogFragment;

public class WaitDialogFragment extends BaseDialogFragment {

    public static final String TAG = WaitDialogFragment.class.getName();
    private static WaitDialogFragment instance;

    public static WaitDialogFragment getInstance() {
        if (instance == null) {
            synchronized (WaitDialogFragment.class) {
                if (instance == null) {
                    instance = new WaitDialogFragment();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wait_progressbar;
    }

    @Override
    protected void initViews() {
        // setCancelable(false) blocks normal cancelling, so the key listener below is what lets
        // back close the dialog, through dismiss rather than cancel; other keys return false and
        // pass through.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart, once the dialog's window exists; colour 0 is fully
        // transparent, so only the layout's own content shows.
        Window win = this.getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        win.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void closeDialog() {
        dismiss();
    }
}
