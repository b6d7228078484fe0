/*
 * Collects a ground lock's name, building, parking floor and located address, sends them to the
 * server, then connects to the lock over Bluetooth and sends it a four-part random key. A tap on
 * connect swaps the button for a spinner and, after 1000 ms, initDeviceData validates the inputs
 * and posts them. On a positive result jumpToHomePage starts the GATT connection and arms a 30 s
 * timeout. EventBus handlers then drive the rest: a connect event cancels the timeout and writes
 * the key after 700 ms, a disconnect reconnects, and a key-result event finishes the screen. Every
 * BLE handler does nothing unless isShow is true, which holds only between onResume and
 * onPause/onStop/onDestroy.
 */
package com.synovex.alock.activity.groundlock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.LogUtils;
import com.bj.baselibrary.utils.TextContentFilter;
import com.bj.baselibrary.utils.map.LocationUtils;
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

/**
 * 首次初始化地锁，设置找车地址
 */
public class InitGroundLockActivity extends BleBaseActivity {
    private final String TAG = InitGroundLockActivity.class.getSimpleName();
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.et_building)
    EditText etBuilding;
    @BindView(R.id.tv_device_parking_floor)
    TextView tvDeviceParkingFloor;
    @BindView(R.id.et_parking_no)
    EditText etParkingNumber;
    @BindView(R.id.tv_device_address)
    TextView tvDeviceAddress;
    @BindView(R.id.tv_connect)
    TextView tvConnect;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    /**
     * Read from the "GroundLockDeviceInfo" extra; it later carries the four generated secrets and
     * the open state, and is the object posted on success.
     */
    private GroundLockDeviceBean groundLockDeviceInfo;
    /**
     * province, city, district, address, latitude and longitude are all filled together by the
     * locate() callback; address holds the location description and is the field validated before
     * upload.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Set only by the getParkingFloor event; while empty, the upload is refused.
     */
    private String parkingFloor;
    /**
     * Gate for every BLE event handler, so connection events that arrive while this screen is not
     * in the foreground are ignored.
     */
    private boolean isShow;
    private Animation rotate;
    protected BluetoothAdapter mBluetoothAdapter;
    /**
     * Created only in initData when the device number is present; it runs the delayed upload, the
     * connect timeout and the delayed key write.
     */
    private Handler mHandler = null;
    /**
     * Measured from the connectGatt call in jumpToHomePage until connectTimeOutRunnable resets the
     * UI.
     */
    private static final long CONNECT_TIMEOUT = 30_000L;

    @Override
    protected int initLayoutid() {
        return R.layout.activity_ground_lock_init;
    }

    @OnClick({R.id.iv_back, R.id.iv_clear, R.id.tv_device_parking_floor, R.id.iv_locate, R.id.tv_connect})
    public void onclick(View view) {
        // When super.isFast() reports true the tap is dropped.
        if (super.isFast()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                //清除设备名称信息
                etDeviceName.setText("");
                break;
            case R.id.tv_device_parking_floor:
                //跳转到选择车位楼层H5页面
                startActivity(new Intent(this, GroundLockParkingFloorWebViewActivity.class));
                break;
            case R.id.iv_locate:
                //查看当前所在地址
                locate();
                break;
            case R.id.tv_connect:
                //上传设备信息到服务器，成功后连接设备并随机生成四个秘钥
                tvConnect.setVisibility(View.GONE);
                ivRefresh.setVisibility(View.VISIBLE);
                //开启加载动画
                if (rotate != null) {
                    ivRefresh.startAnimation(rotate);
                }
                // The upload runs 1000 ms later, so the spinner is shown before validation or the
                // request starts.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initDeviceData();
                    }
                }, 1000);
                break;
        }
    }

    @Override
    protected void initUI() {
        // Loaded once here; the null check in the connect branch guards use before initUI.
        rotate = AnimationUtils.loadAnimation(this, R.anim.anim_loading_white);
        ivRefresh.setAnimation(rotate);
        //名称限制24个字符
        InputFilter[] nameFilters = {new TextContentFilter(this, 24)};
        etDeviceName.setFilters(nameFilters);

        //停车位范围限制24个字符
        etParkingNumber.setFilters(nameFilters);

        //楼宇信息限制48个字符
        InputFilter[] buildingFilter = {new TextContentFilter(this, 48)};
        etBuilding.setFilters(buildingFilter);
        // Lets the building text wrap over several lines instead of scrolling sideways.
        etBuilding.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etBuilding.setSingleLine(false);
        etBuilding.setHorizontallyScrolling(false);

        //设备名称
        etDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the name has at least one character.
                if (s.toString().length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void initData() {
        groundLockDeviceInfo = (GroundLockDeviceBean) getIntent().getSerializableExtra("GroundLockDeviceInfo");
        String deviceName;
        // Without the extra or with an empty device_no nothing is filled in and mHandler stays
        // null.
        if (groundLockDeviceInfo != null && !TextUtils.isEmpty(groundLockDeviceInfo.device_no)) {
            mHandler = new Handler();
            // Colons are removed and characters 8–11 kept, e.g. "AA:BB:CC:DD:EE:FF" →
            // "AABBCCDDEEFF" → "EEFF" → "ZNDS-EEFF"; the stripped string must have at least 12
            // characters or substring throws.
            deviceName = "ZNDS-" + groundLockDeviceInfo.device_no.replace(":", "").substring(8, 12);
            etDeviceName.setText(deviceName);
            // Puts the cursor after the prefilled name.
            etDeviceName.setSelection(etDeviceName.getText().toString().length());
            tvDeviceId.setText("ID：" + groundLockDeviceInfo.device_no);
            //获取蓝牙连接适配器
            getBleAdapter();
        }
    }

    private void getBleAdapter() {
        // If no BluetoothManager is returned, mBluetoothAdapter remains null and is passed as such
        // to connectGatt and GroundLockFragment.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    /**
     * 定位
     */
    private void locate() {
        // The result arrives asynchronously; each callback overwrites all location fields, so the
        // last fix wins.
        LocationUtils.getInstance().requestLocation(this, new LocationUtils.MyLocationListener() {
            @Override
            public void myLocation(BDLocation bdLocation) {
                LogUtils.Companion.e("chiq", "经纬度：" + bdLocation.getLatitude() + "；" + bdLocation.getLongitude()
                        + "；详细地址信息：" + bdLocation.getAddrStr()
                        + "；国家：" + bdLocation.getCountry()
                        + "；省份：" + bdLocation.getProvince()
                        + "；城市：" + bdLocation.getCity()
                        + "；区县：" + bdLocation.getDistrict()
                        + "；街道信息：" + bdLocation.getStreet()
                        + "；位置描述：" + bdLocation.getLocationDescribe());
                province = bdLocation.getProvince();
                city = bdLocation.getCity();
                district = bdLocation.getDistrict();
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                address = bdLocation.getLocationDescribe();
                // The shown text is the full address with "中国" removed, followed by the location
                // description.
                tvDeviceAddress.setText(bdLocation.getAddrStr().replace("中国", "") + bdLocation.getLocationDescribe());
            }
        });
    }

    /**
     * Checks run in the order name, floor, address and stop at the first failure; building and
     * parking number may be empty and are sent as empty strings.
     */
    private void initDeviceData() {
        String deviceName = etDeviceName.getText().toString();
        String building = etBuilding.getText().toString();
        String parkingNumber = etParkingNumber.getText().toString();
        if (TextUtils.isEmpty(deviceName)) {
            toast("智能地锁名称不能为空");
            ivRefresh.clearAnimation();
            ivRefresh.setVisibility(View.GONE);
            tvConnect.setVisibility(View.VISIBLE);
            return;
        }
        if (TextUtils.isEmpty(parkingFloor)) {
            toast("请选择车位所在楼层");
            ivRefresh.clearAnimation();
            ivRefresh.setVisibility(View.GONE);
            tvConnect.setVisibility(View.VISIBLE);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            toast("请选择设备所在位置");
            ivRefresh.clearAnimation();
            ivRefresh.setVisibility(View.GONE);
            tvConnect.setVisibility(View.VISIBLE);
            return;
        }
        // Every value is sent as a string; coordinates are turned into text by concatenation, e.g.
        // 31.2 becomes "31.2".
        Map<String, String> query = new HashMap<>();
        query.put("device_no", groundLockDeviceInfo.device_no);
        query.put("device_name", deviceName);
        query.put("province", province);
        query.put("city", city);
        query.put("area", district);
        query.put("longitude", longitude + "");
        query.put("latitude", latitude + "");
        query.put("address", address);
        query.put("place_name", building);
        query.put("parking_floor", parkingFloor);
        query.put("parking_no", parkingNumber);
        post("slock.parking.lock.device.edit", query, new HttpCallback<NumberResultBean>() {
            @Override
            public void success(NumberResultBean numberResultBean) {
                // Only a response whose number_result is above 0 counts as bound; a null body or a
                // result of 0 or below is handled like a request error.
                if (numberResultBean != null && numberResultBean.getNumber_result_response() != null && numberResultBean.getNumber_result_response().getNumber_result() > 0) {
                    LogUtils.Companion.e(TAG, "绑定成功");
                    //绑定成功后连接设备，开始密钥交换
                    jumpToHomePage();
                } else {
                    toast("绑定失败");
                    ivRefresh.setVisibility(View.GONE);
                    tvConnect.setVisibility(View.VISIBLE);
                    ivRefresh.clearAnimation();
                }
            }

            @Override
            public void error(@NotNull String msg) {
                LogUtils.Companion.e(TAG, msg);
                toast("绑定失败");
                ivRefresh.clearAnimation();
                ivRefresh.setVisibility(View.GONE);
                tvConnect.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 获取楼层
     */
    @Subscriber(tag = "getParkingFloor")
    public void getParkingFloor(String floor) {
        LogUtils.Companion.e(TAG, "选择的所在楼层为：" + floor);
        parkingFloor = floor;
        tvDeviceParkingFloor.setText(parkingFloor);
    }

    /**
     * Any pending timeout is removed before a new one is posted, so repeated calls from disconnect
     * leave exactly one timeout queued.
     */
    private void jumpToHomePage() {
        //开始连接蓝牙设备，交换密钥以及相关操作
        removeAllCallbacks();
        ((MyApp) MyApp.getInstance()).connectGatt(mBluetoothAdapter, groundLockDeviceInfo.device_no);
        //启动连接超时计时
        mHandler.postDelayed(connectTimeOutRunnable, CONNECT_TIMEOUT);
    }

    @Subscriber(tag = "ACTION_GATT_CONNECTED")
    public void gattConnected(final String MAC) {
        //连接成功后，需要先交换密钥
        if (!isShow) {
            return;
        }
        LogUtils.Companion.e(TAG, MAC);
        // 开始交换密钥
        //首先移除连接超时异步操作
        mHandler.removeCallbacks(connectTimeOutRunnable);
        SecureRandom random = new SecureRandom();
        int deviceSercetOne = random.nextInt(128);
        int deviceSercetTwo = random.nextInt(128);
        int deviceSercetThree = random.nextInt(128);
        int deviceSercetFour = random.nextInt(128);
        groundLockDeviceInfo.deviceSercet1 = deviceSercetOne;
        groundLockDeviceInfo.deviceSercet2 = deviceSercetTwo;
        groundLockDeviceInfo.deviceSercet3 = deviceSercetThree;
        groundLockDeviceInfo.deviceSercet4 = deviceSercetFour;

        //初始指令（随机密钥）
        final byte[] instruction = BleWriteInstructionUtil.instruction(
                groundLockDeviceInfo.deviceSercet1, groundLockDeviceInfo.deviceSercet2,
                groundLockDeviceInfo.deviceSercet3, groundLockDeviceInfo.deviceSercet4, 0);
        AESOperatorUtil.encrypt(instruction);
        //发送指令有可能失败，添加延迟确保数据发送成功
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = ((MyApp) MyApp.getInstance()).writeBytes(instruction);
                LogUtils.Companion.e(TAG, MAC + "--设置密钥：" + isSuccess);
            }
        }, 700);
    }

    @Subscriber(tag = "ACTION_GATT_DISCONNECTED")
    public void disconnect(String MAC) {
        if (!isShow) {
            return;
        }
        //断开连接后，再次重连
        jumpToHomePage();
    }

    @Subscriber(tag = "ground_lock_sercet")
    public void groundLockSercet(boolean isSuccess) {
        if (!isShow) {
            return;
        }
        //设置密钥成功
        //成功则跳转主页
        ivRefresh.clearAnimation();
       GroundLockFragment.setBluetoothAdapter(mBluetoothAdapter);
       finish();
        //跳转主页
       EventBus.getDefault().post(groundLockDeviceInfo, "home_page_ground_lock_operate");
    }

    @Subscriber(tag = "home_page_ground_lock_operate")
    public void groundLockOperate(GroundLockDeviceBean deviceBean) {
        finish();
    }

    @Subscriber(tag = "ground_lock_state")
    public void lockState(int state) {
        //成功设置密钥后，判断地锁状态
        if (!isShow) {
            return;
        }
        switch (state) {
            case Constans.BleStateTag.STATE_CLOSED:
                //处于抬起状态
                groundLockDeviceInfo.is_open = false;
                break;
            case 4:
                groundLockDeviceInfo.is_open = true;
                break;
        }
    }

    /**
     * Fires if no connect event cancels it within CONNECT_TIMEOUT: closes the GATT connection,
     * shows a toast and restores the connect button.
     */
    Runnable connectTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            removeAllCallbacks();
            ((MyApp) MyApp.getInstance()).closeConnectGatt();
            toast("连接超时，请重试");
            //连接超时，重置ui状态
            ivRefresh.clearAnimation();
            tvConnect.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
        }
    };


    /**
     * Cancels only the timeout runnable; it does nothing when mHandler was never created.
     */
    private void removeAllCallbacks() {
        if (mHandler != null) {
            mHandler.removeCallbacks(connectTimeOutRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From here until onPause, BLE events are handled.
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
        // onPause and onStop both clear the flag, so events stop being handled as soon as the
        // screen loses focus.
        isShow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so it cannot fire after the activity is gone.
        removeAllCallbacks();
        isShow = false;
    }
}
