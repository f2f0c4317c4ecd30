/*
 * A process-wide helper that stores one Activity and one EditText and attaches an Enter-key
 * listener or a text watcher to that EditText. Callers chain getInstance, setActivity and
 * setEditText before setOnEnterListener or addTextWatcher, because those methods read the stored
 * EditText when they are called. Every caller overwrites the singleton's fields, so a later
 * setEditText only redirects later attach calls. hideKeyboard is a separate static helper.
 */
package com.alreto.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Edittext 输入监控
 */
public class InputHelper {

    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    private static InputHelper instance;
    private EditText editText;
    private Activity activity;

    public static InputHelper getInstance() {
        // The second check inside the lock means two threads racing on first use create only one
        // instance.
        if (InputHelper.instance == null) {
            synchronized (InputHelper.class) {
                if (InputHelper.instance == null) {
                    InputHelper.instance = new InputHelper();
                }
            }
        }
        return InputHelper.instance;
    }

    public InputHelper setActivity(Activity activity) {
        this.activity = activity;
        // Returns the shared instance so calls can be chained.
        return instance;
    }

    public InputHelper setEditText(EditText edittext) {
        this.editText = edittext;
        return instance;
    }


    /**
     * 为editText设置回车监听，回车抬起时隐藏键盘
     *
     * @param onEnterListener 回车回调
     * @return
     */
    public InputHelper setOnEnterListener(final OnEnterListener onEnterListener) {
        // With no EditText set, nothing is attached and the call only returns this.
        if (editText != null) {
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Acts only on key release, so one Enter press triggers once rather than on
                    // both down and up.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        // The activity is read when the key is released, not when the listener was
                        // attached, so a later setActivity changes which window's keyboard is
                        // hidden.
                        if (InputHelper.this.activity != null) {
                            InputMethodManager manager = (InputMethodManager) InputHelper.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.hideSoftInputFromWindow(InputHelper.this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        if (onEnterListener != null) {
                            onEnterListener.onEnter();
                        }
                    }
                    // Returning false leaves the key event unconsumed, so the EditText still
                    // handles Enter itself.
                    return false;
                }
            });
        }
        return this;
    }

    /**
     * 隐藏键盘
     *
     * @param activity Activity
     */
    public static void hideKeyboard(Activity activity) {
        // 用窗口的 token, 没有获得焦点的 View 时也能隐藏
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Wraps three optional callbacks in one TextWatcher, and any null callback is skipped. Each
     * call adds another watcher, so calling it twice for the same EditText makes every callback
     * fire twice.
     */
    public InputHelper addTextWatcher(final TextWatcherCallbacks.BeforeTextChangedListener beforeListener,
                                      final TextWatcherCallbacks.OnTextChangedListener onTextListener,
                                      final TextWatcherCallbacks.AfterTextChangedListener afterListener) {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (beforeListener != null) {
                        beforeListener.onBeforeTextChanged(charSequence, i, i1, i2);
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (onTextListener != null) {
                        onTextListener.onTextChanged(charSequence, i, i1, i2);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (afterListener != null) {
                        afterListener.onAfterTextChanged(editable);
                    }
                }
            });
        }
        return this;
    }

    /**
     * 文本变化监听回调接口
     */
    public interface TextWatcherCallbacks {
        interface BeforeTextChangedListener {
            /**
             * Receives beforeTextChanged's values in their order: start, the length about to be
             * replaced, and the length of the replacement.
             */
            public void onBeforeTextChanged(CharSequence text, int start, int count, int before);
        }

        interface OnTextChangedListener {
            /**
             * Receives onTextChanged's values in their order: start, the length that was replaced,
             * and the length of the new text.
             */
            public void onTextChanged(CharSequence text, int start, int count, int before);
        }

        interface AfterTextChangedListener {
            public void onAfterTextChanged(Editable e);
        }
    }

    /**
     * Called by setOnEnterListener's key listener after the keyboard is hidden.
     */
    public interface OnEnterListener {
        public void onEnter();
    }

}
