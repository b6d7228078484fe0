/*
 * Runnable that sends one record event to the given LogTracker, carrying the current output width
 * and height and the quality's ordinal.
 */
package com.aliyun.recorder;

import com.aliyun.track.upload.LogTracker;

import java.util.HashMap;
import java.util.Map;

class ReportConfigTask implements Runnable {

    final RecorderImpl recorder;
    final LogTracker reporter;

    ReportConfigTask(RecorderImpl recorder, LogTracker reporter) {
        this.recorder = recorder;
        this.reporter = reporter;
    }

    @Override
    public void run() {
        Map<String, String> extras = new HashMap<>();
        // The size entries are left out when there is no controller, and they are 0 before the
        // preview has created its view. The quality entry is left out when quality is null.
        if (recorder.cameraController != null) {
            extras.put("wd", String.valueOf(recorder.cameraController.getOutputWidth()));
            extras.put("ht", String.valueOf(recorder.cameraController.getOutputHeight()));
        }
        if (recorder.quality != null) {
            extras.put("qa", String.valueOf(recorder.quality.ordinal()));
        }
        reporter.track(extras, "debug", "svideo_basic", "record", 2002);
    }
}
