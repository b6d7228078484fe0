/*
 * Counts down on the given TextView: each tick disables it and shows the whole seconds left, and
 * the finish enables it again with a fixed label. A caller begins the count with CountDownTimer's
 * start().
 */
package com.synovex.alock.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a send-code button: disabled while counting, enabled again when done.
 */
public class CountDownTimerUtil extends CountDownTimer {
    private final TextView mTextView;

    public CountDownTimerUtil(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division drops the fraction, so 59999 ms left shows "59s" and 1500 ms shows
        // "1s".
        mTextView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setEnabled(true);
        mTextView.setText("重新获取");
    }
}
