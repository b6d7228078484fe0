/*
 * Runnable that reports an error code as a record event, under key "ec", through the tracker
 * registered under RecorderImpl's class name.
 */
package com.aliyun.recorder;

import com.aliyun.track.upload.LogTracker;
import com.aliyun.track.upload.TrackerRegistry;

import java.util.HashMap;
import java.util.Map;

class ReportErrorTask implements Runnable {

    final RecorderImpl recorder;
    final int errorCode;

    ReportErrorTask(RecorderImpl recorder, int errorCode) {
        this.recorder = recorder;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        Map<String, String> extras = new HashMap<>();
        extras.put("ec", String.valueOf(errorCode));

        LogTracker tracker = TrackerRegistry.get(RecorderImpl.class.getName());
        // If no tracker is registered under that name, the report is dropped.
        if (tracker != null) {
            tracker.track(extras, "debug", "svideo_basic", "record", 2006);
        }
    }
}
