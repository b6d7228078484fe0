/*
 * Runs the home screen for a Bluetooth LE ground lock, from loading the user's devices to opening
 * and closing the chosen lock. On each resume, isNetAvailable loads the leasing list and the
 * device list; getDeviceUserList then picks a device into model and starts the connect chain
 * hasBleRight, getLocationRight, scanAndMatch and mLeScanCallback, which opens a GATT link.
 * EventBus events then drive the rest in order: gattConnected writes a fresh random key,
 * groundLockSercet reposts the model, and operateGroundLock and initUIofGroundLock choose one of
 * four panels from lease state, member type and server rights. User commands go through
 * checkAccessRight, isOpenLease and hasRightOfParkingLock before a BLE instruction is written.
 * Every timeout is a Runnable posted on the shared mHandler, and removeAllCallbacks cancels them
 * as a group.
 */
package com.synovex.alock.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.bj.baselibrary.base.BaseFragment;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.JumperUtils;
import com.bj.baselibrary.utils.LogUtils;
import com.bj.baselibrary.utils.UiUtil;
import com.synovex.alock.Constans;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.activity.groundlock.LeaseOpenActivity;
import com.synovex.alock.activity.groundlock.LeaseOrderDetailActivity;
import com.synovex.alock.activity.groundlock.LeasingDeviceListActivity;
import com.synovex.alock.activity.groundlock.ScanParkingLockActivity;
import com.synovex.alock.activity.groundlock.SearchGroundBlockDeviceActivity;
import com.synovex.alock.activity.groundlock.SharedParkingActivity;
import com.synovex.alock.activity.login.LandWebViewActivity;
import com.synovex.alock.bean.GetParkingLockLeaseOrderResponse;
import com.synovex.alock.bean.GetParkingLockMemberResponseBean;
import com.synovex.alock.bean.GetUserDeviceListResponse;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.bean.LeaseRecordBean;
import com.synovex.alock.bean.NumberResultBean;
import com.synovex.alock.bean.PackResponse;
import com.synovex.alock.rongyun.RongIMManager;
import com.synovex.alock.utils.AESOperatorUtil;
import com.synovex.alock.utils.BleWriteInstructionUtil;
import com.synovex.alock.utils.NetworkUtils;
import com.synovex.alock.utils.PreferenceUtil;
import com.synovex.alock.utils.ScanRecordUtil;
import com.synovex.alock.widget.dialog.SelectParkingLockDialog;
import com.synovex.alock.widget.dialog.UserDialog;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Most methods read and replace the shared model field without a null check, so the panel methods
 * and click handlers assume a device has already been chosen by getDeviceUserList, finish or the
 * device picker dialog.
 */
public class GroundLockFragment extends BaseFragment {

    @BindView(R.id.iv_parking_way)
    ImageView ivParkingWay;
    @BindView(R.id.rl_have_device)
    RelativeLayout rlHaveDevice;
    @BindView(R.id.rl_no_device)
    RelativeLayout rlNoDevice;

