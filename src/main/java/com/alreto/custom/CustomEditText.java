package com.alreto.custom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 可以监听粘贴、剪切、复制的EditText
 * 设置了ClipCallback后，粘贴的内容交给onPaste处理，不再由EditText直接插入
 */
public class CustomEditText extends AppCompatEditText {

    private ClipCallback clipCallback;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClipCallback(ClipCallback clipCallback) {
        this.clipCallback = clipCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (clipCallback == null) {
            return super.onTextContextMenuItem(id);
        }
        switch (id) {
            // Returning true without calling super means the pasted text is never inserted.
            // onPaste alone decides what happens to it.
            case android.R.id.paste://粘贴
                clipCallback.onPaste(getClipText());
                return true;
            case android.R.id.cut://剪切
                // super runs first, so the clipboard already holds the cut text when getClipText
                // reads it. The same applies to copy.
                boolean cut = super.onTextContextMenuItem(id);
                clipCallback.onCut(getClipText());
                return cut;
            case android.R.id.copy://复制
                boolean copy = super.onTextContextMenuItem(id);
                clipCallback.onCopy(getClipText());
                return copy;
            default:
                return super.onTextContextMenuItem(id);
        }
    }

    /**
     * 剪贴板中的文字，没有时为空串
     */
    private String getClipText() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a URI or intent clip into text, so non-text clips still give a
        // string.
        return clip.getItemAt(0).coerceToText(getContext()).toString();
    }

    /**
     * 剪贴板操作回调
     */
    public interface ClipCallback {
        void onPaste(String clip);

        void onCut(Object clip);

        void onCopy(Object clip);
    }
}
