/*
 * Lets the user claim a ground lock as its owner, then sets up the lock's key over Bluetooth. The
 * add button hides itself, shows a spinning icon and, one second later, posts the device number to
 * the owner-add endpoint. On success, a lock with no name opens the setup screen, while a named
 * lock starts a GATT connection through the application object with a 30 s timeout. EventBus
 * events drive the rest: on connect, four random key values go into the bean and are written to
 * the lock, and the key-set event closes the page and re-posts the bean. The isShow flag, true
 * only between onResume and onPause/onStop, makes the handlers ignore events while the page is not
 * in front.
 */
package com.synovex.alock.activity.groundlock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.LogUtils;
import com.synovex.alock.Constans;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.bean.NumberResultBean;
import com.synovex.alock.fragment.GroundLockFragment;
import com.synovex.alock.utils.AESOperatorUtil;
import com.synovex.alock.utils.BleWriteInstructionUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AddGroundLockOwnerActivity extends BleBaseActivity {

    private final String TAG = AddGroundLockOwnerActivity.class.getSimpleName();

    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.tv_add_owner)
    TextView tvAddOwner;
    @BindView(R.id.tv_device_mac)
    TextView tvDeviceMac;
    /**
     * Created in initData only when the intent carries a device number; it runs the delayed
     * request, the key write and the connect timeout.
     */
    private Handler mHandler = null;
    /**
     * Bean taken from the intent; later gains the key values and open state, and is forwarded
     * whole to the home page.
     */
    private GroundLockDeviceBean groundLockDeviceInfo;
    private Animation rotate;
    protected BluetoothAdapter mBluetoothAdapter;
    private boolean isShow;
    /**
     * 30 s, in milliseconds, allowed for the GATT connected event before the attempt is abandoned.
     */
    private static final long CONNECT_TIMEOUT = 30 * 1000;

    @OnClick({R.id.iv_back, R.id.tv_add_owner})
    public void onclick(View v) {
        // Returns early whenever the base-class isFast check is true, so a quick repeat click does
        // nothing.
        if (super.isFast()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_owner:
                // Swapping the button for the spinner stops the user from sending the request
                // again while one is pending; each failure path swaps them back.
                tvAddOwner.setVisibility(View.GONE);
                ivRefresh.setVisibility(View.VISIBLE);
                if (rotate != null) {
                    ivRefresh.startAnimation(rotate);
                }
                // The request is sent one second after the click, on the handler's thread.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        becomeLockOwner(groundLockDeviceInfo.device_no);
                    }
                }, 1000);
                break;
        }
    }

    @Override
    protected int initLayoutid() {
        return R.layout.activity_add_ground_lock_owner;
    }

    @Override
    protected void initUI() {
        // Loaded once and attached here; each click restarts it and every outcome clears it.
        rotate = AnimationUtils.loadAnimation(this, R.anim.anim_loading_white);
        ivRefresh.setAnimation(rotate);
    }

    @Override
    protected void initData() {
        groundLockDeviceInfo = (GroundLockDeviceBean) getIntent()
                .getSerializableExtra("GroundLockDeviceInfo");
        // With no bean or an empty device number, the page stays blank and mHandler and the
        // adapter stay null.
        if (groundLockDeviceInfo == null || TextUtils.isEmpty(groundLockDeviceInfo.device_no)) {
            return;
        }
        tvDeviceMac.setText(groundLockDeviceInfo.device_no);
        mHandler = new Handler();
        getBleAdapter();
    }

    private void getBleAdapter() {
        // If the system returns no Bluetooth manager, mBluetoothAdapter stays null and is passed
        // on as null.
        final BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (mBluetoothManager != null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
    }

    /**
     * 绑定设备主人
     */
    private void becomeLockOwner(String deviceNo) {
        Map<String, String> params = new HashMap<>();
        params.put("device_no", deviceNo);
        post("slock.parking.lock.owner.add", params, new HttpCallback<NumberResultBean>() {

            @Override
            public void success(NumberResultBean bean) {
                // Success needs a result number above zero; a null bean, a missing response or a
                // result of 0 all count as failure and restore the button.
                if (bean == null || bean.getNumber_result_response() == null
                        || bean.getNumber_result_response().getNumber_result() <= 0) {
                    toast("绑定失败");
                    ivRefresh.clearAnimation();
                    tvAddOwner.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    return;
                }
                LogUtils.Companion.e(TAG, "绑定成功");
                Bundle bundle = new Bundle();
                bundle.putSerializable("GroundLockDeviceInfo", groundLockDeviceInfo);
                // An empty device_name marks a lock that is not set up yet, so the UI is reset
                // before opening the setup screen. A named lock skips setup and goes straight to
                // the Bluetooth key step.
                if (TextUtils.isEmpty(groundLockDeviceInfo.device_name)) {
                    ivRefresh.clearAnimation();
                    ivRefresh.setVisibility(View.GONE);
                    tvAddOwner.setVisibility(View.VISIBLE);
                    jumpTo(InitGroundLockActivity.class, bundle);
                } else {
                    jumpToHomePage();
                }
            }

            @Override
            public void error(@NotNull String message) {
                LogUtils.Companion.e(TAG, message);
                toast("绑定失败");
                ivRefresh.clearAnimation();
                tvAddOwner.setVisibility(View.VISIBLE);
                ivRefresh.setVisibility(View.GONE);
            }

        });
    }

    private void jumpToHomePage() {
        // Clears any earlier timeout first, so a repeat call after a disconnect leaves only one
        // timeout pending.
        removeAllCallbacks();
        final MyApp app = (MyApp) MyApp.getInstance();
        app.connectGatt(mBluetoothAdapter, groundLockDeviceInfo.device_no);
        mHandler.postDelayed(connectTimeOutRunnable, CONNECT_TIMEOUT);
    }

    @Subscriber(tag = "ACTION_GATT_CONNECTED")
    public void gattConnected(final String mStr) {
        // Events that arrive while the page is not in front are dropped.
        if (!isShow) {
            return;
        }
        LogUtils.Companion.e(TAG, mStr);
        // The connection arrived in time, so the pending timeout must not close it.
        mHandler.removeCallbacks(connectTimeOutRunnable);
        // Random device key bytes in the range 0..127
        SecureRandom random = new SecureRandom();
        int secret1 = random.nextInt(128);
        int secret2 = random.nextInt(128);
        int secret3 = random.nextInt(128);
        int secret4 = random.nextInt(128);
        // Stored on the bean so the key values travel with it when it is posted to the home page.
        groundLockDeviceInfo.deviceSercet1 = secret1;
        groundLockDeviceInfo.deviceSercet2 = secret2;
        groundLockDeviceInfo.deviceSercet3 = secret3;
        groundLockDeviceInfo.deviceSercet4 = secret4;
        final byte[] instruction = BleWriteInstructionUtil.instruction(secret1, secret2, secret3, secret4, 0);
        AESOperatorUtil.encrypt(instruction);
        // The write happens 700 ms after the connected event, and its boolean result is only
        // logged.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final MyApp app = (MyApp) MyApp.getInstance();
                boolean success = app.writeBytes(instruction);
                LogUtils.Companion.e(TAG, mStr + "--设置密钥：" + success);
            }
        }, 700);
    }

    /**
     * Runs when no connected event came within CONNECT_TIMEOUT: it closes the GATT connection,
     * shows a retry message and restores the button.
     */
    Runnable connectTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            removeAllCallbacks();
            MyApp app = (MyApp) MyApp.getInstance();
            app.closeConnectGatt();
            toast("连接超时，请重试");
            ivRefresh.clearAnimation();
            tvAddOwner.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
        }
    };

    /**
     * 设备断开连接
     */
    @Subscriber(tag = "ACTION_GATT_DISCONNECTED")
    public void disconnect(String message) {
        if (!isShow) {
            return;
        }
        // A disconnect while the page is shown calls jumpToHomePage again, reconnecting and
        // restarting the 30 s timeout.
        jumpToHomePage();
    }

    /**
     * Fires once the lock confirms the key; the adapter is handed to the fragment before the page
     * closes and the bean is posted.
     */
    @Subscriber(tag = "ground_lock_sercet")
    public void groundLockSercet(boolean set) {
        if (!isShow) {
            return;
        }
        ivRefresh.clearAnimation();
        GroundLockFragment.setBluetoothAdapter(mBluetoothAdapter);
        finish();
        EventBus.getDefault().post(groundLockDeviceInfo, "home_page_ground_lock_operate");
    }

    /**
     * Has no isShow check, so any post with this tag, including the one above, closes this page
     * even in the background.
     */
    @Subscriber(tag = "home_page_ground_lock_operate")
    public void groundLockOperate(GroundLockDeviceBean groundLockDeviceInfo) {
        finish();
    }

    /**
     * 接收设备状态
     */
    @Subscriber(tag = "ground_lock_state")
    public void lockState(final int state) {
        if (!isShow) {
            return;
        }
        // Any other state leaves is_open unchanged.
        switch (state) {
            case Constans.BleStateTag.STATE_CLOSED://锁关闭
                groundLockDeviceInfo.is_open = false;
                break;
            case Constans.BleStateTag.STATE_OPEN://锁打开
                groundLockDeviceInfo.is_open = true;
                break;
            default:
                break;
        }
    }

    private void removeAllCallbacks() {
        // mHandler is null when initData returned early, so the check keeps onDestroy from
        // failing.
        if (mHandler != null) {
            mHandler.removeCallbacks(connectTimeOutRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShow = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the timeout here stops it from touching views after the activity is destroyed.
        removeAllCallbacks();
        isShow = false;
    }
}
