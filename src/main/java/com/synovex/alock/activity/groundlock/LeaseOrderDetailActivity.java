/*
 * Shows one parking-lock lease and lets the owner or renter act on it. initData starts two
 * independent server requests: lease settings, and device details. The order request is chained
 * after the device request, so the order view is drawn after the device view and overwrites its
 * labels. Owner and renter are told apart by comparing the cached user id with the order's
 * owner_id. One main-thread Handler drives the countdown, the elapsed-time and the Bluetooth
 * timeout runnables. Event-bus subscribers drop Bluetooth events unless isShow is true, which is
 * set between onResume and onPause.
 */
package com.synovex.alock.activity.groundlock;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.LogUtils;
import com.bj.baselibrary.utils.UiUtil;
import com.synovex.alock.Constans;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.activity.myinfo.MessageActivity;
import com.synovex.alock.bean.GetParkingLockLeaseOrderResponse;
import com.synovex.alock.bean.GetParkingLockLeaseSettingResponseBean;
import com.synovex.alock.bean.GetUserDeviceListResponse;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.bean.PackResponse;
import com.synovex.alock.fragment.GroundLockFragment;
import com.synovex.alock.utils.AESOperatorUtil;
import com.synovex.alock.utils.BleWriteInstructionUtil;
import com.synovex.alock.utils.DateUtil;
import com.synovex.alock.utils.ScanRecordUtil;
import com.synovex.alock.widget.MyScrollView;
import com.synovex.alock.widget.dialog.UserDialog;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Screen for a single lease. The server data feeds three layouts: waiting, leasing and ended. A
 * separate Bluetooth section scans for the lock whose address equals mac_address, connects to it,
 * and writes a random key before handing the device to another screen.
 */
