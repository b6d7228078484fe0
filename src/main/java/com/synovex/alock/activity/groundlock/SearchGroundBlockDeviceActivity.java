/*
 * Builds the list of nearby locks by running a timed Bluetooth LE scan while the user's own device
 * list is fetched from the server. Scan hits are moved to the UI thread, filtered by service,
 * deduplicated by address and marked against myDevices. Either the server reply or a scan hit can
 * come first, so marking runs both when a lock is added and when the list arrives. The scanning
 * flag, handler and scanTimeOut runnable tie start, timeout and stop together, and a
 * "connectGroundLock" event stops the scan and passes the lock to openGroundLock, which finishes
 * the screen once the server answers.
 */
package com.synovex.alock.activity.groundlock;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.http.HttpRequest;
import com.bj.baselibrary.utils.EasyUtil;
import com.bj.baselibrary.utils.ToastUtils;
import com.synovex.alock.Constans;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.adapter.GroundClockDevicesAdapter;
import com.synovex.alock.bean.GetUserDeviceListResponse;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.utils.ScanRecordUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ground locks advertising service 18f6 nearby during a 10 s Bluetooth LE scan; the
 * user's own (or member) locks carry the "mine" icon and their names. Tapping one opens it through
 * openGroundLock. Tapping the hint scans again.
 */
public class SearchGroundBlockDeviceActivity extends BleBaseActivity {

    /**
     * Scan length in milliseconds: after 10000 ms, that is 10 s, scanTimeOut stops the scan.
     */
    private static final long SCAN_TIME = 10000;

    /**
     * Shared with the adapter, so it is only changed in place; each entry holds just device_no
     * plus whatever markMine copies in.
     */
    private final List<GroundLockDeviceBean> devices = new ArrayList<>();
    /**
     * The server's list of the user's locks; it stays empty until getMyDevices succeeds, so locks
     * found earlier are marked when the list arrives.
     */
    private final List<GroundLockDeviceBean> myDevices = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so scanTimeOut runs there too.
     */
    private final Handler handler = new Handler();
    private GroundClockDevicesAdapter adapter;
    private BluetoothAdapter bluetoothAdapter;
    private TextView tvHint;
    /**
     * True only between a startScan that reached the adapter and the next stopScan; it blocks a
     * second scan from the hint, drops late hits in addDevice and decides whether stopLeScan is
     * called.
     */
    private boolean scanning;

