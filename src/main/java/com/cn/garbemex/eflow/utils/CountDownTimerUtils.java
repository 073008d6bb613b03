/*
 * Drives a verification-code button with CountDownTimer. Each tick disables the view and shows the
 * whole seconds left, and onFinish re-enables it.
 */
package com.cn.garbemex.eflow.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中不可点击并显示剩余秒数，结束后恢复
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView textView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The view is disabled on every tick rather than in the constructor, so it stays clickable
        // until the first tick after start().
        textView.setEnabled(false);
        // Integer division drops the fraction, so for example 59500 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setEnabled(true);
    }
}
