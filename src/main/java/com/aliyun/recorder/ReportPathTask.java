/*
 * Runnable that reports a single path as a record event, under key "path", through the tracker
 * registered under RecorderImpl's class name.
 */
package com.aliyun.recorder;

import com.aliyun.track.upload.LogTracker;
import com.aliyun.track.upload.TrackerRegistry;

import java.util.HashMap;
import java.util.Map;

class ReportPathTask implements Runnable {

    final RecorderImpl recorder;
    final String path;

    ReportPathTask(RecorderImpl recorder, String path) {
        this.recorder = recorder;
        this.path = path;
    }

    @Override
    public void run() {
        Map<String, String> extras = new HashMap<>();
        extras.put("path", path);

        // The report is skipped without notice when no tracker is registered.
        LogTracker tracker = TrackerRegistry.get(RecorderImpl.class.getName());
        if (tracker != null) {
            tracker.track(extras, "debug", "svideo_basic", "record", 2009);
        }
    }
}