    @Override
    protected int initLayoutid() {
        return R.layout.activity_search_ground_lock;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText("搜索地锁");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvHint = findViewById(R.id.tv_hint);
        tvHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!scanning) {
                    startScan();
                }
            }
        });
        RecyclerView rvDevices = findViewById(R.id.rv_devices);
        rvDevices.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroundClockDevicesAdapter(this, devices);
        rvDevices.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Without a BluetoothManager, bluetoothAdapter stays null and startScan only shows the
        // open-Bluetooth hint.
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            bluetoothAdapter = manager.getAdapter();
        }
        getMyDevices();
        startScan();
    }

    private void getMyDevices() {
        post("slock.parking.lock.user.device.list.get", new HttpCallback<GetUserDeviceListResponse>() {
            @Override
            public void success(GetUserDeviceListResponse response) {
                // A reply missing any level of the list is ignored and leaves myDevices as it was.
                if (response == null || response.get_user_device_list_response == null
                        || response.get_user_device_list_response.user_device_list == null
                        || response.get_user_device_list_response.user_device_list.user_device == null) {
                    return;
                }
                myDevices.clear();
                myDevices.addAll(response.get_user_device_list_response.user_device_list.user_device);
                // Re-marks locks the scan found before this reply arrived; markMine only sets the
                // flag and name and never clears them.
                for (GroundLockDeviceBean device : devices) {
                    markMine(device);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String message) {
                toast(message);
            }
        });
    }

    private void startScan() {
        // With no adapter or with Bluetooth off, scanning stays false, so a tap on the hint can
        // try again once Bluetooth is on.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            tvHint.setText("请打开蓝牙后点击重试");
            return;
        }
        scanning = true;
        tvHint.setText("正在搜索附近的地锁…");
        bluetoothAdapter.startLeScan(scanCallback);
        // The timeout is posted only after the scan has started; stopScan removes it.
        handler.postDelayed(scanTimeOut, SCAN_TIME);
    }

    private void stopScan() {
        // Removing the pending timeout first keeps an earlier stop, from a lock tap or onDestroy,
        // from later running scanTimeOut and rewriting the hint.
        handler.removeCallbacks(scanTimeOut);
        // stopScan also runs when no scan is active, for example on destroy after the timeout, so
        // stopLeScan is skipped then.
        if (scanning && bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
        scanning = false;
    }

    private final Runnable scanTimeOut = new Runnable() {
        @Override
        public void run() {
            stopScan();
            tvHint.setText(devices.isEmpty() ? "附近没有发现地锁，点击重新搜索" : "点击地锁进行连接，点击此处重新搜索");
        }
    };

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
            // LE scan callbacks can arrive off the main thread, while devices and adapter are only
            // touched on it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addDevice(device.getAddress(), scanRecord);
                }
            });
        }
    };

    private void addDevice(String address, byte[] scanRecord) {
        ScanRecordUtil record = ScanRecordUtil.parseFromBytes(scanRecord);
        // Hits queued before stopScan are dropped by the scanning check; the service test is a
        // substring match on the text form of the record's 16-bit UUID list.
        if (!scanning || record == null || !String.valueOf(record.getUuids16S()).contains(Constans.GROUND_LOCK_CHARACTERISTIC_VALUE)) {
            return;
        }
        // A lock advertises again and again, so an address already listed returns here and each
        // lock appears once.
        for (GroundLockDeviceBean device : devices) {
            if (TextUtils.equals(device.device_no, address)) {
                return;
            }
        }
        GroundLockDeviceBean device = new GroundLockDeviceBean();
        device.device_no = address;
        markMine(device);
        devices.add(device);
        adapter.notifyDataSetChanged();
    }

    private void markMine(GroundLockDeviceBean device) {
        // Copies the server's name and sets isNotOther for a match on device_no; with no match the
        // bean keeps its defaults.
        for (GroundLockDeviceBean mine : myDevices) {
            if (TextUtils.equals(mine.device_no, device.device_no)) {
                device.isNotOther = true;
                device.device_name = mine.device_name;
            }
        }
    }

    @Subscriber(tag = "connectGroundLock")
    public void connectGroundLock(GroundLockDeviceBean device) {
        if (isFast()) {
            return;
        }
        // The scan is stopped before the server lookup, since this screen stays open until
        // openGroundLock's reply finishes it.
        stopScan();
        openGroundLock(this, device.device_no, device.isNotOther);
    }

    @Override
    protected void onDestroy() {
        // Stops the scan and drops the pending timeout so neither outlives the screen.
        stopScan();
        super.onDestroy();
    }

    /**
     * Looks the lock up on the server and opens what fits, then closes activity (also on failure,
     * after a toast): no owner yet → AddGroundLockOwnerActivity; the user's own lock without a
     * name → InitGroundLockActivity; the user's own lock, or isNotOther (a member) → the home page
     * switches to it and connects ("LeaserConnectParkingLockDevice"); someone else's →
     * GetTheRightOfGroundLockActivity. The screens get the lock as "GroundLockDeviceInfo".
     */
    public static void openGroundLock(final Activity activity, String deviceNo, final boolean isNotOther) {
        // The parking_lock_device reply is read through the same GetUserDeviceListResponse type as
        // the user's device list.
        HttpRequest.INSTANCE.post("slock.parking.lock.device.get", EasyUtil.getParamsMap("device_no", deviceNo),
                new HttpCallback<GetUserDeviceListResponse>() {
                    @Override
                    public void success(GetUserDeviceListResponse response) {
                        if (response == null || response.get_parking_lock_device_response == null
                                || response.get_parking_lock_device_response.parking_lock_device == null) {
                            ToastUtils.INSTANCE.show(activity, "未找到该地锁");
                            activity.finish();
                            return;
                        }
                        GroundLockDeviceBean device = response.get_parking_lock_device_response.parking_lock_device;
                        // The caller's member flag is copied onto the server's bean, so the next
                        // screen or the event subscriber receives it with the lock.
                        device.isNotOther = isNotOther;
                        String owner = device.owner_user_id;
                        // Compares the owner with the user_id cached in the app's ACache; an empty
                        // owner never counts as the user's.
                        boolean mine = !TextUtils.isEmpty(owner) && TextUtils.equals(owner, MyApp.getACache().getAsString("user_id"));
                        Class<?> next;
                        // The no-owner test comes first: a lock with owner "0" opens
                        // AddGroundLockOwnerActivity even when isNotOther is true.
                        if (TextUtils.isEmpty(owner) || "0".equals(owner)) {
                            next = AddGroundLockOwnerActivity.class;
                        } else if (mine && TextUtils.isEmpty(device.device_name)) {
                            next = InitGroundLockActivity.class;
                        } else if (mine || isNotOther) {
                            // No new screen opens here; the bean goes to whichever subscriber
                            // listens on this tag, and this activity closes.
                            EventBus.getDefault().post(device, "LeaserConnectParkingLockDevice");
                            activity.finish();
                            return;
                        } else {
                            next = GetTheRightOfGroundLockActivity.class;
                        }
                        // putExtra accepts the bean only as a Serializable or Parcelable, so
                        // GroundLockDeviceBean has to remain one of those.
                        activity.startActivity(new Intent(activity, next).putExtra("GroundLockDeviceInfo", device));
                        activity.finish();
                    }

                    @Override
                    public void error(String message) {
                        ToastUtils.INSTANCE.show(activity, message);
                        activity.finish();
                    }
                });
    }
}
