/*
 * Gathers facts about a crop job's input file and its output settings into a string map and sends
 * it to the LogTracker registered under the CropSession class name. Input facts come from the file
 * and the session's MediaMetadataRetriever. If any probing step throws, those facts are replaced
 * with zeros and "unknown". Output settings are added in a finally block, so they are included
 * whether or not probing succeeded.
 */
package com.aliyun.crop;

import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.aliyun.track.upload.LogTracker;
import com.aliyun.track.upload.TrackerRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class CropLogReporter implements Runnable {
    final String videoFormat;
    final String audioFormat;
    final CropSession session;

    CropLogReporter(CropSession session, String videoFormat, String audioFormat) {
        this.session = session;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
    }

    @Override
    public void run() {
        File file = new File(session.config.getInputPath());
        // Returning before the map is built means a missing input file produces no log at all.
        if (!file.exists()) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("sz", String.valueOf(file.length()));
            map.put("ip", session.config.getInputPath());
            map.put("vf", videoFormat);
            map.put("af", audioFormat);

            session.retriever.setDataSource(file.getPath());
            // Appends three zeros to the duration text, scaling it by 1000 as a string, e.g.
            // "5000" becomes "5000000".
            map.put("dr", session.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
            map.put("wd", session.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            map.put("ht", session.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            map.put("sbr", session.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } catch (Exception e) {
            map.put("dr", "0");
            map.put("wd", "0");
            map.put("ht", "0");
            map.put("sbr", "0");
            map.put("vf", "unknown");
            map.put("af", "unknown");
            Log.e("AliYunLog", "capture start crop log error", e);
        } finally {
            map.put("cw", String.valueOf(session.config.getOutputWidth()));
            map.put("ch", String.valueOf(session.config.getOutputHeight()));
            // Start and span are both multiplied by 1000; e.g. start 2 and end 7 give cs "2000"
            // and cd "5000".
            map.put("cs", String.valueOf(session.config.getStartTime() * 1000L));
            map.put("cd", String.valueOf((session.config.getEndTime() - session.config.getStartTime()) * 1000L));
            // Scale mode, and later quality, are sent as enum ordinals, so the reported numbers
            // depend on the declaration order of those enums.
            map.put("cm", String.valueOf(session.config.getScaleMode().ordinal()));
            Rect rect = session.config.getCropRect();
            // The four crop-rectangle keys are added only when a crop rect is set.
            if (rect != null) {
                map.put("rx", String.valueOf(rect.left));
                map.put("ry", String.valueOf(rect.top));
                map.put("rw", String.valueOf(rect.width()));
                map.put("rh", String.valueOf(rect.height()));
            }
            map.put("qa", String.valueOf(session.config.getQuality().ordinal()));
            map.put("fps", String.valueOf(session.config.getFrameRate()));
            map.put("gop", String.valueOf(session.config.getKeyFrameInterval()));
            map.put("obr", String.valueOf(session.config.getRotation()));
        }

        // Without a tracker registered under this key, the collected map is dropped.
        LogTracker tracker = TrackerRegistry.get(CropSession.class.getName());
        if (tracker != null) {
            tracker.track(map, "debug", "svideo_basic", "cut", 8001);
        }
    }
}
