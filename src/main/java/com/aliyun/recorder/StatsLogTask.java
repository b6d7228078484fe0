/*
 * Runs on the tracker's log thread after reportError queues it. It sends the error code under key
 * ec as event 2006, through the tracker captured when the task was created.
 */
package com.aliyun.recorder;

import com.aliyun.track.upload.LogTracker;

import java.util.HashMap;
import java.util.Map;

class StatsLogTask implements Runnable {

    final RecorderCore owner;
    final int code;
    final LogTracker callback;

    StatsLogTask(RecorderCore owner, int code, LogTracker callback) {
        this.owner = owner;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> stats = new HashMap<String, String>();
        stats.put("ec", String.valueOf(code));
        callback.track(stats, "debug", "svideo_basic", "record", 2006);
    }
}
