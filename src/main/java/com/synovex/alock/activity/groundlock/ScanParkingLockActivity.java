package com.synovex.alock.activity.groundlock;

import android.text.TextUtils;

import com.bj.baselibrary.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.skateboard.zxinglib.CaptureActivity;
import com.synovex.alock.bean.ScanResultBean;

/**
 * Scans a parking lock's code, a JSON text such as {"type":"parkinglock","device_no":"AA:BB:CC:DD:EE:01"}
 * (device_no is the lock's Bluetooth address), and opens that lock like a tap in
 * SearchGroundBlockDeviceActivity. The code is handled here, not posted as the door locks'
 * "scanResult".
 */
public class ScanParkingLockActivity extends CaptureActivity {

    @Override
    public void handleDecode(String text) {
        // Stays null when the text is not JSON; that case and a missing device_no both end in the
        // toast below.
        ScanResultBean result = null;
        try {
            result = new Gson().fromJson(text, ScanResultBean.class);
        } catch (JsonParseException e) {
            // not a lock's code
        }
        // Only door-lock codes are turned away by type; any other or missing type that has a
        // device_no goes on.
        if (result == null || TextUtils.isEmpty(result.device_no) || "doorlock".equals(result.type)) {
            ToastUtils.INSTANCE.show(this, "无法识别的条码或二维码，请重新扫描");
            finish();
            return;
        }
        // This activity stays open until openGroundLock finishes it after the lookup.
        SearchGroundBlockDeviceActivity.openGroundLock(this, result.device_no, false);
    }
}
