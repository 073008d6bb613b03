/*
 * Hides the soft keyboard using the window token of the given EditText.
 */
package com.cn.garbemex.eflow.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyBoardUtil {

    /**
     * 关闭输入框的软键盘
     */
    public static void closeKeyBord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown; the EditText only supplies the window,
        // whichever view has focus.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
