/*
 * Collects statistics about a recorded clip or stitched file on the tracker's log thread and sends
 * them as event 2005. Size, duration, dimensions, frame rate, bitrate and MIME type are read
 * through the owner's shared MediaMetadataRetriever; if reading fails, the metadata fields fall
 * back to zeros and "unknown". A CRC64 checksum is added whether or not reading succeeded, and
 * nothing is sent when the file does not exist.
 */
package com.aliyun.recorder;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.aliyun.common.utils.MediaUtil;
import com.aliyun.util.checksum.FileChecksum;
import com.aliyun.track.upload.LogTracker;
import com.aliyun.track.upload.TrackerRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class RecordLogTask implements Runnable {
    final RecorderCore owner;
    final String outputPath;
    /**
     * True when posted from stitchVideos for the merged output and false for a single recorded
     * clip; only true starts a new tracker session.
     */
    final boolean success;

    RecordLogTask(RecorderCore owner, String outputPath, boolean success) {
        this.owner = owner;
        this.outputPath = outputPath;
        this.success = success;
    }

    @Override
    public void run() {
        Map<String, String> stats = new HashMap<String, String>();
        stats.put("op", outputPath);
        //获取文件大小 cc，vdr,adr,dr,fps,wd,ht,br
        File file = new File(outputPath);
        if (file.exists()) {
            try {
                stats.put("sz", String.valueOf(file.length()));
                stats.put("cc", "h264");
                owner.metadataRetriever.setDataSource(outputPath);
                // METADATA_KEY_DURATION is in milliseconds; appending three zeros scales it by
                // 1000 as text, so 1500 becomes 1500000, and that one string is reused for vdr,
                // adr and dr.
                String vdRate = owner.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000";
                stats.put("vdr", vdRate);
                stats.put("adr", vdRate);
                stats.put("wd", owner.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                stats.put("ht", owner.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                stats.put("dr", vdRate);
                stats.put("fps", String.valueOf(MediaUtil.getFrameRate(outputPath)));
                stats.put("br", owner.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                stats.put("fm", owner.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
            } catch (Exception e) {
                // op, sz and cc keep the values set before the failure; only the metadata fields
                // are overwritten.
                stats.put("vdr", "0");
                stats.put("adr", "0");
                stats.put("wd", "0");
                stats.put("ht", "0");
                stats.put("dr", "0");
                stats.put("fps", "0");
                stats.put("br", "0");
                stats.put("fm", "unknown");

                Log.e("AliYunLog", "capture finish recording log error", e);
            } finally {
                stats.put("crc64", FileChecksum.checksumFile(outputPath));
            }


            LogTracker sessionCallback = TrackerRegistry.get(RecorderImpl.class.getName());
            if (sessionCallback != null) {
                sessionCallback.track(stats, "debug", "svideo_basic", "record", 2005);
                if (success) {
                    sessionCallback.generateSessionId();
                }
            }
        }
    }
}
