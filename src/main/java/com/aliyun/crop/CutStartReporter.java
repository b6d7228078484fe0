/*
 * Runnable that sends event 8002, with no parameter map, to the tracker registered under
 * CropSession's class name; when no tracker is registered, nothing is sent.
 */
package com.aliyun.crop;

import com.aliyun.track.upload.LogTracker;
import com.aliyun.track.upload.TrackerRegistry;

class CutStartReporter implements Runnable {

    final CropSession owner;

    CutStartReporter(CropSession session) {
        this.owner = session;
    }

    @Override
    public void run() {
        LogTracker tracker = TrackerRegistry.get(CropSession.class.getName());
        if (tracker != null) {
            tracker.track(null, "debug", "svideo_basic", "cut", 8002);
        }
    }

}
