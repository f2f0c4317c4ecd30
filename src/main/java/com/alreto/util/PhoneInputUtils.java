/*
 * Input helpers for phone-number and verification-code fields. Numbers are shown as 3, 4 and 4
 * digits separated by spaces, e.g. "138 1234 5678", 13 characters long. The formatter and watchers
 * insert those spaces, and the checks strip them with removeWhitespace before passing the digits
 * to PhoneValidator.isMobileNumber. The bind methods attach listeners through the shared
 * InputHelper instance, overwriting the Activity and EditText it last stored, and they cast the
 * context, so it must be an Activity.
 */
package com.alreto.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.alreto.R;
import com.alreto.custom.CustomEditText;
import com.alreto.ui.model.AppConfig;
import com.alreto.util.log.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneInputUtils {
    private static AppConfig dialog;
    /**
     * 检测是不是手机号
     *
     * @param phoneNumber
     */
    public static boolean isValidPhone(String phoneNumber) {
        // Only the fully formatted length of 13 (11 digits plus two spaces) is checked; any other
        // length returns false without a toast.
        if (phoneNumber.length() == 13) {
            if (!PhoneValidator.isMobileNumber(PhoneInputUtils.removeWhitespace(phoneNumber))) {
                ToastHelper.showToast("输入的手机号不正确,请重新输入");
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * 检测手机号是否为空
     */
    public static boolean validatePhoneNumber(String phoneNumber) {
        // Unlike isValidPhone, input of any length reaches the validator once spaces are removed,
        // and each failure shows a toast.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastHelper.showToast("请输入手机号");
            return false;
        } else {
            if (!PhoneValidator.isMobileNumber(PhoneInputUtils.removeWhitespace(phoneNumber))) {
                ToastHelper.showToast("输入的手机号不正确,请重新输入");
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * 检测输入的验证码
     */
    public static boolean isValidCode(String number) {
        // Counts characters only; "1234" and "abcd" both pass.
        return number.length() >= 4;
    }

    /**
     * 为EditText添加最后一位删除电话
     * 登入界面
     */
    public static void bindBackspaceFormat(final CustomEditText editText) {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //删除最后一位电话
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    String editTextNumber = editText.getText().toString();
                    // Lengths 3 and 8 are where a space would follow, e.g. "138" or "138 1234";
                    // one more trailing character is removed, so "138" becomes "13". Because onKey
                    // returns false, the EditText's own DEL handling also runs.
                    if (editTextNumber.length() == 3 || editTextNumber.length() == 8) {
                        editText.getText().delete(editTextNumber.length() - 1, editTextNumber.length());
                        // Puts the cursor at the end of the trimmed text.
                        editText.setSelection(editText.getText().toString().trim().length());
                    }
                }
                return false;
            }
        });

    }


    /**
     * 为EditText添加手机号格式化
     * 注册界面
     *
     * @param editText
     */
    public static void bindPhoneFormatter(final CustomEditText editText) {
        /** 利用剪贴板回调来格式化电话号码格式
         * */
        editText.setClipCallback(new CustomEditText.ClipCallback() {
            @Override
            public void onPaste(String clip) {
                // Keeps digits only: "138-1234-5678" becomes "13812345678".
                String pasteNumber = clip.replaceAll("[^0-9]+", "");
                // 数字不足时只在已有的位数后加空格
                StringBuilder number = new StringBuilder(pasteNumber);
                if (number.length() > 3) {
                    number.insert(3, " ");
                }
                // The second index counts the space inserted first, so 11 digits become "138 1234
                // 5678"; a short paste such as "1381" becomes "138 1" with no second space.
                if (number.length() > 8) {
                    number.insert(8, " ");
                }
                pasteNumber = number.toString();
                //粘贴时保留需要的格式时(有空格)
                editText.setText(pasteNumber);
                // Puts the cursor after the pasted text.
                editText.setSelection(pasteNumber.length());
            }

            @Override
            public void onCut(Object clip) {

            }

            @Override
            public void onCopy(Object clip) {
            }
        });

    }


    /**
     * 智能提示输入
     *
     * @param editText
     */
    public static void bindClearableInput(final Context context, final CustomEditText editText, final ImageView mClear, final OnInputChangedListener listener) {
        // The watcher is attached to editText through the shared InputHelper; only onTextChanged
        // is supplied.
        InputHelper.getInstance().setActivity((Activity) context).setEditText(editText).addTextWatcher(null, new InputHelper.TextWatcherCallbacks.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text, int start, int count, int before) {
                editText.setTextSize(22.0F);
                String phoneNumber = text.toString();

                // Adds a space after the 3rd or 8th character only when text exists from start on.
                // Typing 8 into "13" gives start 2 and substring "8", so the text becomes "138 ".
                // Deleting the space of "138 " gives start 3 and an empty substring, so no space
                // is added back. setText here runs this watcher again on the new text.
                if (phoneNumber.length() == 3 || phoneNumber.length() == 8) {
                    String substring = phoneNumber.substring(start);
                    if (!TextUtils.isEmpty(substring)) {
                        phoneNumber = phoneNumber + " ";
                        editText.setText(phoneNumber);
                        editText.setSelection(phoneNumber.length());
                    }
                }
                // An empty field always has start 0, so it hides the clear icon and shrinks the
                // font back to 17.
                if (phoneNumber.length() > 0) {
                    mClear.setVisibility(View.VISIBLE);
                } else if (start == 0) {
                    editText.setTextSize(17.0F);
                    mClear.setVisibility(View.GONE);
                }
                if (listener != null) {
                    // The last argument is the length after any appended space.
                    listener.onInputChanged(text, start, count, before, phoneNumber.length());
                }
            }
        }, null);

    }

    /**
     * 注册/找回界面输入手机号码时调整字号
     */
    public static void bindInputWatcher(final Context context, final EditText editText, final OnInputChangedListener listener) {
        InputHelper.getInstance().setActivity((Activity) context).setEditText(editText).addTextWatcher(null, new InputHelper.TextWatcherCallbacks.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text, int start, int count, int before) {
                // The font is 20 while there is text and 17 when the field is empty.
                editText.setTextSize(20.0F);
                if (text.length() == 0) {
                    editText.setTextSize(17.0F);
                }

                if (listener != null) {
                    // This listener always receives 0 as its length argument.
                    listener.onInputChanged(text, start, count, before, 0);
                }
            }
        }, null);
    }

    /**
     * 注册/绑定界面：手机号正确且填了验证码时提交按钮变红，否则是灰色(同登录界面)
     */
    public static void bindSubmitButtonStyle(final Activity activity, final EditText phoneEdit, final EditText codeEdit, final View button) {
        InputHelper.TextWatcherCallbacks.AfterTextChangedListener listener = new InputHelper.TextWatcherCallbacks.AfterTextChangedListener() {
            @Override
            public void onAfterTextChanged(Editable e) {
                // filled needs a number that passes the validator once spaces are removed, plus a
                // non-empty code.
                boolean filled = PhoneValidator.isMobileNumber(removeWhitespace(phoneEdit.getText().toString()))
                        && !TextUtils.isEmpty(codeEdit.getText());
                button.setBackground(ContextCompat.getDrawable(activity, filled ? R.drawable.selector_submit_button_bg : R.drawable.shape_submit_button_bg));
            }
        };
        // The same listener is added to both fields. The setEditText between the two
        // addTextWatcher calls moves the second watcher onto codeEdit, so a change in either field
        // re-evaluates the button.
        InputHelper.getInstance().setActivity(activity).setEditText(phoneEdit).addTextWatcher(null, null, listener)
                .setEditText(codeEdit).addTextWatcher(null, null, listener);
    }

    //输入监控
    public interface OnInputChangedListener {
        public void onInputChanged(CharSequence text, int start, int count, int before, int length);
    }

    /**
     * 徐徐展开 手机号提示
     *
     * @param view 需要显示的view
     */
    public static void showWithAnimation(final Context context, final View view) {
        // INVISIBLE keeps the view in the layout, so getWidth inside the delayed runnable gives
        // its laid-out width.
        view.setVisibility(View.INVISIBLE);
        // The width is read when this runs 300 ms later, not when the method is called.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                DensityUtils.dip2px(context, 200.0F);
                view.setVisibility(View.VISIBLE);
                // Starts one full width to the left and slides into place over 300 ms, speeding
                // up; fillAfter keeps the end position.
                TranslateAnimation animation = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
                animation.setDuration(300);
                animation.setFillAfter(true);
                animation.setInterpolator(new AccelerateInterpolator());
                view.startAnimation(animation);
            }
        }, 300);
    }


    /**
     * 去除输入字符串中的空白字符，并返回
     *
     * @param removeInput
     * @return
     */
    public static String removeWhitespace(String removeInput) {
        if (!TextUtils.isEmpty(removeInput)) {

            // Removes every whitespace character: "138 1234 5678" becomes "13812345678"; null or
            // empty input returns "".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(removeInput);
            return matcher.replaceAll("");
        }
        return "";
    }

    /**
     * 去除输入字符串中指定位数，并返回
     *
     * @param index       指定位数
     * @param removeInput 输入字符串
     * @return
     */
    private static String removeCharAt(int index, String removeInput) {
        // Example: removeCharAt(3, "138 1") returns "1381"; the index must lie within the string
        // or substring throws.
        return removeInput.substring(0, index) + removeInput.substring(index + 1, removeInput.length());
    }

    /*
    设置CheckBox图标
     */
    public static void setCheckBoxState(Context context, CheckBox lookPassword, boolean state) {
        // The chosen icon is set as the left drawable, and the other sides are cleared.
        if (state) {
            lookPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ic_check_box_select), null, null, null);
        } else {
            lookPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ic_check_box_no_select), null, null, null);
        }
    }

}
