/*
 * Extends the library capture screen so that its connect-by-id action, after the parent's
 * handling, opens ConnectDoorLockByIdActivity for manual number entry.
 */
package com.synovex.alock.activity.doorLock;

import com.skateboard.zxinglib.CaptureActivity;

public class ScanActivity extends CaptureActivity {

    @Override
    public void connectLockById() {
        super.connectLockById();
        jumpTo(ConnectDoorLockByIdActivity.class);
    }
}
