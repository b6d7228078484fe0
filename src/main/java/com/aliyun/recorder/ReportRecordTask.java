/*
 * Runnable that sends a record event with no extra fields straight to the LogTracker given at
 * construction, with no registry lookup.
 */
package com.aliyun.recorder;

import com.aliyun.track.upload.LogTracker;

class ReportRecordTask implements Runnable {

    final RecorderImpl recorder;
    final LogTracker reporter;

    ReportRecordTask(RecorderImpl recorder, LogTracker reporter) {
        this.recorder = recorder;
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.track(null, "debug", "record", "svideo_basic", 2013);
    }
}