public class LeaseOrderDetailActivity extends BaseActivity {
    private final String TAG = "LeaseOrderDetailActivity";
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.ll_scroll_action_bar)
    LinearLayout llScrollActionBar;
    @BindView(R.id.tv_scroll_title)
    TextView tvScrollTitle;
    @BindView(R.id.ll_lease_waiting)
    LinearLayout llLeaseWaiting;
    @BindView(R.id.ll_leasing)
    LinearLayout llLeasing;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_parking_building)
    TextView tvParkingBuilding;
    @BindView(R.id.tv_parking_no_and_floor)
    TextView tvParkingNoAndFloor;
    @BindView(R.id.tv_parking_address)
    TextView tvParkingAddress;
    @BindView(R.id.tv_lease_time)
    TextView tvLeaseTime;
    @BindView(R.id.tv_lease_end_time)
    TextView tvLeaseEndTime;
    @BindView(R.id.tv_lease_unit_price)
    TextView tvLeaseUnitPrice;
    @BindView(R.id.tv_lease_over_due_unit_price)
    TextView tvLeaseOverDueUnitPrice;

    @BindView(R.id.tv_leasing_order_id)
    TextView tvLeasingOrderId;
    @BindView(R.id.tv_lease_allow_end_time)
    TextView tvLeaseAllowEndTime;
    @BindView(R.id.tv_lease_order_unit_price)
    TextView tvLeaseOrderUnitPrice;
    @BindView(R.id.tv_lease_rest_of_time)
    TextView tvLeaseRestOfTime;
    @BindView(R.id.tv_lease_start_time)
    TextView tvLeaseStartTime;
    @BindView(R.id.tv_lease_total_time)
    TextView tvLeaseTotalTime;
    @BindView(R.id.tv_lease_order_detail)
    TextView tvLeaseOrderDetail;
    @BindView(R.id.ll_lease_order)
    LinearLayout llLeaseOrder;
    @BindView(R.id.ll_leasing_over_due_unit_price)
    LinearLayout llLeasingOverDueUnitPrice;
    @BindView(R.id.ll_leasing_pay_price)
    LinearLayout llLeasingPayPrice;
    @BindView(R.id.tv_leasing_over_due_unit_price)
    TextView tvLeasingOverDueUnitPrice;
    @BindView(R.id.tv_leasing_pay_price)
    TextView tvLeasingPayPrice;
    @BindView(R.id.ll_lease_holder)
    LinearLayout llLeaseHolder;
    @BindView(R.id.view_lease_holder_info)
    View viewLeaseHolderInfo;
    @BindView(R.id.ll_lease_holder_info)
    LinearLayout llLeaseHolderInfo;
    @BindView(R.id.tv_leaseholder)
    TextView tvLeaseholder;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.ll_leased)
    LinearLayout llLeased;
    @BindView(R.id.tv_leased_income)
    TextView tvLeasedIncome;
    @BindView(R.id.tv_leased_order_id)
    TextView tvLeasedOrderId;
    @BindView(R.id.tv_leased_start_time)
    TextView tvLeasedStartTime;
    @BindView(R.id.tv_leased_total_time)
    TextView tvLeasedTotalTime;
    @BindView(R.id.tv_leased_over_due_time)
    TextView tvLeasedOverDueTime;
    @BindView(R.id.tv_leased_unit_price)
    TextView tvLeasedUnitPrice;
    @BindView(R.id.tv_leased_over_due_unit_price)
    TextView tvLeasedOverDueUnitPrice;
    @BindView(R.id.tv_leased_pay_price)
    TextView tvLeasedPayPrice;
    @BindView(R.id.tv_leased_total_price)
    TextView tvLeasedTotalPrice;
    @BindView(R.id.tv_leased_return_price)
    TextView tvLeasedReturnPrice;
    @BindView(R.id.ll_connect)
    LinearLayout llConnect;
    @BindView(R.id.iv_connecting)
    ImageView ivConnecting;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.ll_income)
    LinearLayout llIncome;
    @BindView(R.id.tv_connect_fail)
    TextView tvConnectFail;
    @BindView(R.id.ll_leasing_total_time)
    LinearLayout llLeasingTotalTime;

    /**
     * Device loaded by device number. The Bluetooth handlers also write the generated secrets and
     * the lock's open state onto this object.
     */
    private GroundLockDeviceBean model;
    /**
     * Stays null until the settings request succeeds. Both users (the overdue-rule dialog and the
     * unpaid-order message in leaseClose) check it for null.
     */
    private GetParkingLockLeaseSettingResponseBean.LeaseSettingBean lease_setting;
    /**
     * Stays null until the order request succeeds. setLeaseOrderData reads it, and so do the
     * close, finish and contact actions.
     */
    private GetParkingLockLeaseOrderResponse.LeaseOrderBean lease_order;
    /**
     * mac_address and order_id come from the intent extras. currnetUserId comes from the app cache
     * and is compared as a string with owner_id to decide which role's view to show.
     */
    private String mac_address, order_id, currnetUserId;
    private Handler mHandler;
    /**
     * interval is the number of seconds since the lease started. restOfInterval is the number of
     * seconds left until the allowed end. Each is changed by one every second by its runnable.
     */
    private long interval, restOfInterval;
    /**
     * True only while the screen is in the foreground. Every Bluetooth subscriber except
     * bleStateOff returns early when it is false.
     */
    private boolean isShow;

    private UserDialog mUserDialog = null;
    /**
     * Expanded state of the order-detail section. It starts collapsed and each tap on the detail
     * label flips it.
     */
    private boolean isShowOrderDetail = false;

    @OnClick({R.id.tv_back, R.id.tv_lease_doubt, R.id.tv_leasing_doubt, R.id.tv_contact,
            R.id.tv_lease_order_detail, R.id.tv_finsh_lease, R.id.tv_scroll_title, R.id.tv_close,
            R.id.tv_connect,})
    public void onclick(View view) {
        // Debounce check from the base activity, so that rapid double taps do not send duplicate
        // requests.
        if (isFast()) {
            return;
        }
        // While the connecting overlay is visible, every button is ignored. This keeps the user
        // from leaving or starting another request during a scan or connection.
        if (llConnect.getVisibility() == View.VISIBLE) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_back:
            case R.id.tv_scroll_title:
                back();
                break;
            case R.id.tv_close:
                // An order in status 1 is a running lease, so the owner closes that order. Any
                // other case turns off leasing for the whole device.
                if (lease_order != null && lease_order.status == 1) {
                    // Elapsed time is now minus the start time, in seconds. For example, a lease
                    // started 1800 s ago gives 1800 < 3600, so a confirmation dialog is shown
                    // first. At 4000 s the order closes directly. An empty start time also skips
                    // the dialog.
                    if (!TextUtils.isEmpty(lease_order.lease_star_time)
                            && (System.currentTimeMillis() / 1000 - DateUtil.getStringToDate(lease_order.lease_star_time) < 60 * 60)) {
                        mUserDialog.showDialogOfTwoButton("对方租赁未满1小时，提前主动关闭将不收取租金",
                                "取消", "继续关闭", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        closeLeasingService(String.valueOf(lease_order.order_id));
                                    }
                                });
                    } else {
                        closeLeasingService(String.valueOf(lease_order.order_id));
                    }
                } else {
                    leaseClose();
                }
                break;
            case R.id.tv_connect:
                finish();
                // The current device model goes to whichever subscriber listens on this tag, after
                // this screen has been asked to finish.
                EventBus.getDefault().post(model, "LeaserConnectParkingLockDevice");
                break;
            case R.id.tv_contact:
                String id;
                String name;
                // The owner contacts the renter (user_id, real_name). The renter contacts the
                // owner (owner_id, contacts_name). The two values go to the message screen as
                // bundle extras.
                if (TextUtils.equals(currnetUserId, String.valueOf(lease_order.owner_id))) {
                    id = String.valueOf(lease_order.user_id);
                    name = lease_order.real_name;
                } else {
                    id = String.valueOf(lease_order.owner_id);
                    name = lease_order.contacts_name;
                }
                Bundle bundle = new Bundle();
                bundle.putString("target_user_id", id);
                bundle.putString("target_user_name", name);
                jumpTo(MessageActivity.class, bundle);
                break;
            case R.id.tv_finsh_lease:
                // Renter ends the running lease. The server may refuse while the lock is not
                // locked (see closeLeaseOrder).
                closeLeaseOrder(String.valueOf(lease_order.order_id));
                break;
            case R.id.tv_lease_doubt:
            case R.id.tv_leasing_doubt:
                showDialogOfOverDue();
                break;
            case R.id.tv_lease_order_detail:
                // A single toggle shows or hides three rows together and swaps the arrow icon to
                // match the new state.
                isShowOrderDetail = !isShowOrderDetail;
                Drawable drawable;
                if (isShowOrderDetail) {
                    drawable = getResources().getDrawable(R.drawable.ic_lease_order_up);
                    llLeaseOrder.setVisibility(View.VISIBLE);
                    llLeasingOverDueUnitPrice.setVisibility(View.VISIBLE);
                    llLeasingPayPrice.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.drawable.ic_lease_order_down);
                    llLeaseOrder.setVisibility(View.GONE);
                    llLeasingOverDueUnitPrice.setVisibility(View.GONE);
                    llLeasingPayPrice.setVisibility(View.GONE);
                }
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvLeaseOrderDetail.setCompoundDrawables(null, null, drawable, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected int initLayoutid() {
        return R.layout.activity_lease_detail;
    }

    @Override
    protected void initUI() {
        // The compact action bar appears once the content has scrolled past 119 dp. At a density
        // of 2 that is 238 px, so scrollY 239 shows it and scrollY 238 hides it.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (scrollY > UiUtil.dip2px(LeaseOrderDetailActivity.this, 119)) {
                    llScrollActionBar.setVisibility(View.VISIBLE);
                } else {
                    llScrollActionBar.setVisibility(View.GONE);
                }
            }
        });
        // The spinner animation is loaded here and reused by scanLeDevice each time a scan starts.
        rotate = AnimationUtils.loadAnimation(this, R.anim.anim_loading_white);
        ivConnecting.setAnimation(rotate);
    }

    @Override
    protected void initData() {
        mac_address = getIntent().getStringExtra("mac_address");
        order_id = getIntent().getStringExtra("order_id");
        // Without a device address nothing is loaded, and mHandler and mUserDialog stay null. For
        // this reason back and onDestroy check mHandler before using it.
        if (TextUtils.isEmpty(mac_address)) {
            return;
        }
        currnetUserId = MyApp.getACache().getAsString("user_id");
        // The Handler is created on the main thread, so every runnable it posts updates views
        // safely. It must exist before setLeaseOrderData, which posts the timers.
        mHandler = new Handler();
        mUserDialog = new UserDialog(this);
        // The settings and device requests run in parallel. The order request is issued only from
        // the device callbacks.
        getRentDetail();
        getDeviceDetail();
    }

    private void getRentDetail() {
        post("slock.parking.lock.lease.setting.get", new HttpCallback<GetParkingLockLeaseSettingResponseBean>() {
            @Override
            public void success(GetParkingLockLeaseSettingResponseBean bean) {
                // Each level of the response is checked for null. On any gap the settings stay
                // null, and the dialogs that depend on them are skipped.
                if (bean != null && bean.get_parking_lock_lease_setting_response != null
                        && bean.get_parking_lock_lease_setting_response.lease_setting != null) {
                    lease_setting = bean.get_parking_lock_lease_setting_response.lease_setting;
                }
            }

            @Override
            public void error(String message) {
                LogUtils.Companion.e(TAG, "getRentDetail--error");
            }
        });
    }

    private void getDeviceDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("device_no", mac_address);
        post("slock.parking.lock.device.get", map, new HttpCallback<GetUserDeviceListResponse>() {
            @Override
            public void success(GetUserDeviceListResponse response) {
                if (response != null && response.get_parking_lock_device_response != null
                        && response.get_parking_lock_device_response.parking_lock_device != null) {
                    model = response.get_parking_lock_device_response.parking_lock_device;
                    setDetailData();
                }

                // The order is fetched whether or not the device succeeded. Because of this,
                // setLeaseOrderData always runs after setDetailData and its labels win.
                getLeaseDetaiil();
            }

            @Override
            public void error(@NotNull String message) {
                LogUtils.Companion.e(TAG, message);

                // A failed device request still loads the order, so the order view can appear even
                // without device details.
                getLeaseDetaiil();
            }
        });
    }

    private void getLeaseDetaiil() {
        // When no order id was passed, only the device-based view from setDetailData is shown.
        if (TextUtils.isEmpty(order_id)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        post("slock.parking.lock.lease.order.get", map, new HttpCallback<GetParkingLockLeaseOrderResponse>() {
            @Override
            public void success(GetParkingLockLeaseOrderResponse response) {
                if (response != null && response.get_parking_lock_lease_order_response != null
                        && response.get_parking_lock_lease_order_response.lease_order != null) {
                    lease_order = response.get_parking_lock_lease_order_response.lease_order;
                    setLeaseOrderData();
                }
            }

            @Override
            public void error(String message) {
                LogUtils.Companion.e(TAG, message);
            }
        });
    }

    private void setDetailData() {
        // Only lease_state 0 configures the whole layout. States 1 and 2 change only the title
        // texts and leave the section visibility to the order view. Any other value changes
        // nothing here.
        switch (model.lease_state) {
            case 0:
                tvTitle.setText("等待租赁");
                tvSubTitle.setVisibility(View.GONE);
                llLeaseWaiting.setVisibility(View.VISIBLE);
                llLeasing.setVisibility(View.GONE);
                llLeased.setVisibility(View.GONE);
                tvClose.setVisibility(View.VISIBLE);
                tvClose.setText("关闭租赁服务");
                llLeaseHolder.setVisibility(View.GONE);
                break;
            case 1:
                tvTitle.setText("");
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText("产生租金");
                break;
            case 2:
                tvTitle.setText("租赁结束");
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText("感谢您对智能地锁的支持");
                break;
        }

        tvDeviceName.setText("• " + model.device_name);
        tvParkingBuilding.setText(model.place_name);
        tvParkingNoAndFloor.setText(model.parking_no + "(" + model.parking_floor + ")");
        tvParkingAddress.setText(model.address);
        // The maximum lease time is the lease end time minus now, in seconds. For example, an end
        // time 7200 s ahead gives formatTime2(7200). An empty end time puts 0 in place of the end
        // date.
        long currentTime = System.currentTimeMillis() / 1000;
        String result = DateUtil.formatTime2((int) ((TextUtils.isEmpty(model.lease_end_time) ? 0 :
                DateUtil.getStringToDate(model.lease_end_time)) - currentTime));
        tvLeaseTime.setText("最长" + result);
        tvLeaseEndTime.setText("开放租赁至" + model.lease_end_time);
        // Prices are formatted with the "0.00" pattern and an hourly unit suffix.
        tvLeaseUnitPrice.setText(DateUtil.getObjToString(model.lease_expense, "0.00") + "元/小时");
        tvLeaseOverDueUnitPrice.setText(DateUtil.getObjToString(model.over_time_expense, "0.00") + "元/小时");
    }

    private void setLeaseOrderData() {
        // Status 0 is waiting, 1 is leasing and 2 is ended. Other statuses leave the views as
        // setDetailData left them.
        switch (lease_order.status) {
            case 0:
                tvTitle.setText("等待租赁");
                tvSubTitle.setVisibility(View.GONE);
                llLeaseWaiting.setVisibility(View.VISIBLE);
                llLeasing.setVisibility(View.GONE);
                llLeased.setVisibility(View.GONE);
                llLeasingTotalTime.setVisibility(View.GONE);
                // Only the owner can close the lease service. A renter instead sees the
                // lease-holder block.
                if (TextUtils.equals(currnetUserId, String.valueOf(lease_order.owner_id))) {
                    tvClose.setVisibility(View.VISIBLE);
                    tvClose.setText("关闭租赁服务");
                    llLeaseHolder.setVisibility(View.GONE);
                } else {
                    tvClose.setVisibility(View.GONE);
                    llLeaseHolder.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // The large title and the compact scroll bar title both show the total rent
                // charged so far.
                tvTitle.setText("￥" + DateUtil.getObjToString(lease_order.total_rent_pay, "0.00"));
                tvScrollTitle.setText("￥" + DateUtil.getObjToString(lease_order.total_rent_pay, "0.00") + "（产生租金）");
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText("产生租金");
                llLeaseWaiting.setVisibility(View.GONE);
                llLeasing.setVisibility(View.VISIBLE);
                llLeased.setVisibility(View.GONE);
                llLeaseHolderInfo.setVisibility(View.VISIBLE);
                // The owner sees the renter's name and mobile and a button to contact the renter.
                // The renter sees the owner's contact name and mobile. An empty field becomes an
                // empty string around the slash.
                if (TextUtils.equals(currnetUserId, String.valueOf(lease_order.owner_id))) {
                    tvClose.setVisibility(View.VISIBLE);
                    tvClose.setText("提前关闭租赁订单");
                    llLeaseHolder.setVisibility(View.GONE);
                    tvLeaseholder.setText((TextUtils.isEmpty(lease_order.real_name) ? "" : lease_order.real_name)
                            + "/" + (TextUtils.isEmpty(lease_order.mobile) ? "" : lease_order.mobile));
                    tvContact.setText("联系租客");
                } else {
                    tvClose.setVisibility(View.GONE);
                    llLeaseHolder.setVisibility(View.VISIBLE);
                    tvLeaseholder.setText((TextUtils.isEmpty(lease_order.contacts_name) ? "" : lease_order.contacts_name)
                            + "/" + (TextUtils.isEmpty(lease_order.contacts_mobile) ? "" : lease_order.contacts_mobile));
                    tvContact.setText("联系业主");
                }
                GetParkingLockLeaseOrderResponse.LeaseInfoBean lease_info = lease_order.lease_info;
                tvLeasingOrderId.setText(String.valueOf(lease_order.order_id));
                tvLeaseStartTime.setText(TextUtils.isEmpty(lease_order.lease_star_time) ? "" : lease_order.lease_star_time);
                if (lease_info != null) {
                    tvLeaseAllowEndTime.setText(TextUtils.isEmpty(lease_info.lease_end_time) ? "" : lease_info.lease_end_time);
                    tvLeaseOrderUnitPrice.setText(DateUtil.getObjToString(lease_info.lease_expense, "0.00") + "元/小时");
                    tvLeasingOverDueUnitPrice.setText(DateUtil.getObjToString(lease_info.over_time_expense, "0.00") + "元/小时");
                }
                // Remaining seconds are the allowed end minus now. For example, an end 1800 s
                // ahead gives 1800. Without lease_info or its end time, restOfInterval keeps its
                // previous value, which starts at 0.
                if (lease_info != null && !TextUtils.isEmpty(lease_info.lease_end_time)) {
                    restOfInterval = DateUtil.getStringToDate(lease_info.lease_end_time) - System.currentTimeMillis() / 1000;
                }
                tvLeaseRestOfTime.setText(DateUtil.formatTime2((int) restOfInterval, 2, true));
                // Pending ticks are removed before posting. A later re-render after a close action
                // then runs only one chain instead of two chains that would each subtract a
                // second.
                mHandler.removeCallbacks(permissibleLeaseDurationRunnable);
                mHandler.post(permissibleLeaseDurationRunnable);
                tvLeasingPayPrice.setText(DateUtil.getObjToString(lease_order.deposit, "0.00") + "元");
                llLeasingTotalTime.setVisibility(View.VISIBLE);
                // The elapsed count starts at now minus the lease start time. leaseTimeRunnable
                // then adds one second per tick.
                interval = System.currentTimeMillis() / 1000 - DateUtil.getStringToDate(lease_order.lease_star_time);
                tvLeaseTotalTime.setText(DateUtil.formatTime2((int) interval, 2, true));
                // Same removal as for the countdown, so that repeated renders do not start
                // parallel counters.
                mHandler.removeCallbacks(leaseTimeRunnable);
                mHandler.post(leaseTimeRunnable);
                break;
            case 2:
                tvTitle.setText("租赁结束");
                tvScrollTitle.setText("租赁结束");
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText("感谢您对智能地锁的支持");
                llLeasingTotalTime.setVisibility(View.GONE);
                llLeaseWaiting.setVisibility(View.GONE);
                llLeasing.setVisibility(View.GONE);
                llLeased.setVisibility(View.VISIBLE);
                tvClose.setVisibility(View.GONE);
                llLeaseHolder.setVisibility(View.GONE);
                llLeaseHolderInfo.setVisibility(View.VISIBLE);
                if (TextUtils.equals(currnetUserId, String.valueOf(lease_order.owner_id))) {
                    tvLeaseholder.setText((TextUtils.isEmpty(lease_order.real_name) ? "" : lease_order.real_name)
                            + "/" + (TextUtils.isEmpty(lease_order.mobile) ? "" : lease_order.mobile));
                    tvContact.setText("联系租客");
                    // The income row is shown only to the owner.
                    llIncome.setVisibility(View.VISIBLE);
                } else {
                    tvLeaseholder.setText((TextUtils.isEmpty(lease_order.contacts_name) ? "" : lease_order.contacts_name)
                            + "/" + (TextUtils.isEmpty(lease_order.contacts_mobile) ? "" : lease_order.contacts_mobile));
                    tvContact.setText("联系业主");
                    llIncome.setVisibility(View.GONE);
                }
                tvLeasedOrderId.setText(String.valueOf(lease_order.order_id));
                tvLeasedStartTime.setText(TextUtils.isEmpty(lease_order.lease_star_time) ? "" : lease_order.lease_star_time);
                long leasedTotalTime;
                // The total duration is computed only when both times are present. For example, a
                // start at 09:00 and an end at 11:30 give 9000 s.
                if (!TextUtils.isEmpty(lease_order.lease_end_time) && !TextUtils.isEmpty(lease_order.lease_star_time)) {
                    leasedTotalTime = DateUtil.getStringToDate(lease_order.lease_end_time) - DateUtil.getStringToDate(lease_order.lease_star_time);
                    tvLeasedTotalTime.setText(DateUtil.formatTime2((int) leasedTotalTime, 2, true));
                }
                GetParkingLockLeaseOrderResponse.LeaseInfoBean lease_info2 = lease_order.lease_info;
                if (!TextUtils.isEmpty(lease_order.lease_end_time) && lease_info2 != null && !TextUtils.isEmpty(lease_info2.lease_end_time)) {
                    // Overtime is the actual end minus the allowed end. For example, 11:30 against
                    // 11:00 gives 1800 s. An early end such as 10:45 gives -900, which is shown as
                    // zeros.
                    leasedTotalTime = DateUtil.getStringToDate(lease_order.lease_end_time) - DateUtil.getStringToDate(lease_info2.lease_end_time);
                    tvLeasedOverDueTime.setText("其中超时时长" + (leasedTotalTime > 0 ? DateUtil.formatTime2((int) leasedTotalTime, 2, true) : "00:00:00"));
                }
                if (lease_info2 != null) {
                    tvLeasedUnitPrice.setText(DateUtil.getObjToString(lease_info2.lease_expense, "0.00") + "元/小时");
                    tvLeasedOverDueUnitPrice.setText(DateUtil.getObjToString(lease_info2.over_time_expense, "0.00") + "元/小时");
                }
                tvLeasedPayPrice.setText(DateUtil.getObjToString(lease_order.deposit, "0.00") + "元");
                tvLeasedTotalPrice.setText(DateUtil.getObjToString(lease_order.total_rent_pay, "0.00") + "元");
                tvLeasedReturnPrice.setText(DateUtil.getObjToString(lease_order.return_deposit, "0.00") + "元");
                tvLeasedIncome.setText(DateUtil.getObjToString(lease_order.owner_income, "0.00") + "元");
                break;
        }
    }

    /**
     * 关闭租赁服务
     */
    private void leaseClose() {
        // Asks the server to switch leasing off for this device.
        Map<String, String> map = new HashMap<>();
        map.put("device_no", mac_address);
        map.put("is_open_lease", "false");
        post("slock.parking.lock.lease.set", map, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                //判断租赁订单是否存在
                if (response != null && response.getError_response() != null
                        && !TextUtils.isEmpty(response.getError_response().getSub_code())) {
                    switch (response.getError_response().getSub_code()) {
                        case "isv.There is an unpaid lease order that cannot be closed":
                            if (lease_setting != null) {
                                // The unpaid-order case needs lease_setting for its
                                // close_order_time. If the settings request has not succeeded,
                                // only a failure toast is shown.
                                mUserDialog.showDialogOfOneButton("客户已下租赁订单，" + DateUtil.formatTime3(lease_setting.close_order_time)
                                        + "内未支付，您可关闭租赁服务", "好的");
                            } else {
                                toast("关闭失败");
                            }
                            break;
                        case "isv.The lease order exists and cannot be closed":
                            mUserDialog.showDialogOfOneButton("您的设备正在出租，无法关闭租赁服务，但您可提前结束本订单", "好的");
                            break;
                        default:
                            break;
                    }
                    return;
                }

                // A result greater than 0 means success. The screen finishes and false is
                // broadcast on the open-lease tag so that listeners can update. Anything else is
                // reported as a failure.
                if (response != null && response.getSet_parking_lock_lease_response() != null
                        && response.getSet_parking_lock_lease_response().getResult() > 0) {
                    toast("关闭成功");
                    finish();
                    EventBus.getDefault().post(false, "ground_lock_open_lease");
                } else {
                    toast("关闭失败");
                }
            }

            @Override
            public void error(String message) {
                LogUtils.Companion.e(TAG, "leaseClose--error");
                toast("关闭失败");
            }
        });
    }

    /**
     * 结束当前租赁
     */
    private void closeLeaseOrder(String order_id) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        post("slock.parking.lock.lease.over.order.set", map, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                // Only the "not locked" sub_code produces a dialog. Other error sub_codes return
                // silently.
                if (response != null && response.getError_response() != null
                        && !TextUtils.isEmpty(response.getError_response().getSub_code())) {
                    switch (response.getError_response().getSub_code()) {
                        case "isv.The order cannot be closed without a lock":
                            mUserDialog.showDialogOfOneButton("结束租赁前，请先将智能地锁上锁，若您已开车离开，可与业主取得联系", "好的");
                            break;
                        default:
                            break;
                    }
                    return;
                }

                // number_result arrives as text and is parsed. A positive value means the order
                // was ended. Non-numeric text would make parseInt throw.
                if (response != null && response.getNumber_result_response() != null
                        && !TextUtils.isEmpty(response.getNumber_result_response().getNumber_result())
                        && Integer.parseInt(response.getNumber_result_response().getNumber_result()) > 0) {
                    // The timers stop before the order is fetched again. The refetch draws the new
                    // status, and refreshOrder tells other listeners to reload.
                    mHandler.removeCallbacks(leaseTimeRunnable);
                    mHandler.removeCallbacks(permissibleLeaseDurationRunnable);
                    getLeaseDetaiil();
                    EventBus.getDefault().post(true, "refreshOrder");

                } else {
                    toast("结束租赁失败，请重试");
                }
            }

            @Override
            public void error(String message) {
                LogUtils.Companion.e(TAG, "closeLeaseOrder--error");
                toast("结束租赁失败，请重试");
            }
        });
    }

    /**
     * 业主提前关闭租赁订单
     */
    private void closeLeasingService(String order_id) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        post("slock.parking.lock.lease.close.order.set", map, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                // This call does not check for error_response. Any reply without a positive
                // number_result shows the failure toast.
                if (response != null && response.getNumber_result_response() != null
                        && !TextUtils.isEmpty(response.getNumber_result_response().getNumber_result())
                        && Integer.parseInt(response.getNumber_result_response().getNumber_result()) > 0) {
                    mHandler.removeCallbacks(leaseTimeRunnable);
                    mHandler.removeCallbacks(permissibleLeaseDurationRunnable);
                    // Closes the confirmation dialog opened from the close button before the view
                    // is redrawn.
                    if (mUserDialog != null && mUserDialog.isShowing()) {
                        mUserDialog.dismiss();
                    }
                    getLeaseDetaiil();
                    EventBus.getDefault().post(true, "refreshOrder");
                } else {
                    toast("关闭失败，请重试");
                }
            }

            @Override
            public void error(String message) {
                LogUtils.Companion.e(TAG, "closeLeaseOrder--error");
                toast("关闭失败，请重试");
            }
        });
    }

    /**
     * 超时罚金规则说明
     */
    private void showDialogOfOverDue() {
        // Nothing is shown until the lease settings have loaded.
        if (lease_setting == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // With overdue_fee_type 1 the extra hourly charge is a fixed amount of overdue_fee yuan.
        // Otherwise it is a multiple, overdue_fee / 100.0; for example 150 gives 1.5. max_deposit
        // is inserted twice, as the cap and as the bound within which the deposit rule applies.
        stringBuilder.append("• 业主设置本次租赁开放的截止时间；\n\n•" +
                " 租客在租赁截止时间后，仍继续租赁，每小时将额外收取")
                .append(lease_setting.overdue_fee_type == 1 ? (DateUtil.getObjToString(lease_setting.overdue_fee, "0") + "元")
                        : (DateUtil.getObjToString(lease_setting.overdue_fee / 100.0, "0") + "倍"))
                .append("业主设置的租金；\n\n" +
                        "• 租客单次租赁最多缴纳")
                .append(DateUtil.getObjToString(lease_setting.max_deposit, "0"))
                .append("元押金，")
                .append(DateUtil.getObjToString(lease_setting.max_deposit, "0"))
                .append("元以内，按一定规则缴纳押金；\n\n" +
                        "• 租金将从押金中进行结算。");
        mUserDialog.showDialogOfHint("超时罚金规则", stringBuilder.toString());
    }

    /**--------------------地锁部分-----------------*/
    private Animation rotate;
    protected BluetoothAdapter mBluetoothAdapter;
    private boolean isConnectBleDevice;
    /**
     * One 30 000 ms limit is used both for the scan and for the connection attempt.
     */
    private static final long TIMEOUT = 30 * 1000;

    /**
     * The adapter is taken from the system BluetoothManager. If the manager is null the adapter
     * stays null, and isBleEnable goes down its dialog branch.
     */
    private void connectParkingLock() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        isBleEnable();
    }

    /**
     * 判断蓝牙是否可用
     */
    private void isBleEnable() {
        // When the adapter is missing or enable() returns false, the user chooses: cancel finishes
        // the screen, and open launches the system request with code 1, which onActivityResult
        // handles.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.enable()) {
            mUserDialog.showDialogOfTwoButton("蓝牙已关闭，请点击【打开】开启蓝牙",
                    "取消", "打开", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isConnectBleDevice = false;
                            if (mUserDialog != null && mUserDialog.isShowing()) {
                                mUserDialog.dismiss();
                            }
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mUserDialog != null && mUserDialog.isShowing()) {
                                mUserDialog.dismiss();
                            }
                            //引导用户打开蓝牙
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, 1);
                        }
                    });
        } else {
            searchBleDevice();
        }
    }

    public void searchBleDevice() {
        // From API 23 the location permissions are requested at runtime before scanning. A denial
        // only clears the connect flag and no scan starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0才用动态权限
            Acp.getInstance(this).request(new AcpOptions.Builder()
                    .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .build(), new AcpListener() {
                @Override
                public void onGranted() {
                    scanLeDevice();
                }

                @Override
                public void onDenied(List<String> permissions) {
                    isConnectBleDevice = false;
                }
            });
        } else {
            scanLeDevice();
        }
    }

    private void scanLeDevice() {
        // The overlay shown here blocks every click in onclick. If filter does not find the device
        // within TIMEOUT, stopLeScanRunnable reports failure.
        llConnect.setVisibility(View.VISIBLE);
        tvConnectFail.setVisibility(View.GONE);
        ivConnecting.setVisibility(View.VISIBLE);
        ivConnecting.startAnimation(rotate);
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        mHandler.postDelayed(stopLeScanRunnable, TIMEOUT);
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback =
        new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
                // Scan callbacks may arrive off the main thread. filter is always run on the main
                // thread because it touches views and posts to the Handler.
                final ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(scanRecord);
                if (Looper.myLooper() == Looper.getMainLooper())
                    filter(device, scanRecordUtil.getUuids16S().toString());
                else runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filter(device, scanRecordUtil.getUuids16S().toString());
                    }
                });
            }
        };


    private void filter(BluetoothDevice device, String list) {
        // A device matches only if its 16-bit service UUID list, as text, contains "18f6" and its
        // address equals mac_address exactly. Any other device is ignored and scanning continues.
        if (list.contains("18f6") && TextUtils.equals(device.getAddress(), mac_address)) {
            LogUtils.Companion.e(TAG, "搜索到设备并匹配成功：" + device.getAddress());
            // The scan and its timeout stop first. The connection then starts with a fresh 30 s
            // timeout, which gattConnected cancels.
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mHandler.removeCallbacks(stopLeScanRunnable);
            ((MyApp) MyApp.getInstance()).connectGatt(mBluetoothAdapter, mac_address);
            mHandler.postDelayed(connectTimeOutRunnable, TIMEOUT);
        }
    }

    /**
     * Shared failure path for scan timeout, connect or key timeout, and a refused Bluetooth
     * request. It stops all pending work, shows the failure text, and hides the overlay after 1 s.
     */
    private void connectFail() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        mHandler.removeCallbacks(stopLeScanRunnable);
        mHandler.removeCallbacks(connectTimeOutRunnable);
        llConnect.setVisibility(View.VISIBLE);
        ivConnecting.setVisibility(View.GONE);
        ivConnecting.clearAnimation();
        tvConnectFail.setVisibility(View.VISIBLE);
        mHandler.postDelayed(dismissRunnable, 1000);
        isConnectBleDevice = false;
    }

    @Subscriber(tag = "ACTION_GATT_CONNECTED")
    public void gattConnected(final String message) {
        // Events on this tag are ignored while the screen is not in the foreground.
        if (!isShow) return;
        LogUtils.Companion.e(TAG, message);
        mHandler.removeCallbacks(connectTimeOutRunnable);
        // Each secret is drawn from 0 to 127, because nextInt(0x80) excludes 128. The secrets are
        // stored on the model so they travel with it when it is posted on.
        SecureRandom secureRandom = new SecureRandom();
        int secret1 = secureRandom.nextInt(0X80);
        int secret2 = secureRandom.nextInt(0X80);
        int secret3 = secureRandom.nextInt(0X80);
        int secret4 = secureRandom.nextInt(0X80);

        model.deviceSercet1 = secret1;
        model.deviceSercet2 = secret2;
        model.deviceSercet3 = secret3;
        model.deviceSercet4 = secret4;

        final byte[] instruction = BleWriteInstructionUtil.instruction(
                model.deviceSercet1,
                model.deviceSercet2,
                model.deviceSercet3,
                model.deviceSercet4, 0);
        AESOperatorUtil.encrypt(instruction);

        // The key instruction is written 700 ms after connecting, then a 7 s timeout is set. If
        // ground_lock_sercet does not arrive in time, the connection is closed and failure is
        // shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean writeBytes = ((MyApp) MyApp.getInstance()).writeBytes(instruction);
                LogUtils.Companion.e(TAG, message+ "--设置密钥："+writeBytes);
                mHandler.postDelayed(connectTimeOutRunnable, 7000);
            }
        }, 700);
    }

    /**
     * Counts down once per second until it reaches zero and then stops. For example, 3 shows 2, 1
     * and 0, and the next tick shows zeros and does not reschedule.
     */
    Runnable permissibleLeaseDurationRunnable = new Runnable() {
        @Override
        public void run() {
            if (restOfInterval <= 0) {
                tvLeaseRestOfTime.setText("00:00:00");
                mHandler.removeCallbacks(permissibleLeaseDurationRunnable);
                return;
            }
            restOfInterval--;
            tvLeaseRestOfTime.setText(DateUtil.formatTime2((int) restOfInterval, 2, true));
            mHandler.postDelayed(permissibleLeaseDurationRunnable, 1000);
        }
    };
    /**
     * Counts up with no upper limit. Only the close actions, back and onDestroy stop it.
     */
    Runnable leaseTimeRunnable = new Runnable() {
        @Override
        public void run() {
            interval++;
            tvLeaseTotalTime.setText(DateUtil.formatTime2((int) interval, 2, true));
            mHandler.postDelayed(leaseTimeRunnable, 1000);
        }
    };

    Runnable stopLeScanRunnable = new Runnable() {
        @Override
        public void run() {
            // Scan time ran out without a matching device.
            connectFail();
        }
    };

    Runnable connectTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            //连接或设置密钥超时
            ((MyApp) MyApp.getInstance()).closeConnectGatt();
            connectFail();
        }
    };

    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the overlay again after the failure message has been visible for its delay.
            mHandler.removeCallbacks(dismissRunnable);
            llConnect.setVisibility(View.GONE);
        }
    };

    @Subscriber(tag = "ground_lock_sercet")
    public void groundLockSercet(boolean flag) {
        if (!isShow) return;
        llConnect.setVisibility(View.GONE);
        ivConnecting.clearAnimation();

        // The adapter is handed to the fragment through a static setter. The screen finishes and
        // the model, now with its secrets, goes to the home-page lock handler. The connect timeout
        // that is still pending is removed in onDestroy.
        GroundLockFragment.setBluetoothAdapter(mBluetoothAdapter);
        finish();
        EventBus.getDefault().post(model, "home_page_ground_lock_operate");
    }

    @Subscriber(tag = "ground_lock_state")
    public void lockState(int lockState) {
        if (!isShow) return;
        // Only the closed and open states change model.is_open. Any other value is ignored.
        switch (lockState) {
            case Constans.BleStateTag.STATE_CLOSED:
                model.is_open = false;
                break;
            case Constans.BleStateTag.STATE_OPEN:
                model.is_open = true;
                break;
            default:
                break;
        }
    }

    /**
     * 连接断开
     */
    @Subscriber(tag = "ACTION_GATT_DISCONNECTED")
    public void disconnect(String s) {
        if (!isShow) return;
        // A dropped link is reconnected to the same address only while a connection attempt is
        // marked active.
        if (isConnectBleDevice) {
            LogUtils.Companion.e(TAG, s);
            ((MyApp) MyApp.getInstance()).connectGatt(mBluetoothAdapter, mac_address);
        }
    }

    // 监听系统蓝牙打开
    @Subscriber(tag = "ble_state_on")
    public void bleStateOn(String status) {
        // When Bluetooth turns on, scanning resumes only if a connection attempt was in progress.
        if (!isConnectBleDevice) return;
        LogUtils.Companion.e(TAG, status);
        searchBleDevice();
    }

    // 监听系统蓝牙关闭
    @Subscriber(tag = "ble_state_off")
    public void bleStateOff(String status) {
        LogUtils.Companion.e(TAG, status + "--" +isConnectBleDevice);
        // When Bluetooth turns off during an attempt, the attempt is cancelled, the overlay is
        // hidden, and the scan and every pending timeout are removed.
        if (!isConnectBleDevice) return;
        isConnectBleDevice = false;
        llConnect.setVisibility(View.GONE);
        toast("蓝牙已断开，请开启后使用");
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        mHandler.removeCallbacks(stopLeScanRunnable);
        mHandler.removeCallbacks(connectTimeOutRunnable);
        mHandler.removeCallbacks(dismissRunnable);
    }

    /**
     * 监听app切换到前台
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Lets the Bluetooth subscribers act again once the screen is in front.
        isShow = true;
    }

    /**
     * 监听app进入后台
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Set here as well as in onStop, so events stop as soon as the screen is partly covered.
        isShow = false;
    }

    /**
     * 监听app进入后台
     */
    @Override
    protected void onStop() {
        super.onStop();
        isShow = false;
    }

    /**
     * 关闭界面
     */
    private void back() {
        // Stops the scan and removes all five runnables before finishing, so that no callback
        // touches the views after the screen closes.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(stopLeScanRunnable);
            mHandler.removeCallbacks(connectTimeOutRunnable);
            mHandler.removeCallbacks(leaseTimeRunnable);
            mHandler.removeCallbacks(permissibleLeaseDurationRunnable);
            mHandler.removeCallbacks(dismissRunnable);
        }
        finish();
    }

    /**
     * 监听系统返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through back(), so the same cleanup runs. Returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 蓝牙操作监听系统蓝牙开关请求回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the intent started in isBleEnable. A cancel is treated as a
        // connect failure, OK starts the search, and other result codes do nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                connectFail();
            }
            if(resultCode == RESULT_OK){
                searchBleDevice();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mHandler is null when initData returned early because no address was passed. Otherwise
        // every runnable is removed so none runs after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacks(permissibleLeaseDurationRunnable);
            mHandler.removeCallbacks(leaseTimeRunnable);
            mHandler.removeCallbacks(connectTimeOutRunnable);
            mHandler.removeCallbacks(stopLeScanRunnable);
            mHandler.removeCallbacks(dismissRunnable);
        }
        isShow = false;
    }
}
