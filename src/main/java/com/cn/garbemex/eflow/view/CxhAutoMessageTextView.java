/*
 * Narrows a multi-line TextView to its widest laid-out line after the normal measure; single-line
 * text keeps the normal width.
 */
package com.cn.garbemex.eflow.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 聊天气泡文字：多行时宽度收缩到最长的一行，气泡不留多余空白
 */
public class CxhAutoMessageTextView extends TextView {

    public CxhAutoMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() < 2) {
            return;
        }
        // 取最长一行的宽度
        float maxLineWidth = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            maxLineWidth = Math.max(maxLineWidth, layout.getLineWidth(i));
        }
        int width = (int) Math.ceil(maxLineWidth) + getCompoundPaddingLeft() + getCompoundPaddingRight();
        // The width only ever narrows. With a measured width of 300, lines of 180 and 120, and
        // padding of 10 on each side, it becomes 200; the height is kept.
        if (width < getMeasuredWidth()) {
            setMeasuredDimension(width, getMeasuredHeight());
        }
    }
}
