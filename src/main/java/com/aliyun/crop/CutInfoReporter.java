/*
 * Runnable that reports a finished crop. When the output file named by the owner's config exists,
 * it collects size, elapsed time and path, reads media metadata through the owner's retriever,
 * adds a checksum, and sends the map as event 8004 to the tracker registered under CropSession's
 * class name. When the file is missing, nothing is reported.
 */
package com.aliyun.crop;

import android.media.MediaMetadataRetriever;

import com.aliyun.track.upload.LogTracker;
import com.aliyun.track.upload.TrackerRegistry;
import com.aliyun.util.checksum.FileChecksum;
import com.aliyun.common.utils.MediaUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class CutInfoReporter implements Runnable {

    final CropSession owner;
    /**
     * Must come from System.nanoTime, since run() subtracts it from the current nanoTime.
     */
    final long        startTime;

    CutInfoReporter(CropSession session, long startTime) {
        this.owner = session;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        File mFile = new File(owner.config.getOutputPath());
        if (mFile.exists()) {
            Map<String, String> map = new HashMap<>();
            try {
                map.put("sz", String.valueOf(mFile.length()));
                // For example, 2,500,000,000 ns since startTime is stored as "2500000".
                map.put("tc", String.valueOf((System.nanoTime() - startTime) / 1000)); // ns -> us
                map.put("op", owner.config.getOutputPath());
                // Points the owner's retriever at the output file, which replaces whatever source
                // it had before.
                owner.retriever.setDataSource(mFile.getPath());
                // Three zeros are appended to the text, so "5230" is stored as "5230000".
                map.put("dr", owner.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
                map.put("wd", owner.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                map.put("ht", owner.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                map.put("cc", owner.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
                map.put("fm", owner.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
                map.put("br", owner.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                map.put("fps", String.valueOf(MediaUtil.getFrameRate(owner.config.getOutputPath())));
                map.put("adr", owner.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
                map.put("vdr", owner.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
            } catch (Exception e) {
                map.put("dr", "0");
                map.put("wd", "0");
                map.put("ht", "0");
                map.put("cc", "unknown");
                map.put("fm", "unknown");
                map.put("br", "0");
                map.put("fps", "0");
                map.put("adr", "0");
                map.put("vdr", "0");
            } finally {
                // Runs even after a failure, so each sent report carries crc64.
                map.put("crc64", FileChecksum.checksumFile(owner.config.getOutputPath()));
            }
            LogTracker tracker = TrackerRegistry.get(CropSession.class.getName());
            if (tracker != null) {
                tracker.track(map, "debug", "svideo_basic", "cut", 8004);
            }
        }
    }
}
