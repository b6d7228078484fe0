package com.synovex.alock.activity.groundlock;

import android.text.TextUtils;

import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.http.HttpRequest;
import com.bj.baselibrary.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.skateboard.zxinglib.CaptureActivity;
import com.synovex.alock.bean.GetUserDeviceListResponse;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.bean.ScanResultBean;

/**
 * Scans a parking lock's code, a JSON text such as {"type":"parkinglock","device_no":"AA:BB:CC:DD:EE:01"}
 * (device_no is the lock's Bluetooth address), and opens that lock like a tap in
 * SearchGroundBlockDeviceActivity: a lock in the user's device list opens as a member's. The code
 * is handled here, not posted as the door locks' "scanResult".
 */
public class ScanParkingLockActivity extends CaptureActivity {

    @Override
    public void handleDecode(String text) {
        ScanResultBean result = null;
        try {
            result = new Gson().fromJson(text, ScanResultBean.class);
        } catch (JsonParseException e) {
            // not a lock's code
        }
        if (result == null || TextUtils.isEmpty(result.device_no) || "doorlock".equals(result.type)) {
            ToastUtils.INSTANCE.show(this, "无法识别的条码或二维码，请重新扫描");
            finish();
            return;
        }
        final String deviceNo = result.device_no;
        HttpRequest.INSTANCE.post("slock.parking.lock.user.device.list.get", null, new HttpCallback<GetUserDeviceListResponse>() {
            @Override
            public void success(GetUserDeviceListResponse response) {
                boolean member = false;
                if (response != null && response.get_user_device_list_response != null
                        && response.get_user_device_list_response.user_device_list != null
                        && response.get_user_device_list_response.user_device_list.user_device != null) {
                    for (GroundLockDeviceBean mine : response.get_user_device_list_response.user_device_list.user_device) {
                        member |= TextUtils.equals(mine.device_no, deviceNo);
                    }
                }
                SearchGroundBlockDeviceActivity.openGroundLock(ScanParkingLockActivity.this, deviceNo, member);
            }

            @Override
            public void error(String message) {
                ToastUtils.INSTANCE.show(ScanParkingLockActivity.this, message);
                finish();
            }
        });
    }
}
