/*
 * Runnable that sends a record event with no extra fields through the tracker registered under
 * RecorderImpl's class name, and does nothing if none is registered.
 */
package com.aliyun.recorder;

import com.aliyun.track.upload.LogTracker;
import com.aliyun.track.upload.TrackerRegistry;

class ReportEventTask implements Runnable {

    final RecorderImpl recorder;

    ReportEventTask(RecorderImpl recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        LogTracker tracker = TrackerRegistry.get(RecorderImpl.class.getName());
        if (tracker != null) {
            tracker.track(null, "debug", "svideo_basic", "record", 2012);
        }
    }
}