    @BindView(R.id.rl_operate)
    RelativeLayout rlOperate;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.iv_device_state)
    ImageView ivDeviceState;
    @BindView(R.id.iv_device_info_show_or_hide)
    ImageView ivDeviceInfoShowOrHide;
    @BindView(R.id.tv_device_bottom_hint)
    TextView tvDeviceBottomHint;
    @BindView(R.id.ll_no_connect)
    LinearLayout llNoConnect;
    @BindView(R.id.iv_connecting)
    ImageView ivConnecting;

    @BindView(R.id.rl_reconnecting)
    LinearLayout rlReconnecting;
    @BindView(R.id.iv_reconnecting)
    ImageView ivReconnecting;
    @BindView(R.id.rl_get_access_right)
    LinearLayout rlGetAccessRight;
    @BindView(R.id.tv_get_access_right)
    TextView tvGetAccessRight;
    @BindView(R.id.tv_connect)
    TextView tvConnect;
    @BindView(R.id.ll_open_lease_of_operate)
    LinearLayout llOpenLeaseOfOperate;

    private AnimatorSet animatorSet;
    @BindView(R.id.rl_animation)
    RelativeLayout rlAnimation;
    @BindView(R.id.iv_opearting)
    ImageView ivOpearting;

    @BindView(R.id.rl_location)
    LinearLayout rlLocation;
    @BindView(R.id.tv_device_address)
    TextView tvDeviceAddress;
    @BindView(R.id.tv_device_location)
    TextView tvDeviceLocation;
    @BindView(R.id.tv_correcting)
    TextView tvCorrecting;
    @BindView(R.id.tv_correct_or_disconnect)
    TextView tvCorrectOrDisconnect;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.tv_scan_ble_device)
    TextView tvBleScan;
    @BindView(R.id.tv_open_lease)
    TextView tvOpenLease;

    @BindView(R.id.tv_scan_or_contact)
    TextView tvScanOrContact;

    /**
     * True while the location panel is expanded; the device name and the arrow both flip it, and
     * the arrow icon follows it.
     */
    private boolean isUp = true;

    @BindView(R.id.rl_rent)
    RelativeLayout rlRent;
    @BindView(R.id.tv_leasing)
    TextView tvRenting;
    @BindView(R.id.tv_leasing1)
    TextView tvLeasing1;
    @BindView(R.id.ll_no_net)
    LinearLayout llNoNet;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.tv_hint_1)
    TextView tvHint1;
    @BindView(R.id.tv_hint_2)
    TextView tvHint2;

    /**
     * One Animation object is attached to both spinner views in initUI, so starting or clearing it
     * on one view can affect the other.
     */
    private Animation rotate;

    /**
     * Created in initData; every connect, operate, calibrate and dismiss timer is posted here, and
     * removeAllCallbacks does nothing until it exists.
     */
    private Handler mHandler = null;
    /**
     * Set true in onResume and false in onPause, onStop and onDestroy; gattConnected,
     * groundLockSercet and lockState return at once when it is false, so those events are dropped
     * while the screen is not shown.
     */
    private boolean isShow;
    /**
     * Becomes true only in operateGroundLock, after the key write has been acknowledged;
     * openOrCloseParkingLock reconnects instead of sending a command while it is false.
     */
    private boolean isConnect;
    /**
     * The device currently shown; getDeviceDetail replaces it with the server record but copies
     * the key bytes, lock state, member type and isNotOther across.
     */
    private GroundLockDeviceBean model;

    /**
     * Theme value read in onResume; 1 and 3 select their own colors and drawables, and any other
     * value falls back to the default set, both here and in getClickableSpan.
     */
    private int pattern;

    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;

    private final String TAG = "GroundLockFragment";

    @OnClick({R.id.iv_device, R.id.iv_parking_way, R.id.iv_parking_list, R.id.iv_device_state,
            R.id.iv_device_info_show_or_hide, R.id.tv_device_name, R.id.ll_open_lease_of_operate,
            R.id.rl_rent, R.id.tv_leasing, R.id.tv_connect, R.id.tv_get_access_right, R.id.tv_scan_ble_device,
            R.id.tv_setting, R.id.tv_open_lease, R.id.tv_leasing1, R.id.tv_reload})
    public void onclick(View view) {
        // isFast comes from BaseFragment and drops taps that arrive too close together, so a
        // double tap cannot start two chains of server calls.
        if (super.isFast()) {
            return;
        }

        // rlReconnecting is the calibration overlay shown by correct(); while it is visible every
        // button is ignored until dismissRunnable or lockState hides it.
        if (rlReconnecting.getVisibility() == View.VISIBLE) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_device://设备设置
                jumpToSettingPage();
                break;
            case R.id.iv_parking_way:
                mUserDialog.showDialogOfConnectParkingLock(getActivity());
                break;
            case R.id.iv_parking_list:
                // The name is hidden while the picker is open and shown again in its callback; a
                // null pick, an empty device_no or the same device_no leaves the current
                // connection alone.
                SelectParkingLockDialog dialog = new SelectParkingLockDialog(getActivity(),
                        new SelectParkingLockDialog.dismissCallBack() {
                            @Override
                            public void dismiss(GroundLockDeviceBean bean) {
                                tvDeviceName.setVisibility(View.VISIBLE);
                                if (bean == null || TextUtils.isEmpty(bean.device_no) || TextUtils.equals(bean.device_no, model.device_no))
                                    return;
                                // Switching device closes nothing here directly; bleConnect closes
                                // the old GATT link before scanning for the new device.
                                model = bean;
                                initUIOfDisconnect();
                                bleConnect();
                            }
                        });
                dialog.setData(model, user_device);
                tvDeviceName.setVisibility(View.INVISIBLE);
                dialog.show();
                break;
            case R.id.iv_device_state://开锁/关锁
                // The true flag makes checkAccessRight re-read the lease state and, if every check
                // passes, send the open or close instruction.
                checkAccessRight(true);
                break;
            case R.id.iv_device_info_show_or_hide:
            case R.id.tv_device_name://设备详情收起展开
                isUp = !isUp;
                if (isUp) {
                    rlLocation.setVisibility(View.VISIBLE);
                    tvLeasing1.setVisibility(View.GONE);
                    ivDeviceInfoShowOrHide.setImageResource(R.drawable.ic_close);
                } else {
                    rlLocation.setVisibility(View.GONE);
                    // tvLeasing1 appears in the collapsed state only if getLeasingListData last
                    // found at least one leasing order.
                    if (hasLeasingDevice)
                        tvLeasing1.setVisibility(View.VISIBLE);
                    ivDeviceInfoShowOrHide.setImageResource(R.drawable.ic_open);
                }
                break;
            case R.id.tv_scan_ble_device://蓝牙扫描跳转
                // The flag tells bleStateOn to continue to the search page rather than the connect
                // flow if the user has to switch Bluetooth on first.
                isJumpeToSearchBle = true;
                clickAndJumpToSearchBle();
                break;
            case R.id.ll_open_lease_of_operate:
            case R.id.tv_open_lease:
                Bundle bundle = new Bundle();
                // device_no is passed under the mac_address key because the scan callback matches
                // it against the Bluetooth address of the advertising device.
                bundle.putString("mac_address", model.device_no);
                bundle.putString("from", "parkingLockHomePage");
                jumpTo(LeaseOpenActivity.class, bundle);
                break;
            case R.id.rl_rent://停车分享
                jumpTo(SharedParkingActivity.class);
                break;
            case R.id.tv_leasing://我的出租
            case R.id.tv_leasing1:
                jumpTo(LeasingDeviceListActivity.class);
                break;
            case R.id.tv_reload:
                isNetAvailable();
                break;
            case R.id.tv_connect://蓝牙重新连接
                bleConnect();
                break;
            case R.id.tv_get_access_right://租客/过期用户授权
                // Sends a permission request message for the current device through the messaging
                // manager; the panel is not changed here.
                RongIMManager.getInstance().sendGroundPermissionMessage(getActivity(), model.device_no);
                break;
            case R.id.tv_setting:
                // getLeaseState reads lease_state from the server before choosing which lease
                // order page to open.
                getLeaseState();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initUI() {
        // Loaded once per view creation; bleConnect, correct and the panel methods start and clear
        // this same instance.
        rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_loading_white);
        ivReconnecting.setAnimation(rotate);
        ivConnecting.setAnimation(rotate);
    }

    @Override
    protected void initData() {
        // LinkMovementMethod lets the ClickableSpan parts of the hint text receive taps, and the
        // transparent highlight hides the press color.
        tvCorrectOrDisconnect.setMovementMethod(LinkMovementMethod.getInstance());
        tvCorrectOrDisconnect.setHighlightColor(Color.TRANSPARENT);
        tvScanOrContact.setMovementMethod(LinkMovementMethod.getInstance());
        tvScanOrContact.setHighlightColor(Color.TRANSPARENT);
        mHandler = new Handler();


        mUserDialog = new UserDialog(getActivity());
        // Acts only after one of the lost-control dialogs set isLoseRight, so ordinary dialogs
        // shown by mUserDialog are ignored here.
        mUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isLoseRight) {
                    isLoseRight = false;
                    // A user removed from the device loses the connection and the model;
                    // getDeviceUserList then picks a device again from the refreshed list.
                    if (isDeleted) {
                        isConnect = false;
                        ((MyApp) MyApp.getInstance()).closeConnectGatt();
                        isDeleted = false;
                        isLeaserConnect = false;
                        model = null;
                        getDeviceUserList();//重新获取设备权限和列表
                    } else {
                        //不是被删除用户
                        if (model.is_lease) {//已开启租赁
                            if (model.member_type == 2) {
                                initUIOfOperate();
                            } else {
                                initUIOfNotLeaser();
                            }
                        } else {//未租赁
                            if (model.member_type == 1) {
                                if (model.is_forbidden) {
                                    //权限过期
                                    initUIOfGetAccessRight();
                                } else {
                                    initUIOfOperate();
                                }
                            } else {
                                initUIOfOperate();
                            }

                        }
                    }
                    // Runs after either branch, so the leasing entries are refreshed after every
                    // lost-control dialog.
                    getLeasingListData();
                }
            }
        });

    }

    /**
     * Static, so the adapter survives fragment instances and can be set from outside through
     * setBluetoothAdapter. It is nulled before the search page opens so that it is fetched again
     * on the next use.
     */
    private static BluetoothAdapter mBluetoothAdapter;
    private boolean hasLeasingDevice;

    /**
     * Leaves the static adapter unchanged when the system has no BluetoothManager, so a stale
     * adapter from an earlier call may remain.
     */
    private void getBleAdapter() {
        BluetoothManager mBluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager != null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
    }

    public static void setBluetoothAdapter(BluetoothAdapter adapter) {
        mBluetoothAdapter = adapter;
    }

    private boolean isJumpeToSearchBle;
    /**
     * Bluetooth that is off triggers the system enable request with request code 1;
     * onActivityResult only forwards to super, so the flow continues from the ble_state_on event
     * through bleStateOn.
     */
    public void clickAndJumpToSearchBle() {
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            toast("该手机不支持低功耗蓝牙");
        } else {
            getBleAdapter();
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
            } else {
                LogUtils.Companion.e(TAG,"clickAndJumpToSearchBle--蓝牙权限已开启");
                searchBleDevice();
            }
        }
    }

    /**
     * On API 23 and above the search page opens only after both location permissions are granted;
     * below that it opens at once.
     */
    private void searchBleDevice() {
        if (Build.VERSION.SDK_INT >= 23) {
            Acp.getInstance(getActivity()).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                            .build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            // The flag and the static adapter are cleared before leaving, so the
                            // next resume takes the normal connect path and getBleAdapter fetches
                            // the adapter again.
                            isJumpeToSearchBle = false;
                            mBluetoothAdapter = null;
                            jumpTo(SearchGroundBlockDeviceActivity.class);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            toast("拒绝权限将无法搜索到设备~");
                        }
                    });
        } else {
            isJumpeToSearchBle = false;
            mBluetoothAdapter = null;
            jumpTo(SearchGroundBlockDeviceActivity.class);
        }
    }

    /**
     * Cleared when BLE is missing, switched off or the location permission is denied, and set
     * again in scanAndMatch; getDeviceUserList reads it to show an idle connect button instead of
     * a spinner.
     */
    private boolean isBle = true;
    /**
     * True while a calibration runs; set by the calibrate link and cleared by lockState,
     * correctingTimeOutRunnable and every lost-rights branch.
     */
    private boolean isCorrect;
    /**
     * Set whenever a lost-control dialog is shown so that the dialog's dismiss listener knows to
     * rebuild the panel.
     */
    private boolean isLoseRight;

    //连接设备之后，根据 用户权限 和 设备状态 更新UI
    private void initUIofGroundLock() {
        LogUtils.Companion.e(TAG, "initUIofGroundLock:" + "isClick--" + isClick + ";device_no:" + model.device_no + ";is_lease:" + model.is_lease + ";member_type:" + model.member_type);
        //更新用户动作
        if (model.is_lease) {
            if (model.member_type == 2) {
                initUIOfOperate();
            } else {
                initUIOfNotLeaser();
            }
        } else {//未租赁
            if (model.member_type == 1) {
                checkAccessRight(false);
            } else {
                initUIOfOperate();
            }
        }
        // isClick marks the state report as the reply to a user command, so only then is the
        // result shown for one second and sent to the server through operateLock.
        if (isClick) {
            isClick = false;
            tvDeviceBottomHint.setVisibility(View.VISIBLE);
            if (model.is_open) {
                tvDeviceBottomHint.setText("锁已开");
            } else {
                tvDeviceBottomHint.setText("已上锁");
            }
            mHandler.postDelayed(dismissRunnable, 1000);
            operateLock(model.device_no, model.is_open);
        } else {
            tvDeviceBottomHint.setVisibility(View.GONE);
        }
    }

    //无连接页面
    private void initUIOfDisconnect() {
        rlOperate.setVisibility(View.GONE);
        rlGetAccessRight.setVisibility(View.VISIBLE);
        tvHint1.setText("设备未连接");
        tvHint2.setText("请先连接设备");
        tvGetAccessRight.setVisibility(View.GONE);
        tvSetting.setVisibility(View.GONE);
        llNoConnect.setVisibility(View.VISIBLE);
        tvConnect.setText("连接设备");
        ivConnecting.setVisibility(View.GONE);
        if (ivConnecting != null){
            ivConnecting.clearAnimation();
        }
        String user_id = MyApp.getACache().getAsString("user_id");
        // The owner test compares owner_user_id with the user_id held in the app cache; only an
        // owner whose device is not leased sees the open-lease button.
        if (TextUtils.equals(model.owner_user_id, user_id) && !model.is_lease) {//所有人 + 未开启租赁
            tvOpenLease.setVisibility(View.VISIBLE);
        } else {
            tvOpenLease.setVisibility(View.GONE);
        }

        tvDeviceBottomHint.setVisibility(View.GONE);
        rlReconnecting.setVisibility(View.GONE);
        // Also ends any calibration overlay, because a lost connection makes a pending state read
        // useless.
        ivReconnecting.clearAnimation();

        tvCorrectOrDisconnect.setText(clickableSpanOfSetting());

    }

    //可操作界面
    private void initUIOfOperate() {
        rlOperate.setVisibility(View.VISIBLE);
        rlGetAccessRight.setVisibility(View.GONE);
        ivDeviceState.setVisibility(View.VISIBLE);
        ivOpearting.setVisibility(View.GONE);
        // Removes the pulse circles left by openAnimation or closeAnimation once a result has
        // arrived.
        stopAnimation();
        if (model.is_open) {//在开的状态
            ivDeviceState.setImageResource(R.drawable.ic_ground_lock_close);
            llOpenLeaseOfOperate.setVisibility(View.GONE);
        } else {
            ivDeviceState.setImageResource(R.drawable.ic_ground_lock_open);
            String user_id = MyApp.getACache().getAsString("user_id");
            // The open-lease entry is offered only when the lock is closed, the user is the owner,
            // and no lease is running.
            if (TextUtils.equals(model.owner_user_id, user_id) && !model.is_lease) {//所有人 + 未开启租赁
                llOpenLeaseOfOperate.setVisibility(View.VISIBLE);
            } else {
                llOpenLeaseOfOperate.setVisibility(View.GONE);
            }
        }
        tvDeviceBottomHint.setVisibility(View.GONE);
        rlReconnecting.setVisibility(View.GONE);
        ivReconnecting.clearAnimation();

        tvCorrectOrDisconnect.setText(clickableSpanOfCorrectOrDisconnect());
        llNoConnect.setVisibility(View.GONE);
        if (ivConnecting != null)
            ivConnecting.clearAnimation();
    }

    //授权过期界面
    private void initUIOfGetAccessRight() {
        rlOperate.setVisibility(View.GONE);
        rlGetAccessRight.setVisibility(View.VISIBLE);
        tvHint1.setText("联系所有人获取授权");
        tvHint2.setText("您已过访问有效期，请重新授权");
        tvGetAccessRight.setVisibility(View.VISIBLE);
        tvSetting.setVisibility(View.GONE);
        llNoConnect.setVisibility(View.GONE);
        if (ivConnecting != null)
            ivConnecting.clearAnimation();

        tvDeviceBottomHint.setVisibility(View.GONE);
        rlReconnecting.setVisibility(View.GONE);
        ivReconnecting.clearAnimation();

        tvCorrectOrDisconnect.setText(clickableSpanOfDisconnect());//当前页面--[权限过期 -- 无法连接、操作]
    }

    //租赁期间，非承租人界面
    private void initUIOfNotLeaser() {
        rlOperate.setVisibility(View.GONE);
        rlGetAccessRight.setVisibility(View.VISIBLE);
        tvHint2.setText("租赁期间，仅承租人可使用");
        tvGetAccessRight.setVisibility(View.GONE);
        llNoConnect.setVisibility(View.GONE);
        if (ivConnecting != null)
            ivConnecting.clearAnimation();

        String user_id = MyApp.getACache().getAsString("user_id");
        if (TextUtils.equals(model.owner_user_id, user_id)) {//所有人
            tvHint1.setText("请先关闭租赁服务");
            tvSetting.setVisibility(View.VISIBLE);
        } else {
            tvHint1.setText("联系所有人，关闭租赁服务");
            tvSetting.setVisibility(View.GONE);
        }

        tvDeviceBottomHint.setVisibility(View.GONE);
        rlReconnecting.setVisibility(View.GONE);
        ivReconnecting.clearAnimation();

        tvCorrectOrDisconnect.setText(clickableSpanOfDisconnect());
    }

    /**
     * Thirty seconds, armed once for the scan phase and again, fresh, for the GATT phase after a
     * matching device is found.
     */
    private static final long CONNECT_TIMEOUT = 30000;    //超时时间

    /**
     * Order matters: stop any scan, cancel all timers and close the old GATT link before scanning,
     * so a late callback from the previous attempt cannot act on the new one.
     */
    private void bleConnect() {
        tvConnect.setText("正在连接");
        ivConnecting.setVisibility(View.VISIBLE);
        if (rotate != null)
            ivConnecting.startAnimation(rotate);
        if (mBluetoothAdapter != null)
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        removeAllCallbacks();
        ((MyApp) MyApp.getInstance()).closeConnectGatt();
        // With isUpdate false the reply only refreshes texts and the open-lease button; the panel
        // itself is chosen later when the connection completes.
        getDeviceDetail(model.device_no, false);
        hasBleRight();//重连
    }

    //连接成功后生成随机密钥并写入设备
    @Subscriber(tag = "ACTION_GATT_CONNECTED")
    public void gattConnected(String mStr) {
        // Events arriving while the screen is hidden are dropped, so the key is never written and
        // the connect timeout still fires.
        if (!isShow) return;
        LogUtils.Companion.e(TAG, mStr);
        mHandler.removeCallbacks(connectTimeOutRunnable);
        SecureRandom random = new SecureRandom();
        // Each of the four key values is drawn from 0 to 127 by nextInt(128) and kept on model, so
        // the later open and close instructions are built with the same values.
        int secret1 = random.nextInt(128);
        int secret2 = random.nextInt(128);
        int secret3 = random.nextInt(128);
        int secret4 = random.nextInt(128);
        model.deviceSercet1 = secret1;
        model.deviceSercet2 = secret2;
        model.deviceSercet3 = secret3;
        model.deviceSercet4 = secret4;
        // Instruction code 0 carries the new key bytes; the open and close commands use codes 2
        // and 1 respectively.
        final byte[] bytes = BleWriteInstructionUtil.instruction(model.deviceSercet1, model.deviceSercet2, model.deviceSercet3, model.deviceSercet4, 0);
        AESOperatorUtil.encrypt(bytes);
        // The write waits 700 ms after the connected event; the acknowledgement comes back as the
        // ground_lock_sercet event.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = ((MyApp) MyApp.getInstance()).writeBytes(bytes);
                LogUtils.Companion.e(TAG, mStr + "--设置密钥：" + result);
            }
        }, 700);
    }

    @Subscriber(tag = "ground_lock_sercet")
    public void groundLockSercet(boolean sercet) {
        if (!isShow) return;
        EventBus.getDefault().post(model, "home_page_ground_lock_operate");
    }

    @Subscriber(tag = "ground_lock_state")
    public void lockState(int lockState) {
        if (!isShow) return;
        // Any state report ends the ten-second command timeout armed by openOrCloseParkingLock.
        mHandler.removeCallbacks(operateTimeOutRunnable);
        switch (lockState) {
            // Only the two known states change is_open; any other value keeps the previous state
            // and still redraws the panel.
            case Constans.BleStateTag.STATE_CLOSED://已关锁
                model.is_open = false;
                break;
            case Constans.BleStateTag.STATE_OPEN://已开锁
                model.is_open = true;
                break;
        }

        initUIofGroundLock();

        // During a calibration this report is the answer to the state read, so the pending read
        // and timeout are cancelled and the confirmed state is sent to the server.
        if (isCorrect) {
            mHandler.removeCallbacks(correctRunnable);
            mHandler.removeCallbacks(correctingTimeOutRunnable);
            mHandler.removeCallbacks(dismissRunnable);
            ivReconnecting.clearAnimation();
            rlReconnecting.setVisibility(View.GONE);
            isCorrect = false;
            mUserDialog.showDialogOfOneButton("设备状态已校准，若仍存在问题，请联系我们。", "好的");
            correctParkingLockState(model.is_open);
        }
    }

    //密钥设置成功后，更新设备信息并根据权限刷新页面
    @Subscriber(tag = "home_page_ground_lock_operate")
    public void operateGroundLock(GroundLockDeviceBean bean) {
        LogUtils.Companion.e(TAG, bean.device_no + "--连接成功");
        model = bean;
        isConnect = true;
        rlNoDevice.setVisibility(View.GONE);
        rlHaveDevice.setVisibility(View.VISIBLE);
        tvDeviceName.setText(model.device_name);
        // Builds the address from optional parking number and place name, for example parking_no
        // P1, floor B2 and place Hall giving P1/B2（Hall).
        tvDeviceAddress.setText((TextUtils.isEmpty(model.parking_no) ? "" : model.parking_no + "/") + model.parking_floor + (TextUtils.isEmpty(model.place_name) ? "" : "（" + model.place_name + ")"));
        // The city is skipped when it equals the province, so province X, city X, area Y and
        // address Z show as XYZ.
        tvDeviceLocation.setText(model.provice + (TextUtils.equals(model.provice, model.city) ? "" : model.city) + model.area + model.address);

        initUIofGroundLock();//用户权限、锁状态判断
    }

    @Subscriber(tag = "ACTION_GATT_DISCONNECTED")
    public void disconnect(String mStr) {
        LogUtils.Companion.e(TAG, mStr);
        isConnect = false;
        LogUtils.Companion.e(TAG, mStr);
        removeAllCallbacks();
        if (mBluetoothAdapter != null)
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        initUIOfDisconnect();
    }

    @Subscriber(tag = "ble_state_on")
    public void bleStateOn(String str) {
        LogUtils.Companion.e(TAG, "bleStateOn--" + str);

        if(!isJumpeToSearchBle) {
            getLocationRight();
        }else {
            searchBleDevice();//搜索蓝牙设备
        }
    }

    @Subscriber(tag = "ble_state_off")
    public void bleStateOff(String message) {
        LogUtils.Companion.e(TAG, message);
        toast("蓝牙已断开，请开启后使用");
        isBle = false;
        isConnect = false;
        ((MyApp) MyApp.getInstance()).closeConnectGatt();
        stopAnimation();
        tvConnect.setText("连接设备");
        if (ivConnecting != null) {
            ivConnecting.setVisibility(View.GONE);
            ivConnecting.clearAnimation();
        }
    }

    @Subscriber(tag = "refresh")
    public void refresh(boolean flag) {
        //刷新
        //断开gatt
        disconnect();
    }

    /**
     * Set when a connection is requested from the leasing list, and consumed by getDeviceUserList
     * so that it does not replace the chosen device with the first one in the list.
     */
    private boolean isLeaserConnect = false;
    @Subscriber(tag = "LeaserConnectParkingLockDevice")
    public void finish(GroundLockDeviceBean bean) {
        isLeaserConnect = true;
        // For the device already shown, a reconnect happens only if no link is open; a live link
        // is kept as it is.
        if (TextUtils.equals(bean.device_no, model.device_no)) {//就是当前设备
            LogUtils.Companion.e(TAG, "租客连接地锁(不切换设备)--member_type:" + model.member_type);
            if (!isConnect) {
                ((MyApp) MyApp.getInstance()).closeConnectGatt();
                initUIOfDisconnect();
                bleConnect();
            }
        } else {
            model = bean;
            getUserIdentity();
        }
    }

    /**
     * Clears user_device first and refills it only from a non-empty reply; if the device is
     * absent, model keeps the member_type carried by the event bean.
     */
    private void getUserIdentity() {
        user_device.clear();
        post("slock.parking.lock.user.device.list.get", new HttpCallback<GetUserDeviceListResponse>() {
            @Override
            public void success(GetUserDeviceListResponse response) {
                if (response != null && response.get_user_device_list_response != null && response.get_user_device_list_response.user_device_list != null && response.get_user_device_list_response.user_device_list.user_device != null && response.get_user_device_list_response.user_device_list.user_device.size() > 0) {
                    user_device = response.get_user_device_list_response.user_device_list.user_device;
                }
                for (GroundLockDeviceBean bean : user_device) {
                    if (TextUtils.equals(bean.device_no, model.device_no)) {
                        model.member_type = bean.member_type;
                        break;
                    }
                }
                LogUtils.Companion.e(TAG, "租客连接地锁（切换设备）--member_type:" + model.member_type);
                // The reconnect happens even when no matching member_type was found, so the panel
                // is then chosen from the bean's own value.
                isConnect = false;
                ((MyApp) MyApp.getInstance()).closeConnectGatt();
                initUIOfDisconnect();
                bleConnect();
            }

            @Override
            public void error(@NotNull String message) {
                LogUtils.Companion.e(TAG, "getUserIdentity--error");
            }
        });
    }

    /**
     * Size and top margin, in dp, of each pulse circle created by openAnimation and
     * closeAnimation.
     */
    private final static int CIRCLE_SIZE = 120;
    private final static int CIRCLE_TOP_MARGIN = 90;
    /**
     * Set by openOrCloseParkingLock and reset by initUIofGroundLock, so exactly the next state
     * report after a command is treated as its result.
     */
    private boolean isClick;
    /**
     * Reports the new lock state to the server after a command; the result is only logged, and the
     * UI does not depend on it.
     */
    private void operateLock(final String deviceNum, final boolean isOpen) {
        Map<String, String> params = new HashMap<>();
        params.put("device_no", deviceNum);
        params.put("is_open", String.valueOf(isOpen));
        post("slock.parking.lock.islock.update", params, new HttpCallback<NumberResultBean>() {
            @Override
            public void success(NumberResultBean response) {
                if (response != null && response.getNumber_result_response() != null && response.getNumber_result_response().getNumber_result() > 0) {
                    LogUtils.Companion.e(TAG, "operateLock--" + (isOpen ? "开锁成功" : "关锁成功"));
                } else {
                    LogUtils.Companion.e(TAG, "operateLock--" + (isOpen ? "开锁失败" : "关锁失败"));
                }
            }

            @Override
            public void error(@NotNull String message) {
                LogUtils.Companion.e(TAG, "operateLock--error");
            }
        });
    }

    /**
     * Keeps the locally known fields across the model replacement because the key bytes, the lock
     * state and the member type come from the BLE session and the device list, not from this
     * request.
     */
    private void getDeviceDetail(String deviceNum, final boolean isUpdate) {
        Map<String, String> params = new HashMap<>();
        params.put("device_no", deviceNum);
        post("slock.parking.lock.device.get", params, new HttpCallback<GetUserDeviceListResponse>() {
            @Override
            public void success(GetUserDeviceListResponse response) {
                if (response != null && response.get_parking_lock_device_response != null && response.get_parking_lock_device_response.parking_lock_device != null) {
                    boolean isNotOhter = model.isNotOther;
                    int secret1 = model.deviceSercet1;
                    int secret2 = model.deviceSercet2;
                    int secret3 = model.deviceSercet3;
                    int secret4 = model.deviceSercet4;
                    boolean isOpen = model.is_open;
                    int member_type = model.member_type;
                    // Any other object still holding the old model, such as the picker list, is no
                    // longer the object this fragment updates.
                    model = response.get_parking_lock_device_response.parking_lock_device;
                    model.isNotOther = isNotOhter;
                    model.deviceSercet1 = secret1;
                    model.deviceSercet2 = secret2;
                    model.deviceSercet3 = secret3;
                    model.deviceSercet4 = secret4;
                    model.is_open = isOpen;
                    model.member_type = member_type;
                    tvDeviceName.setText(model.device_name);
                    tvDeviceAddress.setText((TextUtils.isEmpty(model.parking_no) ? "" : model.parking_no + "/") + model.parking_floor + (TextUtils.isEmpty(model.place_name) ? "" : "（" + model.place_name + ")"));
                    tvDeviceLocation.setText(model.provice + (TextUtils.equals(model.provice, model.city) ? "" : model.city) + model.area + model.address);

                    // isUpdate true redraws the whole panel; false only refreshes the open-lease
                    // button, as used while a connection is still being made.
                    if (isUpdate) {//更新界面
                        initUIofGroundLock();
                    } else {//设置租赁按钮状态
                        String user_id = MyApp.getACache().getAsString("user_id");
                        if (TextUtils.equals(model.owner_user_id, user_id) && !model.is_lease) {//所有人 + 未开启租赁
                            tvOpenLease.setVisibility(View.VISIBLE);
                        } else {
                            tvOpenLease.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void error(@NotNull String message) {
                LogUtils.Companion.e(TAG, "getDeviceDetail--" + message);
            }
        });
    }

    /**
     * Refreshes only is_lease from the server. A missing device record or is_lease false both
     * count as not leased, and an error keeps the old value. During a lease only the leaser goes on
     * to the right check.
     */
    private void isOpenLease(final boolean isDeducation) {
        Map<String, String> params = new HashMap<>();
        params.put("device_no", model.device_no);
        post("slock.parking.lock.device.get", params, new HttpCallback<GetUserDeviceListResponse>() {
            @Override
            public void success(GetUserDeviceListResponse response) {
                // The flag is copied only from a present record; is_forbidden and member_type are
                // left as they were.
                if (response != null && response.get_parking_lock_device_response != null && response.get_parking_lock_device_response.parking_lock_device != null && response.get_parking_lock_device_response.parking_lock_device.is_lease == true) {
                    model.is_lease = true;
                } else {
                    model.is_lease = false;
                }
                goOnAfterLeaseState(isDeducation);
            }

            @Override
            public void error(@NotNull String message) {
                LogUtils.Companion.e(TAG, "isOpenLease--" + message);
                goOnAfterLeaseState(isDeducation);
            }
        });
    }

    /**
     * During a lease only the leaser goes on to the right check; anyone else is refused by
     * isOpenOrCloseParkingLock.
     */
    private void goOnAfterLeaseState(boolean isDeducation) {
        // Not leased, or leased to member_type 2, goes to hasRightOfParkingLock, which then
        // applies the isDeleted and is_forbidden results from checkAccessRight.
        if (model.is_lease && model.member_type != 2) {
            isOpenOrCloseParkingLock();
        } else {
            hasRightOfParkingLock(isDeducation);
        }
    }

    /**
     * Set true when checkAccessRight gets no member record, set false when one arrives, and left
     * unchanged when the request fails.
     */
    private boolean isDeleted;//是否被删除用户
    /**
     * Its only caller passes a leased device with a member_type other than 2, which ends any
     * calibration, sets isLoseRight and shows the lost-control dialog whose button shows the
     * not-leaser panel.
     */
    private void isOpenOrCloseParkingLock() {
        if (model.is_lease) {
            //开关锁 用户状态判断
            if (model.member_type == 2) {
                if (isCorrect){
                    correct();
                }else {
                    openOrCloseParkingLock();
                }
            } else {
                if (isCorrect)
                    isCorrect = false;
                isLoseRight = true;
                mUserDialog.showDialogOfOneButton("失去设备控制权，抱歉，请联系设备所有人", "好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initUIOfNotLeaser();
                    }
                });
            }
        } else {
            checkAccessRight(true);
        }
    }

    private UserDialog mUserDialog = null;

    /**
     * Without a live link it only starts a reconnect; the command is not queued, so the user taps
     * again once the lock card returns.
     */
    private void openOrCloseParkingLock() {
        if (isConnect) {
            // isClick makes the next state report show the open or closed result and report it
            // through operateLock.
            isClick = true;
            tvDeviceBottomHint.setVisibility(View.GONE);
            ivOpearting.setVisibility(View.VISIBLE);
            ivDeviceState.setVisibility(View.GONE);
            byte[] bytes;
            // An open lock is sent close instruction code 1 with the red pulse; a closed lock is
            // sent open instruction code 2 with the green pulse, both built with the session key
            // bytes.
            if (model.is_open) {//已开，要关
                ivOpearting.setImageResource(R.drawable.ic_groundlock_closing);
                closeAnimation();
                bytes = BleWriteInstructionUtil.instruction(model.deviceSercet1, model.deviceSercet2, model.deviceSercet3, model.deviceSercet4, 1);
            } else {
                ivOpearting.setImageResource(R.drawable.ic_groundlock_openning);
                openAnimation();
                bytes = BleWriteInstructionUtil.instruction(model.deviceSercet1, model.deviceSercet2, model.deviceSercet3, model.deviceSercet4, 2);
            }
            AESOperatorUtil.encrypt(bytes);
            boolean result = ((MyApp) MyApp.getInstance()).writeBytes(bytes);
            LogUtils.Companion.e(TAG, "开锁/关锁--" + result);
            // Ten seconds for the lock to report its new state; lockState cancels this, otherwise
            // operateTimeOutRunnable shows a failure hint.
            mHandler.postDelayed(operateTimeOutRunnable, 10000);
        } else {
            bleConnect();
        }
    }

    /**
     * Reads the member record of the current device. With isDeducation true, from a tap or
     * calibration, the lease state is refreshed next through isOpenLease; with false, from a
     * passive redraw, the rights are applied at once.
     */
    private void checkAccessRight(final boolean isDeducation) {
        Map<String, String> param = new HashMap<>();
        param.put("device_no", model.device_no);
        post("slock.parking.lock.member.get", param, new HttpCallback<GetParkingLockMemberResponseBean>() {
            @Override
            public void success(GetParkingLockMemberResponseBean bean) {
                // A missing member record marks the user deleted; a present one clears that mark
                // and copies is_forbidden.
                if (bean != null && bean.get_parking_lock_member_response != null && bean.get_parking_lock_member_response.member != null) {
                    isDeleted = false;
                    if (bean.get_parking_lock_member_response.member.is_forbidden) {
                        model.is_forbidden = true;
                    } else {
                        model.is_forbidden = false;
                    }
                } else {
                    //没有权限
                    isDeleted = true;
                }
                if (isDeducation) {
                    isOpenLease(isDeducation);
                } else {
                    hasRightOfParkingLock(isDeducation);
                }
            }

            @Override
            public void error(@NotNull String message) {
                // On a network error the chain still continues with the rights known from the last
                // successful check.
                LogUtils.Companion.e(TAG, "checkAccessRight--" + message);
                if (isDeducation) {
                    isOpenLease(isDeducation);
                } else {
                    hasRightOfParkingLock(isDeducation);
                }
            }
        });
    }

    /**
     * Checks in order: deleted, then forbidden, then calibration, then the command itself. With
     * isDeducation false and no lost rights it just shows the operate panel; with true it sends
     * the command, or starts calibration when isCorrect is set.
     */
    private void hasRightOfParkingLock(final boolean isDeducation) {
        if (isDeleted) {//被删除用户
            if (isCorrect)
                isCorrect = false;
            // A user action gets the lost-control dialog first, which also sets isLoseRight for
            // the dismiss listener; a passive redraw shows the expired-rights panel directly.
            if (isDeducation) {
                isLoseRight = true;
                mUserDialog.showDialogOfOneButton("失去设备控制权，抱歉，请联系设备所有人", "好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initUIOfGetAccessRight();
                    }
                });
            } else {
                initUIOfGetAccessRight();
            }
            return;
        }
        if (model.is_forbidden) {//被禁用
            if (isCorrect)
                isCorrect = false;
            if (isDeducation) {
                isLoseRight = true;
                mUserDialog.showDialogOfOneButton("失去设备控制权，抱歉，请联系设备所有人", "好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initUIOfGetAccessRight();
                    }
                });
            } else {
                initUIOfGetAccessRight();
            }
            return;
        }
        if (isCorrect) {
            correct();
        } else {
            if (isDeducation) {
                openOrCloseParkingLock();
            } else {
                initUIOfOperate();
            }
        }
    }

    /**
     * Asks for orders with user_type 2 and status 1; any returned order shows both leasing entries
     * and collapses the location panel to make room.
     */
    private void getLeasingListData() {
        Map<String, String> param = new HashMap<>();
        param.put("user_type", "2");
        param.put("status", "1");
        post("slock.parking.lock.lease.order.list.get", param, new HttpCallback<LeaseRecordBean>() {
            @Override
            public void success(LeaseRecordBean response) {
                if (response != null && response.getGet_lease_order_list_response() != null && response.getGet_lease_order_list_response().getLease_orders() != null && response.getGet_lease_order_list_response().getLease_orders().getLease_order() != null && response.getGet_lease_order_list_response().getLease_orders().getLease_order().size() > 0) {
                    tvRenting.setVisibility(View.VISIBLE);
                    tvLeasing1.setVisibility(View.VISIBLE);
                    hasLeasingDevice = true;
                    rlLocation.setVisibility(View.GONE);
                    ivDeviceInfoShowOrHide.setImageResource(R.drawable.ic_open);
                } else {
                    tvRenting.setVisibility(View.GONE);
                    tvLeasing1.setVisibility(View.GONE);
                    hasLeasingDevice = false;
                }
            }

            @Override
            public void error(String message) {
                LogUtils.Companion.e(TAG, "getListData--error");
                // A failure is treated like an empty list, so the leasing entries disappear.
                tvRenting.setVisibility(View.GONE);
                tvLeasing1.setVisibility(View.GONE);
                hasLeasingDevice = false;
            }
        });
    }

    /**
     * Package-private list handed to SelectParkingLockDialog; it is cleared before each reload and
     * replaced only by a non-empty server list.
     */
    List<GroundLockDeviceBean> user_device = new ArrayList<>();

    /**
     * Chooses what the card shows from the device list. With no devices the empty panel appears;
     * with a live link the member_type is refreshed and the whole panel redrawn; otherwise the
     * first device is selected and a connection started, unless a leasing-list connect is pending.
     */
    private void getDeviceUserList() {
        LogUtils.Companion.e(TAG, "getDeviceUserList");
        user_device.clear();
        post("slock.parking.lock.user.device.list.get", new HttpCallback<GetUserDeviceListResponse>() {
            @Override
            public void success(GetUserDeviceListResponse response) {
                if (response != null && response.get_user_device_list_response != null && response.get_user_device_list_response.user_device_list != null && response.get_user_device_list_response.user_device_list.user_device != null && response.get_user_device_list_response.user_device_list.user_device.size() > 0) {
                    user_device = response.get_user_device_list_response.user_device_list.user_device;
                }
                LogUtils.Companion.e(TAG, "isBle:" + isBle + ";isLeaserConnect:" + isLeaserConnect);
                if (user_device != null && user_device.size() > 0) {
                    isJumpeToSearchBle = false;
                    rlHaveDevice.setVisibility(View.VISIBLE);
                    rlNoDevice.setVisibility(View.GONE);
                    if (isConnect) {
                        for (GroundLockDeviceBean bean : user_device) {
                            if (TextUtils.equals(model.device_no, bean.device_no)) {
                                model.member_type = bean.member_type;
                                break;
                            }
                        }
                        getDeviceDetail(model.device_no, true);//更新权限和界面
                    } else {
                        if (isLeaserConnect) {//点击租赁列表连接蓝牙
                            // The leasing-list flow in finish() already set model and started its
                            // own connect, so this pass only consumes the flag.
                            isLeaserConnect = false;
                        } else {//默认取第一条设备，发起蓝牙连接
                            ((MyApp) MyApp.getInstance()).closeConnectGatt();
                            // With no link, the first device of the list always becomes the
                            // current device, replacing whatever was shown before.
                            model = user_device.get(0);
                            initUIOfDisconnect();
                            getDeviceDetail(model.device_no, false);
                            // With BLE marked unavailable the button stays idle; the user taps
                            // connect after switching Bluetooth on.
                            if (!isBle) {//蓝牙不可用
                                tvConnect.setText("连接设备");
                                ivConnecting.setVisibility(View.GONE);
                                ivConnecting.clearAnimation();
                            } else {
                                isConnect = false;
                                tvConnect.setText("正在连接");
                                ivConnecting.setVisibility(View.VISIBLE);
                                if (rotate != null)
                                    ivConnecting.startAnimation(rotate);
                                hasBleRight();//切换设备
                            }
                        }
                    }
                } else {
                    rlHaveDevice.setVisibility(View.GONE);
                    rlNoDevice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(@NotNull String message) {
                LogUtils.Companion.e(TAG, "getDeviceUserList--error");
                rlHaveDevice.setVisibility(View.GONE);
                rlNoDevice.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends the state read during calibration to the server; the result arrives as a string, is
     * parsed as a number, and is only logged.
     */
    private void correctParkingLockState(boolean isOpen) {
        Map<String, String> params = new HashMap<>();
        params.put("device_no", model.device_no);
        params.put("is_open", String.valueOf(isOpen));
        post("slock.parking.lock.state.check", params, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                if (response != null && response.getNumber_result_response() != null && !TextUtils.isEmpty(response.getNumber_result_response().getNumber_result()) && Integer.parseInt(response.getNumber_result_response().getNumber_result()) > 0) {
                    LogUtils.Companion.e(TAG, "correctParkingLockState--校准成功");
                } else {
                    LogUtils.Companion.e(TAG, "correctParkingLockState--校准失败");
                }
            }

            @Override
            public void error(String message) {
                LogUtils.Companion.e(TAG, "correctParkingLockState--error--校准失败");
            }
        });

    }

    /**
     * Refreshes only lease_state; on failure, or when the record is missing, the cached
     * lease_state decides the page instead.
     */
    private void getLeaseState() {
        Map<String, String> params = new HashMap<>();
        params.put("device_no", model.device_no);
        post("slock.parking.lock.device.get", params, new HttpCallback<GetUserDeviceListResponse>() {
            @Override
            public void success(GetUserDeviceListResponse response) {
                if (response != null && response.get_parking_lock_device_response != null && response.get_parking_lock_device_response.parking_lock_device != null) {
                    GroundLockDeviceBean bean = response.get_parking_lock_device_response.parking_lock_device;
                    model.lease_state = bean.lease_state;
                }
                // Only lease_state 1 makes a further request for the running order; any other
                // value opens the detail page without an order id.
                if (model.lease_state == 1) {
                    getLeaseDetail();
                } else {
                    jumpToLeaseOrderDetail(0);
                }
            }

            @Override
            public void error(@NotNull String message) {
                LogUtils.Companion.e(TAG, "getDeviceDetail--" + message);
                jumpToLeaseOrderDetail(0);
            }
        });
    }

    /**
     * Falls back to order id 0 when the reply has no order, which jumpToLeaseOrderDetail treats as
     * having no order id.
     */
    private void getLeaseDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("device_no", model.device_no);
        post("slock.parking.lock.lease.order.get", params, new HttpCallback<GetParkingLockLeaseOrderResponse>() {
            @Override
            public void success(GetParkingLockLeaseOrderResponse response) {
                int order_id = 0;
                if (response != null && response.get_parking_lock_lease_order_response != null && response.get_parking_lock_lease_order_response.lease_order != null) {
                    order_id = response.get_parking_lock_lease_order_response.lease_order.order_id;
                }
                jumpToLeaseOrderDetail(order_id);

            }

            @Override
            public void error(String message) {
                LogUtils.Companion.e(TAG, "getLeaseDetail--error--" + message);
                jumpToLeaseOrderDetail(0);
            }
        });
    }

    /**
     * The order_id extra is added only for a non-zero id, so the detail page can tell a missing
     * order by the absent key.
     */
    private void jumpToLeaseOrderDetail(int order_id) {
        Bundle bundle = new Bundle();
        bundle.putString("mac_address", model.device_no);
        if (order_id != 0) {
            bundle.putString("order_id", String.valueOf(order_id));
        }
        jumpTo(LeaseOrderDetailActivity.class, bundle);
    }

    /**
     * Ends a connect attempt that did not finish in CONNECT_TIMEOUT, covering both the scan phase
     * and the GATT phase. Views are checked for null because it may run after the view is gone.
     */
    Runnable connectTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvConnect != null) {
                tvConnect.setText("连接设备");
            }
            if (ivConnecting != null) {
                ivConnecting.setVisibility(View.GONE);
                ivConnecting.clearAnimation();
            }
            if (mBluetoothAdapter != null)
                mBluetoothAdapter.stopLeScan(mLeScanCallback);

            ((MyApp) MyApp.getInstance()).closeConnectGatt();
            removeAllCallbacks();
            // The failure dialog appears only while the screen is shown; in the background the
            // attempt ends silently.
            if (isShow && mUserDialog != null)
                mUserDialog.showDialogOfOneButton("连接失败！与设备进行蓝牙通信，有距离限制，请靠近设备！", "好的");

        }
    };
    /**
     * is_open was not changed, so the icon goes back to the state before the command and the hint
     * names the action that failed, for example close failed when the lock was open.
     */
    Runnable operateTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            tvDeviceBottomHint.setVisibility(View.VISIBLE);
            ivOpearting.setVisibility(View.GONE);
            ivDeviceState.setVisibility(View.VISIBLE);
            stopAnimation();
            if (model.is_open) {
                tvDeviceBottomHint.setText("关锁失败");
                ivDeviceState.setImageResource(R.drawable.ic_ground_lock_close);
            } else {
                tvDeviceBottomHint.setText("开锁失败");
                ivDeviceState.setImageResource(R.drawable.ic_ground_lock_open);
            }
            mHandler.postDelayed(dismissRunnable, 1000);
        }
    };

    /**
     * Asks the app to read the lock state; lockState, while isCorrect is set, cancels this
     * runnable and the ten-second timeout it arms.
     */
    Runnable correctRunnable = new Runnable() {
        @Override
        public void run() {
            ((MyApp) MyApp.getInstance()).readBle();
            mHandler.postDelayed(correctingTimeOutRunnable, 10000);//设置重新获取设备状态超时时间定时器
        }
    };
    /**
     * Gives up the calibration after ten seconds without a state report, shows the failure text
     * and hides the overlay a second later.
     */
    Runnable correctingTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            isCorrect = false;
            mHandler.removeCallbacks(correctRunnable);
            tvCorrecting.setText("校准失败");
            ivReconnecting.clearAnimation();
            ivReconnecting.setVisibility(View.GONE);
            mHandler.postDelayed(dismissRunnable, 1000);
        }
    };
    /**
     * Posted one second after a result; it also cancels every pending timer, so nothing posted
     * before the result can fire after it.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            removeAllCallbacks();
            rlReconnecting.setVisibility(View.GONE);
            tvDeviceBottomHint.setVisibility(View.GONE);
        }
    };

    /**
     * The five runnables are fields, so removeCallbacks removes exactly the instances that were
     * posted.
     */
    private void removeAllCallbacks() {
        if (mHandler == null) return;
        mHandler.removeCallbacks(connectTimeOutRunnable);//移除connectTimeOutRunnable定时器
        mHandler.removeCallbacks(operateTimeOutRunnable);//移除超时操作定时器
        mHandler.removeCallbacks(correctingTimeOutRunnable);//移除设置重新获取设备状态
        mHandler.removeCallbacks(correctRunnable);//移除发送获取设备状态
        mHandler.removeCallbacks(dismissRunnable);
    }

    /**
     * Picks the target device out of the LE scan. The 16-bit service UUID list, as a string, must
     * contain the 18f6 marker, and the advertiser address must equal device_no.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            LogUtils.Companion.e(TAG, "-----onLeScan-----");
            if (ScanRecordUtil.parseFromBytes(scanRecord).getUuids16S().toString().contains("18f6")) {
                if (TextUtils.equals(model.device_no, device.getAddress())) {
                    // On a match the scan stops and the scan-phase timeout is cancelled before
                    // connectGatt, then a fresh CONNECT_TIMEOUT covers the GATT phase.
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    removeAllCallbacks();
                    ((MyApp) MyApp.getInstance()).connectGatt(mBluetoothAdapter, model.device_no);
                    mHandler.postDelayed(connectTimeOutRunnable, CONNECT_TIMEOUT);
                }
            }
        }
    };

    /**
     * Every failure path clears isBle; the success path sets it again only when scanAndMatch runs
     * after the location permission is granted.
     */
    public void hasBleRight() {
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            toast("该手机不支持低功耗蓝牙");
            isBle = false;
        } else {
            getBleAdapter();
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                isBle = false;
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The result of this request is not read here; once Bluetooth is on, bleStateOn
                // resumes the chain through getLocationRight.
                startActivityForResult(enableBtIntent, 1);
            } else {
                LogUtils.Companion.e(TAG,"hasBleRight--蓝牙权限已开启");
                getLocationRight();
            }
        }
    }

    /**
     * Location permission is requested before scanning on API 23 and above; a denial shows a toast
     * and marks BLE unavailable.
     */
    private void getLocationRight() {
        if (Build.VERSION.SDK_INT >= 23) {
            Acp.getInstance(getActivity()).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                            .build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            scanAndMatch();
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            toast("拒绝权限将无法搜索到设备~");
                            isBle = false;
                        }
                    });
        } else {
            scanAndMatch();
        }
    }

    /**
     * With a null adapter no scan starts, but the timeout is still armed, so the attempt ends with
     * the failure dialog after CONNECT_TIMEOUT.
     */
    private void scanAndMatch() {
        isBle = true;
        if (mBluetoothAdapter != null)
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        mHandler.postDelayed(connectTimeOutRunnable, CONNECT_TIMEOUT);//设置连接超时时间定时器
    }

    /**
     * Builds the scan-to-connect link over the whole text; its color must match the theme, so it
     * is built in onResume after pattern has been read.
     */
    private SpannableString getClickableSpan() {
        SpannableString spanString = new SpannableString("扫码直连");
        UnderlineSpan us = new UnderlineSpan();
        spanString.setSpan(us, 0, "扫码直连".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                scanningConnection();
            }
        };
        spanString.setSpan(cs, 0, "扫码直连".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int colorResId = R.color.cffbe99;
        if (pattern == 1) {
            colorResId = R.color.c575757;
        } else if (pattern == 3) {
            colorResId = R.color.c7b8393;
        }
        ForegroundColorSpan cs1 = new ForegroundColorSpan(getResources().getColor(colorResId));
        spanString.setSpan(cs1, 0, "扫码直连".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Single settings link, used on the disconnected panel.
     */
    private SpannableString clickableSpanOfSetting() {
        SpannableString spanString = new SpannableString("地锁设置");
        UnderlineSpan us = new UnderlineSpan();
        spanString.setSpan(us, 0, "地锁设置".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jumpToSettingPage();
            }
        };
        spanString.setSpan(cs, 0, "地锁设置".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan cs1 = new ForegroundColorSpan(getResources().getColor(R.color.ce88e01));
        spanString.setSpan(cs1, 0, "地锁设置".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Offsets follow the text: 校准状态 spans 0 to 4, the separator adds 3 characters, so 断开连接 spans 7
     * to 11 and 地锁设置 spans 14 to 18; changing the text requires moving these indexes.
     */
    private SpannableString clickableSpanOfCorrectOrDisconnect() {
        SpannableString spanString = new SpannableString("校准状态 或 断开连接 或 地锁设置");
        UnderlineSpan us = new UnderlineSpan();
        spanString.setSpan(us, 0, "校准状态".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Calibration goes through checkAccessRight with deduction, so a user whose rights
                // were removed gets the lost-control dialog instead of a state read.
                isCorrect = true;
                checkAccessRight(true);
            }
        };
        spanString.setSpan(cs, 0, "校准状态".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan cs1 = new ForegroundColorSpan(getResources().getColor(R.color.ce88e01));
        spanString.setSpan(cs1, 0, "校准状态".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan us2 = new UnderlineSpan();
        spanString.setSpan(us2, 7, 7 + "断开连接".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan cs2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                disconnect();
            }
        };
        spanString.setSpan(cs2, 7, 7 + "断开连接".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan cs3 = new ForegroundColorSpan(getResources().getColor(R.color.ce88e01));
        spanString.setSpan(cs3, 7, 7 + "断开连接".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan us4 = new UnderlineSpan();
        spanString.setSpan(us4, 14, 14 + "地锁设置".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan cs4 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jumpToSettingPage();
            }
        };
        spanString.setSpan(cs4, 14, 14 + "地锁设置".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan cs5 = new ForegroundColorSpan(getResources().getColor(R.color.ce88e01));
        spanString.setSpan(cs5, 14, 14 + "地锁设置".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Same scheme with two links: 断开连接 spans 0 to 4 and, after the 3-character separator, 地锁设置
     * spans 7 to 11.
     */
    private SpannableString clickableSpanOfDisconnect() {
        SpannableString spanString = new SpannableString("断开连接 或 地锁设置");
        UnderlineSpan us2 = new UnderlineSpan();
        spanString.setSpan(us2, 0, 0 + "断开连接".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan cs2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                disconnect();
            }
        };
        spanString.setSpan(cs2, 0, 0 + "断开连接".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan cs3 = new ForegroundColorSpan(getResources().getColor(R.color.ce88e01));
        spanString.setSpan(cs3, 0, 0 + "断开连接".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        UnderlineSpan us4 = new UnderlineSpan();
        spanString.setSpan(us4, 7, 7 + "地锁设置".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan cs4 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jumpToSettingPage();
            }
        };
        spanString.setSpan(cs4, 7, 7 + "地锁设置".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan cs5 = new ForegroundColorSpan(getResources().getColor(R.color.ce88e01));
        spanString.setSpan(cs5, 7, 7 + "地锁设置".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * The visible overlay also blocks onclick; the state read waits 1.5 seconds through
     * correctRunnable.
     */
    private void correct() {
        rlReconnecting.setVisibility(View.VISIBLE);
        tvCorrecting.setVisibility(View.VISIBLE);
        ivReconnecting.setVisibility(View.VISIBLE);
        ivReconnecting.startAnimation(rotate);
        tvCorrecting.setText("校准中");
        mHandler.postDelayed(correctRunnable, 1500);
    }

    /**
     * Drops the link on the user's request; the panel changes at once instead of waiting for the
     * disconnected event.
     */
    private void disconnect() {
        isConnect = false;
        ((MyApp) MyApp.getInstance()).closeConnectGatt();
        initUIOfDisconnect();
    }

    /**
     * The device address is handed over through the app cache key because JumperUtils opens the
     * page without extras.
     */
    private void jumpToSettingPage() {
        MyApp.getACache().put("ground_lock_macaddress", model.device_no);
        JumperUtils.JumpTo(getActivity(), LandWebViewActivity.class);
    }

    /**
     * Draws three green circles, each fading from full to clear while growing to 1.5 times its
     * size over 700 ms and repeating forever. Start delays of 0, 100 and 200 ms make them pulse
     * one after another.
     */
    private void openAnimation() {
        rlAnimation.setVisibility(View.VISIBLE);
        rlAnimation.removeAllViews();
        int width = UiUtil.dip2px(getActivity(), CIRCLE_SIZE);
        final int topMargin = UiUtil.dip2px(getActivity(), CIRCLE_TOP_MARGIN);

        final ImageView iv1 = new ImageView(getActivity());
        iv1.setImageResource(R.drawable.shape_bg_circle__c2abb3b_c42e814);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, width);
        params1.setMargins(0, topMargin, 0, 0);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Each new circle is inserted at index 0, so later circles lie beneath earlier ones.
        rlAnimation.addView(iv1, 0);
        iv1.setLayoutParams(params1);
        ObjectAnimator animator11 = ObjectAnimator.ofFloat(iv1, "alpha", 1f, 0f);
        animator11.setRepeatCount(-1);
        ObjectAnimator animator12 = ObjectAnimator.ofFloat(iv1, "scaleY", 1.0f, 1.5f);
        animator12.setRepeatCount(-1);
        ObjectAnimator animator13 = ObjectAnimator.ofFloat(iv1, "scaleX", 1.0f, 1.5f);
        animator13.setRepeatCount(-1);

        final ImageView iv2 = new ImageView(getActivity());
        iv2.setImageResource(R.drawable.shape_bg_circle__c2abb3b_c42e814);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, width);
        params2.setMargins(0, topMargin, 0, 0);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlAnimation.addView(iv2, 0);
        iv2.setLayoutParams(params2);
        ObjectAnimator animator21 = ObjectAnimator.ofFloat(iv2, "alpha", 1f, 0f);
        animator21.setRepeatCount(-1);
        animator21.setStartDelay(100);
        ObjectAnimator animator22 = ObjectAnimator.ofFloat(iv2, "scaleY", 1.0f, 1.5f);
        animator22.setRepeatCount(-1);
        animator22.setStartDelay(100);
        ObjectAnimator animator23 = ObjectAnimator.ofFloat(iv2, "scaleX", 1.0f, 1.5f);
        animator23.setRepeatCount(-1);
        animator23.setStartDelay(100);

        final ImageView iv3 = new ImageView(getActivity());
        iv3.setImageResource(R.drawable.shape_bg_circle__c2abb3b_c42e814);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(width, width);
        params3.setMargins(0, topMargin, 0, 0);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlAnimation.addView(iv3, 0);
        iv3.setLayoutParams(params3);
        ObjectAnimator animator31 = ObjectAnimator.ofFloat(iv3, "alpha", 1f, 0f);
        animator31.setRepeatCount(-1);
        animator31.setStartDelay(200);
        ObjectAnimator animator32 = ObjectAnimator.ofFloat(iv3, "scaleY", 1.0f, 1.5f);
        animator32.setRepeatCount(-1);
        animator32.setStartDelay(200);
        ObjectAnimator animator33 = ObjectAnimator.ofFloat(iv3, "scaleX", 1.0f, 1.5f);
        animator33.setRepeatCount(-1);
        animator33.setStartDelay(200);
        // Any earlier set is cancelled first so two pulse animations never run together on the
        // same container.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        animatorSet = new AnimatorSet();
        animatorSet.play(animator11).with(animator13).with(animator12).with(animator21).with(animator23)
                .with(animator22).with(animator31).with(animator33).with(animator32);
        animatorSet.setDuration(700);
        animatorSet.start();

        animator11.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
    }

    /**
     * Same pulse as openAnimation with the red circle drawable, shown while a close instruction is
     * pending.
     */
    private void closeAnimation() {
        rlAnimation.setVisibility(View.VISIBLE);
        rlAnimation.removeAllViews();
        int width = UiUtil.dip2px(getActivity(), CIRCLE_SIZE);
        final int topMargin = UiUtil.dip2px(getActivity(), CIRCLE_TOP_MARGIN);

        final ImageView iv1 = new ImageView(getActivity());
        iv1.setImageResource(R.drawable.shape_bg_circle__cf05205_cca0d0d);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, width);
        params1.setMargins(0, topMargin, 0, 0);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlAnimation.addView(iv1, 0);
        iv1.setLayoutParams(params1);
        ObjectAnimator animator11 = ObjectAnimator.ofFloat(iv1, "alpha", 1f, 0f);
        animator11.setRepeatCount(-1);
        ObjectAnimator animator12 = ObjectAnimator.ofFloat(iv1, "scaleY", 1.0f, 1.5f);
        animator12.setRepeatCount(-1);
        ObjectAnimator animator13 = ObjectAnimator.ofFloat(iv1, "scaleX", 1.0f, 1.5f);
        animator13.setRepeatCount(-1);

        final ImageView iv2 = new ImageView(getActivity());
        iv2.setImageResource(R.drawable.shape_bg_circle__cf05205_cca0d0d);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, width);
        params2.setMargins(0, topMargin, 0, 0);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlAnimation.addView(iv2, 0);
        iv2.setLayoutParams(params2);
        ObjectAnimator animator21 = ObjectAnimator.ofFloat(iv2, "alpha", 1f, 0f);
        animator21.setRepeatCount(-1);
        animator21.setStartDelay(100);
        ObjectAnimator animator22 = ObjectAnimator.ofFloat(iv2, "scaleY", 1.0f, 1.5f);
        animator22.setRepeatCount(-1);
        animator22.setStartDelay(100);
        ObjectAnimator animator23 = ObjectAnimator.ofFloat(iv2, "scaleX", 1.0f, 1.5f);
        animator23.setRepeatCount(-1);
        animator23.setStartDelay(100);

        final ImageView iv3 = new ImageView(getActivity());
        iv3.setImageResource(R.drawable.shape_bg_circle__cf05205_cca0d0d);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(width, width);
        params3.setMargins(0, topMargin, 0, 0);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlAnimation.addView(iv3, 0);
        iv3.setLayoutParams(params3);
        ObjectAnimator animator31 = ObjectAnimator.ofFloat(iv3, "alpha", 1f, 0f);
        animator31.setRepeatCount(-1);
        animator31.setStartDelay(200);
        ObjectAnimator animator32 = ObjectAnimator.ofFloat(iv3, "scaleY", 1.0f, 1.5f);
        animator32.setRepeatCount(-1);
        animator32.setStartDelay(200);
        ObjectAnimator animator33 = ObjectAnimator.ofFloat(iv3, "scaleX", 1.0f, 1.5f);
        animator33.setRepeatCount(-1);
        animator33.setStartDelay(200);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        animatorSet = new AnimatorSet();
        animatorSet.play(animator11).with(animator13).with(animator12).with(animator21).with(animator23)
                .with(animator22).with(animator31).with(animator33).with(animator32);
        animatorSet.setDuration(700);
        animatorSet.start();

        animator11.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
    }

    /**
     * Cancels the infinite animators and removes the circles; the null checks allow a call from
     * onDestroy after the views are gone.
     */
    private void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (rlAnimation != null) {
            rlAnimation.removeAllViews();
            rlAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the QR scan page once camera permission is granted on API 23 and above, or at once on
     * older versions.
     */
    private void scanningConnection() {
        if (Build.VERSION.SDK_INT >= 23) {
            Acp.getInstance(getActivity()).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.CAMERA)
                            .build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            jumpTo(ScanParkingLockActivity.class);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            toast("您已禁止权限，需要重新开启~");
                        }
                    });
        } else {
            jumpTo(ScanParkingLockActivity.class);
        }

    }


    @Override
    protected int getLayoutid() {
        return R.layout.fragment_ground_lock;
    }

    /**
     * Every resume reapplies the theme and then reloads the leasing list and the device list,
     * which can start a new connection when no link is open.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.Companion.e(TAG, "onResume--isJumpeToSearchBle:" + isJumpeToSearchBle);
        isShow = true;

        pattern = PreferenceUtil.getInstance().getSurfaceModel();
        if (pattern == 1) {
            mRlParent.setBackground(getResources().getDrawable(R.drawable.shape_bg_c242425_c000002));
            tvScanOrContact.setTextColor(getResources().getColor(R.color.c575757));
            tvBleScan.setBackgroundResource(R.drawable.shape_bg_c006cff_r46);
            tvBleScan.setTextColor(getResources().getColor(R.color.cffffff));
            tvBleScan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_ble_white), null, null, null);
            rlRent.setBackground(getResources().getDrawable(R.drawable.bg_cffffff_tl_tr_r15));
            tvRenting.setBackground(getResources().getDrawable(R.drawable.shape_bg_cf4a400_r30));
            ivParkingWay.setImageResource(R.drawable.ic_parking_way_1);
            tvReload.setTextColor(getResources().getColor(R.color.c0c0c0e));
        } else if (pattern == 3) {
            mRlParent.setBackground(getResources().getDrawable(R.drawable.shape_bg_c2d4e73_c031030));
            tvScanOrContact.setTextColor(getResources().getColor(R.color.c7b8393));
            tvBleScan.setBackgroundResource(R.drawable.shape_bg_c0099ff_r46);
            tvBleScan.setTextColor(getResources().getColor(R.color.cffffff));
            tvBleScan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_ble_white), null, null, null);
            rlRent.setBackground(getResources().getDrawable(R.drawable.bg_cffffff_tl_tr_r15));
            tvRenting.setBackground(getResources().getDrawable(R.drawable.shape_bg_cf4a400_r30));
            ivParkingWay.setImageResource(R.drawable.ic_parking_way_3);
            tvReload.setTextColor(getResources().getColor(R.color.c193053));
        } else {
            mRlParent.setBackground(getResources().getDrawable(R.drawable.shape_bg__cff9c00_cff5600));
            tvScanOrContact.setTextColor(getResources().getColor(R.color.cffbe99));
            tvBleScan.setBackgroundResource(R.drawable.shape_bg_cffffff_r46);
            tvBleScan.setTextColor(getResources().getColor(R.color.ce04c00));
            tvBleScan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_ble_orange), null, null, null);
            rlRent.setBackground(getResources().getDrawable(R.drawable.shape_bg_cfffc00_r15));
            tvRenting.setBackground(getResources().getDrawable(R.drawable.shape_bg_cff5600_r30));
            ivParkingWay.setImageResource(R.drawable.ic_parking_way_2);
            tvReload.setTextColor(getResources().getColor(R.color.ce04c00));
        }
        // Rebuilt after the theme colors are chosen, since getClickableSpan reads pattern for its
        // color.
        tvScanOrContact.setText(getClickableSpan());

        isNetAvailable();

    }

    /**
     * With no network the device and empty panels are hidden behind the reload bar; its reload
     * button calls this method again.
     */
    private void isNetAvailable() {
        NetworkUtils.isConnectedNet(getActivity(), new NetworkUtils.NetCallback() {
            @Override
            public void connect() {
                llNoNet.setVisibility(View.GONE);
                getLeasingListData();//获取租赁列表
                getDeviceUserList();
            }

            @Override
            public void noConnect() {
                toast("网络异常 请检查网络");
                llNoNet.setVisibility(View.VISIBLE);
                rlNoDevice.setVisibility(View.GONE);
                rlHaveDevice.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only forwards to super; the Bluetooth enable request is followed through the ble_state_on
     * event instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isShow = false;
    }

    /**
     * Dismisses a visible dialog and stops the pulse animation when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isShow = false;
        if (mUserDialog != null && mUserDialog.isShowing())
            mUserDialog.dismiss();
        stopAnimation();
    }
}
