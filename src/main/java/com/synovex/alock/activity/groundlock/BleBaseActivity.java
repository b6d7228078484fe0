/*
 * Base for ground-lock pages: it supplies empty layout and setup hooks, and closes the page with a
 * Bluetooth-off message when the ble_state_off event arrives.
 */
package com.synovex.alock.activity.groundlock;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.utils.LogUtils;

import org.simple.eventbus.Subscriber;

public class BleBaseActivity extends BaseActivity {

    private final String TAG = BleBaseActivity.class.getSimpleName();
    @Override
    protected int initLayoutid() {
        // Returns 0; subclasses override it with their own layout.
        return 0;
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {

    }

    @Subscriber(tag = "ble_state_off")
    public void bleStateOff(String message) {
        LogUtils.Companion.e(TAG, message);
        //地锁使用时，断开连接后要关闭该页面
        finish();
        toast("蓝牙已断开，请开启后使用");
    }
}
