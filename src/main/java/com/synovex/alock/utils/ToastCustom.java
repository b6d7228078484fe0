/*
 * Keeps a toast with a custom layout on screen for a chosen number of milliseconds. show sets the
 * text and, only when no loop is running, starts a CountDownTimer and the reshow loop.
 * showUntilCancel re-shows the toast every 3 seconds through the handler. TimeCount.onFinish calls
 * hide, which cancels the toast and sets canceled, so the loop stops at its next run. getInstance
 * lazily builds one shared instance on the application context.
 */
package com.synovex.alock.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.baselibrary.base.BaseApplication;
import com.synovex.alock.R;

/**
 * 自定义toastview
 */
public class ToastCustom {

    private Toast toast;

    private TextView toast_content;

    private TimeCount time;

    /**
     * True means no reshow loop is active; show starts a new loop only in this state.
     */
    private boolean canceled = true;

    /**
     * new Handler() binds to the looper of the thread that constructs the instance, so the reshow
     * loop runs there.
     */
    private Handler handler;

    private static ToastCustom instance;

    public static ToastCustom getInstance() {
        // Lazy creation without synchronization; the first caller creates the shared instance.
        if (instance == null) {
            instance=new ToastCustom(BaseApplication.getInstance());
        }
        return instance;
    }
    public ToastCustom(Context context) {
        this(context, new Handler());
    }
    public ToastCustom(Context context, Handler handler) {
        this.handler = handler;
        // The view is inflated without a parent and then handed to the toast as its view.
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_custom, null,
                false);
        toast_content = (TextView) layout.findViewById(R.id.tv_message);
        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
    }

    public void show(String text, int time) {
        // 创建并设置计时器
        this.time = new TimeCount(time, 500);
        this.toast_content.setText(text);

        if (this.canceled) {
            this.time.start();
            // Must be cleared before showUntilCancel, which would otherwise return immediately.
            canceled = false;
            showUntilCancel();
        }
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,以及计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Ending the countdown is the only shown path that stops the reshow loop, apart from
            // an explicit hide.
            hide();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
        }
        canceled = true;
    }

    private void showUntilCancel() {

        // A pending reshow that finds the toast canceled does nothing and posts no further reshow,
        // which ends the loop.
        if (canceled) {
            return;
        } else {
            toast.show();
        }

        // Re-showing every 3000 ms, which is shorter than LENGTH_LONG, keeps the toast visible
        // without gaps.
        handler.postDelayed(new Runnable() {
            //循环调用此方法
            @Override
            public void run() {
                showUntilCancel();
            }
        }, 3000); // 每3000毫秒重新显示一次，使toast持续显示直到取消
    }

}
