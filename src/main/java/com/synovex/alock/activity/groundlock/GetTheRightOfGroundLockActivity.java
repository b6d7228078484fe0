/*
 * Shows a parking ground lock's lease details or its owner, lets the user request access to it,
 * and then hands the device over for a Bluetooth connection. initData reads the device from the
 * intent and fetches a fresh copy from the server. It also starts a location request and looks up
 * the Bluetooth adapter. renderData fills either the lease panel or the owner-only panel. Tapping
 * refresh asks the server for access; a true answer starts a GATT connection with a 30-second
 * timeout, and EventBus handlers then write random secrets to the lock, post the device to the
 * home page and close. Handlers that check isShow ignore events unless the activity is resumed.
 */
package com.synovex.alock.activity.groundlock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.LogUtils;
import com.bj.baselibrary.utils.map.LocationUtils;
import com.synovex.alock.Constans;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.bean.BaiduNearbyListResponseBean;
import com.synovex.alock.bean.GetUserDeviceListResponse;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.bean.NumberResultBean;
import com.synovex.alock.fragment.GroundLockFragment;
import com.synovex.alock.rongyun.RongIMManager;
import com.synovex.alock.utils.AESOperatorUtil;
import com.synovex.alock.utils.BleWriteInstructionUtil;
import com.synovex.alock.utils.DateUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GetTheRightOfGroundLockActivity extends BleBaseActivity {
    private final String TAG = "GetTheRightOfGroundLockActivity";
    /**
     * In milliseconds: 30 * 1000 = 30000, the wait after connectGatt before connectTimeOutRunnable
     * gives up.
     */
    private static final long CONNECT_TIMEOUT = 30 * 1000;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_no_lease)
    LinearLayout llNoLease;//未出租时页面
    @BindView(R.id.tv_device_owner_1)
    TextView tvDeviceOwner1;
    @BindView(R.id.tv_device_owner)
    TextView tvDeviceOwner;
    @BindView(R.id.rl_lease_info)
    RelativeLayout rlLeaseInfo;//出租时页面
    @BindView(R.id.tv_lease_parking_floor)
    TextView tvLeaseParkingFloor;
    @BindView(R.id.tv_lease_expense)
    TextView tvLeaseExpense;
    @BindView(R.id.tv_lease_address)
    TextView tvLeaseAddress;
    @BindView(R.id.tv_lease_interval)
    TextView tvLeaseInterval;
    @BindView(R.id.tv_get_access_right)
    TextView tvGetAccessRight;
    /**
     * True from onResume until onPause, onStop or onDestroy; EventBus handlers that check it
     * return early while the screen is not in the foreground.
     */
    private boolean isShow;
    /**
     * Created only in initData, and only when the device number is present; the refresh click,
     * jumpToHomePage and gattConnected post to it, while removeAllCallbacks checks it for null.
     */
    Handler mHandler=null;

    private Animation rotate;
    /**
     * Starts as the intent extra and is replaced by the server copy in getDeviceDetail;
     * gattConnected also stores the per-connection secrets on it.
     */
    private GroundLockDeviceBean groundLockDeviceInfo;

    protected BluetoothAdapter mBluetoothAdapter;
    /**
     * Set by the locate callback; both stay 0.0 until the first fix arrives, and onclick measures
     * the distance from these values.
     */
    private double latitude;
    private double longitude;

    @OnClick({R.id.iv_back, R.id.tv_refresh, R.id.rl_lease_info})
    public void onclick(View view) {
        // A true result from the base class's isFast drops the click without handling it.
        if (super.isFast()){
            return;
        }
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_refresh:
                // Swaps the refresh text for the spinning icon and a busy background; the response
                // handlers of hasRightOfGroundLock and connectTimeOutRunnable restore them.
                tvRefresh.setVisibility(View.GONE);
                ivRefresh.setVisibility(View.VISIBLE);
                llBottom.setBackgroundResource(R.drawable.bg_ffd4c3_r25);
                if (rotate!=null){
                    ivRefresh.startAnimation(rotate);
                }
                // The access request is sent 1000 ms later, after the spinner has started.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hasRightOfGroundLock(groundLockDeviceInfo.device_no);
                    }
                }, 1000);
                break;
            case R.id.rl_lease_info:
                // Copies the device fields into a NearbyBean for LeaseDetailActivity; empty
                // latitude or longitude strings map to 0 instead of being parsed.
                BaiduNearbyListResponseBean.NearbyBean mParkingInfo = new BaiduNearbyListResponseBean.NearbyBean();
                mParkingInfo.device_no=groundLockDeviceInfo.device_no;
                mParkingInfo.title=groundLockDeviceInfo.device_name;
                mParkingInfo.place_name=groundLockDeviceInfo.place_name;
                mParkingInfo.parking_floor=groundLockDeviceInfo.parking_floor;
                mParkingInfo.parking_no=groundLockDeviceInfo.parking_no;
                mParkingInfo.lease_end_time=groundLockDeviceInfo.lease_end_time;
                mParkingInfo.lease_expense=groundLockDeviceInfo.lease_expense;
                mParkingInfo.province=groundLockDeviceInfo.provice;
                mParkingInfo.city=groundLockDeviceInfo.city;
                mParkingInfo.district=groundLockDeviceInfo.area;
                mParkingInfo.address=groundLockDeviceInfo.address;
                mParkingInfo.latitude = TextUtils.isEmpty(groundLockDeviceInfo.latitude)?0:Double.parseDouble(groundLockDeviceInfo.latitude);
                mParkingInfo.longitude = TextUtils.isEmpty(groundLockDeviceInfo.longitude)?0:Double.parseDouble(groundLockDeviceInfo.longitude);
                // The distance from the user's last fix to the device is cast to int, which
                // truncates it, e.g. 152.9 becomes 152.
                mParkingInfo.distance = (int) DistanceUtil.getDistance(new LatLng(latitude,longitude),new LatLng(mParkingInfo.latitude,mParkingInfo.longitude));

                Bundle mBundle=new Bundle();
                // Passed to LeaseDetailActivity through the base class jumpTo under the key
                // parkingInfo.
                mBundle.putSerializable("parkingInfo",mParkingInfo);
                jumpTo(LeaseDetailActivity.class,mBundle);
                break;
        }
    }

    @Override
    protected int initLayoutid() {
        return R.layout.activity_get_the_right_of_ground_lock;
    }

    @Override
    protected void initUI() {
        // The animation is loaded once; onclick starts it only when rotate is non-null.
        rotate = AnimationUtils.loadAnimation(this, R.anim.anim_loading_white);
        ivRefresh.setAnimation(rotate);
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // colour hides the pressed-state background.
        tvGetAccessRight.setMovementMethod(LinkMovementMethod.getInstance());
        tvGetAccessRight.setHighlightColor(Color.TRANSPARENT);
        tvGetAccessRight.setText(clickableSpanOfGetAccessRight());
    }

    @Override
    protected void initData() {
        // When the extra is missing or has no device number, nothing is loaded, mHandler stays
        // null and the panels keep their layout defaults.
        groundLockDeviceInfo = (GroundLockDeviceBean) getIntent().getSerializableExtra("GroundLockDeviceInfo");
        if (groundLockDeviceInfo != null && !TextUtils.isEmpty(groundLockDeviceInfo.device_no)) {
            mHandler=new Handler();
            // The detail request, the location request and the adapter lookup do not depend on
            // each other; renderData runs only from the detail callbacks.
            getDeviceDetail(groundLockDeviceInfo.device_no);
            locate();
            getBleAdapter();
        } else {
            return;
        }
    }

    private void renderData() {
        // The lease panel shows only when is_lease is true and lease_state is 0; any other
        // combination shows the owner-only panel.
        if (groundLockDeviceInfo.is_lease && groundLockDeviceInfo.lease_state == 0) {//可租
            rlLeaseInfo.setVisibility(View.VISIBLE);
            tvDeviceOwner.setVisibility(View.VISIBLE);
            llNoLease.setVisibility(View.GONE);
            //设置手机号  设备主人
            if(groundLockDeviceInfo.owner_mobile != null && groundLockDeviceInfo.owner_mobile.length() >= 11) {
                // The mobile number is masked as its first 3 digits, four asterisks, then digits 8
                // to 11, e.g. 13812345678 becomes 138****5678; a shorter number shows nothing.
                tvDeviceOwner.setText("设备主人：" + groundLockDeviceInfo.owner_mobile.substring(0, 3) + "****" + groundLockDeviceInfo.owner_mobile.substring(7, 11));
            }
            // Joins floor and number with a dash and drops either one when it is empty: floor B2
            // with number 15 gives B2-15, and no floor gives -15.
            tvLeaseParkingFloor.setText((TextUtils.isEmpty(groundLockDeviceInfo.parking_floor) ? "" : groundLockDeviceInfo.parking_floor) + (TextUtils.isEmpty(groundLockDeviceInfo.parking_no) ? "" : "-" + groundLockDeviceInfo.parking_no));
            // The expense goes through DateUtil.getObjToString with 0.00 as the fallback argument,
            // followed by the per-hour price suffix.
            tvLeaseExpense.setText(DateUtil.getObjToString(groundLockDeviceInfo.lease_expense, "0.00") + "元/时");
            tvLeaseAddress.setText(TextUtils.isEmpty(groundLockDeviceInfo.address) ? "" : groundLockDeviceInfo.address);
            // currentTime is in seconds; the remaining time is leaseTime minus it, cast to int for
            // formatTime2, so an end 1000 s ahead passes 1000, and an empty end time gives
            // leaseTime 0.
            long currentTime = System.currentTimeMillis() / 1000;
            long leaseTime = TextUtils.isEmpty(groundLockDeviceInfo.lease_end_time) ? 0 : DateUtil.getStringToDate(groundLockDeviceInfo.lease_end_time);
            String timeOut = DateUtil.formatTime2((int) (leaseTime - currentTime));
            tvLeaseInterval.setText("可租" + timeOut);
        } else {
            rlLeaseInfo.setVisibility(View.GONE);
            tvDeviceOwner.setVisibility(View.GONE);
            llNoLease.setVisibility(View.VISIBLE);
            // The owner-only panel shows the same masked number in its own view; shorter numbers
            // leave the view unchanged.
            if(groundLockDeviceInfo.owner_mobile != null && groundLockDeviceInfo.owner_mobile.length() >= 11) {
                tvDeviceOwner1.setText(groundLockDeviceInfo.owner_mobile.substring(0, 3) + "****" + groundLockDeviceInfo.owner_mobile.substring(7, 11));
            }
        }
    }

    /**
     * 申请授权使用，调用融云聊天
     */
    private SpannableString clickableSpanOfGetAccessRight() {
        // Indices 0 to 6 cover all six characters, so the underline, the click and the colour
        // apply to the whole label.
        SpannableString spanString = new SpannableString("申请授权使用");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spanString.setSpan(underlineSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reads groundLockDeviceInfo at tap time, so the server-refreshed copy is used
                // once getDeviceDetail has replaced it.
                RongIMManager.getInstance().sendGroundPermissionMessage(GetTheRightOfGroundLockActivity.this, groundLockDeviceInfo.device_no);
            }
        };
        spanString.setSpan(clickableSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ce88e01)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private void locate() {
        // The callback stores the reported coordinates for the distance calculation in onclick.
        LocationUtils.getInstance().requestLocation(this, new LocationUtils.MyLocationListener() {
            @Override
            public void myLocation(BDLocation bdLocation) {
                LogUtils.Companion.e(TAG,"经纬度："+bdLocation.getLatitude()+"；"+bdLocation.getLongitude());
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
            }
        });
    }

    private void getBleAdapter() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService
                (Context.BLUETOOTH_SERVICE);
        // mBluetoothAdapter stays null when the Bluetooth service is unavailable; it is passed on
        // as it is to connectGatt and GroundLockFragment.
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    /**
     * 获取设备详情
     */
    private void getDeviceDetail(String deviceNo) {
        Map<String, String> params = new HashMap<>();
        params.put("device_no", deviceNo);
        post("slock.parking.lock.device.get", params, new HttpCallback<GetUserDeviceListResponse>() {
            @Override
            public void success(GetUserDeviceListResponse response) {
                // Only a complete response replaces the device; otherwise renderData shows the
                // intent copy.
                if (response!=null&&response.get_parking_lock_device_response!=null&&response.get_parking_lock_device_response.parking_lock_device!=null) {
                    // The server object replaces the local one, so isNotOther is copied from the
                    // old object to keep it.
                    boolean isNotOther = groundLockDeviceInfo.isNotOther;//保留原有的 isNotOther 标记
                    groundLockDeviceInfo = response.get_parking_lock_device_response.parking_lock_device;
                    groundLockDeviceInfo.isNotOther = isNotOther;
                }
                renderData();
            }

            @Override
            public void error(@NotNull String message) {
                LogUtils.Companion.e(TAG, "getDeviceDetail--error--" + message);
                // Rendering still runs on failure, using whichever copy is currently held.
                renderData();
            }
        });
    }

    /**
     * 获取权限
     */
    private void hasRightOfGroundLock(String deviceNo) {
        Map<String, String> params = new HashMap<>();
        params.put("device_no", deviceNo);
        post("slock.parking.lock.user.connect.build", params, new HttpCallback<NumberResultBean>() {
            @Override
            public void success(NumberResultBean bean) {
                // Only a true result starts the Bluetooth connection; a null or false result
                // restores the refresh button so the user can try again.
                if (bean != null && bean.getBool_result_response()!=null&&bean.getBool_result_response().isBool_result()) {
                    jumpToHomePage();
                } else {
                    llBottom.setBackgroundResource(R.drawable.bg_ff7800_ff4800_r25);
                    ivRefresh.clearAnimation();
                    ivRefresh.setVisibility(View.GONE);
                    tvRefresh.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(@NotNull String message) {
                LogUtils.Companion.e(TAG, message);
                ivRefresh.clearAnimation();
                ivRefresh.setVisibility(View.GONE);
                tvRefresh.setVisibility(View.VISIBLE);
                llBottom.setBackgroundResource(R.drawable.bg_ff7800_ff4800_r25);
            }
        });
    }

    private void jumpToHomePage() {
        // Clears any earlier timeout before connecting, so repeated calls, such as those from
        // disconnect, leave a single pending timeout.
        removeAllCallbacks();
        ((MyApp) MyApp.getInstance()).connectGatt(mBluetoothAdapter, groundLockDeviceInfo.device_no);
        // If ACTION_GATT_CONNECTED does not arrive within CONNECT_TIMEOUT, connectTimeOutRunnable
        // closes the connection and resets the button.
        mHandler.postDelayed(connectTimeOutRunnable, CONNECT_TIMEOUT);
    }

    @Subscriber(tag = "ACTION_GATT_CONNECTED")
    public void gattConnected(final String mStr) {
        if (!isShow) return;
        LogUtils.Companion.e(TAG, mStr);
        // The connection arrived, so the pending timeout is cancelled before the secret exchange.
        mHandler.removeCallbacks(connectTimeOutRunnable);
        SecureRandom random = new SecureRandom();
        // Four secrets, each from 0 to 127 inclusive, are stored on the device bean and packed by
        // BleWriteInstructionUtil.instruction with a final argument of 0.
        final int randomSecret1 = random.nextInt(128);
        final int randomSecret2 = random.nextInt(128);
        final int randomSecret3 = random.nextInt(128);
        final int randomSecret4 = random.nextInt(128);
        groundLockDeviceInfo.deviceSercet1 = randomSecret1;
        groundLockDeviceInfo.deviceSercet2 = randomSecret2;
        groundLockDeviceInfo.deviceSercet3 = randomSecret3;
        groundLockDeviceInfo.deviceSercet4 = randomSecret4;
        final byte[] instruction = BleWriteInstructionUtil.instruction(groundLockDeviceInfo.deviceSercet1, groundLockDeviceInfo.deviceSercet2, groundLockDeviceInfo.deviceSercet3, groundLockDeviceInfo.deviceSercet4, 0);
        AESOperatorUtil.encrypt(instruction);
        // The write to the lock goes out 700 ms after the connect event; its boolean result is
        // only logged.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean sercetResult = ((MyApp) MyApp.getInstance()).writeBytes(instruction);
                LogUtils.Companion.e(TAG, mStr + "--设置密钥：" + sercetResult);
            }
        }, 700);
    }

    @Subscriber(tag = "ACTION_GATT_DISCONNECTED")
    public void disconnect(String mStr) {
        if (!isShow) return;
        // A disconnect while the screen is visible starts a new connection attempt with a new
        // timeout.
        jumpToHomePage();
    }

    @Subscriber(tag = "ground_lock_sercet")
    public void groundLockSercet(boolean result) {
        if (!isShow) return;
        ivRefresh.clearAnimation();
        GroundLockFragment.setBluetoothAdapter(mBluetoothAdapter);
        finish();
        //通知首页操作地锁
        EventBus.getDefault().post(groundLockDeviceInfo, "home_page_ground_lock_operate");
    }

    @Subscriber(tag = "home_page_ground_lock_operate")
    public void groundLockOperate(GroundLockDeviceBean info) {
        finish();
    }


    @Subscriber(tag = "ground_lock_state")
    public void lockState(int state) {
        if (!isShow) return;
        // Only the closed and open states change is_open; any other value leaves it unchanged.
        switch (state) {
            case Constans.BleStateTag.STATE_CLOSED://关锁
                groundLockDeviceInfo.is_open = false;
                break;
            case Constans.BleStateTag.STATE_OPEN://开锁
                groundLockDeviceInfo.is_open = true;
                break;
        }
    }

    @Subscriber(tag = "LeaserConnectParkingLockDevice")
    public void finish(GroundLockDeviceBean info){
        finish();
    }

    /**
     * Posted by jumpToHomePage; it closes the pending GATT connection, shows a retry toast and
     * resets the refresh button.
     */
    Runnable connectTimeOutRunnable=new Runnable() {
        @Override
        public void run() {
            removeAllCallbacks();
            ((MyApp) MyApp.getInstance()).closeConnectGatt();
            toast("连接超时，请重试");
            ivRefresh.clearAnimation();
            tvRefresh.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
            llBottom.setBackgroundResource(R.drawable.bg_ff7800_ff4800_r25);
        }
    };

    private void removeAllCallbacks(){
        if (mHandler!=null){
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
        // Pausing clears the flag as well, so events arriving while another screen covers this one
        // are ignored.
        isShow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the timeout keeps it from closing a connection or touching views after the
        // activity is gone.
        removeAllCallbacks();
        isShow = false;
    }
}
