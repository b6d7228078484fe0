/*
 * Runnable that reports a crop failure: it stores errorCode under the key "ec" and sends the map
 * as event 8003 to the tracker registered under CropSession's class name, or does nothing when
 * none is registered.
 */
package com.aliyun.crop;

import com.aliyun.track.upload.LogTracker;
import com.aliyun.track.upload.TrackerRegistry;

import java.util.HashMap;
import java.util.Map;

class CutErrorReporter implements Runnable {

    final CropSession owner;
    final int         errorCode;

    CutErrorReporter(CropSession session, int error) {
        this.owner = session;
        this.errorCode = error;
    }

    @Override
    public void run() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ec", String.valueOf(errorCode));
        LogTracker tracker = TrackerRegistry.get(CropSession.class.getName());
        if (tracker != null) {
            tracker.track(map, "debug", "svideo_basic", "cut", 8003);
        }
    }
}
