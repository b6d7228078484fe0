/*
 * Receives callbacks from the native recorder for the current segment and turns them into clip
 * bookkeeping and listener notifications. Errors, duration ticks and completion are posted to the
 * owner's main-thread handler as ErrorNotifyTask, ProgressNotifyTask and CompleteNotifyTask, so
 * listeners hear them on the main thread. Encoder statistics go straight to the encoder-info
 * listener on the calling thread. On exit the segment file is probed, added to the ClipManager
 * when it has a valid video track, and deleted otherwise.
 */
package com.aliyun.recorder;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;

import com.aliyun.common.project.Clip;
import com.aliyun.common.utils.FileUtils;
import com.aliyun.struct.encoder.EncoderInfo;
import com.duanqu.transcode.NativeParser;
import com.qu.mp4saver.NativeRecorder;

import java.io.File;

/**
 * 录制回调统一出口，异常也统一在这里上报
 */
class RecorderCallback implements NativeRecorder.CallBack {

    final RecorderCore owner;

    RecorderCallback(RecorderCore owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int i) {
        Log.d("AliyunMediaRecorder", " recorder onError " + i);
        owner.reportError(i);
        owner.handler.post(new ErrorNotifyTask(this, i));
    }

    @Override
    public void onDuration(long l) {
        Log.e("AliyunMediaRecorder", "ts..." + l);
        // The native value is divided by 1000 into durationMs, so 2500000 becomes 2500; the posted
        // total adds the durations of clips already saved.
        owner.durationMs = l / 1000;
        final long total = owner.clipManager.getDuration() + owner.durationMs;  //总的加上这次录制的
        owner.handler.post(new ProgressNotifyTask(this, total));
        Log.v("mDuration", "mDuration" + l);
    }

    @Override
    public void onEncoderInfoBack(long encoderType, long width, long height, long duration, long fps, long bitrate, long videoFrame, long encoderFrame, long cacheFrame) {

        final EncoderInfo info = new EncoderInfo();
        info.encoderType = encoderType;
        info.width = width;
        info.height = height;
        info.duration = duration;
        info.fps = fps;
        // The native bitrate argument is stored as bitrateDiff, encoderFrame as avgUseTime and
        // cacheFrame as maxCacheFrame.
        info.bitrateDiff = bitrate;

        info.avgUseTime = encoderFrame;
        info.maxCacheFrame = cacheFrame;

        if (owner.encoderInfoListener != null) {
            owner.encoderInfoListener.onEncoderInfo(info);
        }


    }

    @Override
    public void onExit(int ret) {
        Log.d("AliyunMediaRecorder", "recorder onComplete");
        Clip clip = new Clip();
        clip.setPath(owner.tempFilePath);
        clip.setGop(owner.gopSize);
        clip.setBitrate(owner.bitrate);
        clip.setQuality(owner.quality.ordinal());
        MediaMetadataRetriever getter = new MediaMetadataRetriever();
        boolean hasVideo = true;
        try {
            // An empty file means nothing was written, so the segment is treated as having no
            // video without parsing it.
            if (new File(owner.tempFilePath).length() == 0l) {
                Log.d("AliYunLog", "invalid video clip,clip file length is 0, tempFilePath :" + owner.tempFilePath);
                hasVideo = false;
            } else {
                NativeParser parser = new NativeParser();
                parser.init(owner.tempFilePath);
                getter.setDataSource(owner.tempFilePath);
                // The parser's value 3 is divided by 1000 to give the clip end time.
                clip.setEndTime(Long.parseLong(parser.getValue(3)) / 1000);
                int rotation;
                // METADATA_KEY_VIDEO_ROTATION exists only from API 17, so older devices read
                // rotation from the native parser instead.
                if (Build.VERSION.SDK_INT < 17) {
                    rotation = Integer.parseInt(parser.getValue(14));
                } else {
                    rotation = Integer.parseInt(getter.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)); //Android4.2以上才支持
                }
                parser.release();
                parser.dispose();
                clip.setRotation(rotation);

                int width = Integer.parseInt(getter.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = Integer.parseInt(getter.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                // Non-positive dimensions mark the clip invalid; any parse failure, such as a
                // missing metadata string, reaches the catch and does the same.
                if (width > 0 && height > 0) {
                    // 角度为90或270时宽高互换
                    if (rotation == 90 || rotation == 270) {
                        // For example, a 1280x720 frame with rotation 90 is stored as 720 wide and
                        // 1280 high.
                        clip.setMediaWidth(height);
                        clip.setMediaHeight(width);
                    } else {
                        clip.setMediaWidth(width);
                        clip.setMediaHeight(height);
                    }

                    // Logged with merged false, so RecordLogTask does not start a new tracker
                    // session for a single clip.
                    owner.reportFinish(owner.tempFilePath, false);
                    owner.clipManager.addClip2(clip);
                } else {
                    hasVideo = false;
                    Log.d("AliYunLog", "invalid video clip, video width or height <= 0,tempFilePath :" + owner.tempFilePath);
                }
            }
        } catch (Exception e) {
            hasVideo = false;
            Log.d("AliYunLog", "invalid video clip, tempFilePath :" + owner.tempFilePath, e);
        }

        if (!hasVideo) {
            FileUtils.deleteFile(owner.tempFilePath);
        }

        // hasVideo is the success flag the listener receives through onComplete.
        owner.handler.post(new CompleteNotifyTask(this, hasVideo));
    }


}
