/*
 * Drives one native recorder handle, an audio capture source, an optional dub player and a
 * ClipManager to record a session as separate clip files, then stitches them into one output.
 * start checks the license and installs a ControllerCallback, and that callback's onStart or
 * onQuiet calls startEncoding. startEncoding configures the encoder, opens a new timestamped
 * segment file and starts capture. A stop or cancel requested before encoding begins is held as a
 * pending flag and applied right after the native start. Completion, errors and progress come back
 * through RecorderCallback and the other callback classes, which read this class's package-private
 * fields.
 */
package com.aliyun.recorder;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aliyun.common.license.LicenseImpl;
import com.aliyun.common.project.Clip;
import com.aliyun.recorder.audio.AudioController;
import com.aliyun.recorder.audio.DubProcessor;
import com.aliyun.recorder.listener.EncoderInfoListener;
import com.aliyun.recorder.listener.RecorderListener;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.encoder.VideoCodecs;
import com.aliyun.track.upload.BackgroundHandler;
import com.aliyun.track.upload.LogTracker;
import com.aliyun.track.upload.TrackerRegistry;
import com.duanqu.qupai.audio.NativeAudio;
import com.duanqu.qupai.audio.NativeAudioPlayer;
import com.duanqu.qupai.audio.NativeVideoDub;
import com.media.param.AudioCodecId;
import com.media.param.RecorderParamKey;
import com.media.param.VideoCodecId;
import com.media.param.VideoQualityLevel;
import com.qu.mp4saver.NativeRecorder;
import com.qu.mp4saver.NativeVideoStitch;
import com.qu.preview.NativePreview;

import java.io.File;

/**
 * 录制实现接口和Native交互,使用录制功能的同学不要调用此类下的方法
 */
class RecorderCore {
    /**
     * Scratch file for converted dub audio; stitchVideos reads it instead of dubPath when
     * needsConversion returns true, and deletes it afterwards.
     */
    private static final String musicTempPath = Environment.getExternalStorageDirectory() + File.separator + "music_temp";

    public interface DurationListener {
        void onProgress(long duration);
    }

    /**
     * Handle from NativeRecorder.init; initNative replaces it with a new one after a failed
     * prepareVideo.
     */
    long recorderHandle;

    /**
     * Values set in this class: 1003 from start until encoding begins, 1001 while encoding runs,
     * and 1002 after a stop or cancel.
     */
    volatile int state;// 当前的录制器状态

    private String outputPrefix; // 录制输出路径前缀

    private int videoWidth; //最终视频的宽度

    private int videoHeight; //最终视频的高度

    RecorderListener listener; // 录制回调通知接口

    EncoderInfoListener encoderInfoListener; // 编码器信息回调通知接口

    /**
     * Stays 0 until setVideoSource is called; initNative only attaches it when it is non-zero.
     */
    private long videoOffset;

    NativeAudio audioSource;

    private int audioSourceId;

    private NativeAudioPlayer audioPlayer;

    /**
     * Hold 2001 or 2002 when stop or cancel arrives in state 1003, before the native recorder has
     * started; startEncoding applies them and then clears them.
     */
    private Integer pendingCancel, pendingStop; //取消和停止的标记

    long durationMs; //当前录制时长

    String tempFilePath;//当前片段路径

    ClipManager clipManager;

    private AudioController audioController = new AudioController();
    private DubProcessor dubProcessor = new DubProcessor();
    DurationListener progressListener;
    private NativeRecorder.CallBack nativeCallback;
    private boolean dubMute;
    private long dubStart; //配音开始
    private long dubEnd; // 配音结束
    private String dubPath; // 配音路径

    /**
     * quality is the public setting and is stored by ordinal in each clip; codecQuality is the
     * matching level sent to the encoder, and setQuality keeps the two in step.
     */
    VideoQuality quality = VideoQuality.HD;
    private VideoQualityLevel codecQuality = VideoQualityLevel.High;

    int gopSize = 125; // 关键帧间隔(GOP)
    private int crf = 25; //恒定质量
    private VideoCodecs codec = VideoCodecs.H264_HARDWARE; // openh264 硬编 ffmpeg
    private float playbackRate = 1.0f; //速度
    int bitrate;
    private int rotation = 0; // 角度

    boolean recording = true;// 是否尚未触发最大时长

    /**
     * Native objects are created before the license check; start refuses to record while the
     * license is incomplete.
     */
    public RecorderCore(Context context) {
        clipManager = new ClipManager(context);
        nativeCallback = new RecorderCallback(this);
        initNative();

        license = LicenseImpl.getInstance(context.getApplicationContext());
        license.checkLicense(context.getApplicationContext());
    }

    public void setOutputPath(String path) {
        this.outputPrefix = path;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setProgressListener(DurationListener progressListener) {
        this.progressListener = progressListener;
    }


    /**
     * Maps each VideoQuality to its encoder level, for example SD to Meidan; the level reaches the
     * encoder only at the next startEncoding.
     */
    public void setQuality(VideoQuality quality) {
        this.quality = quality;
        switch (quality) {
            case SSD:
                codecQuality = VideoQualityLevel.Super;
                break;
            case HD:
                codecQuality = VideoQualityLevel.High;
                break;
            case SD:
                codecQuality = VideoQualityLevel.Meidan;
                break;
            case LD:
                codecQuality = VideoQualityLevel.Low;
                break;
            case PD:
                codecQuality = VideoQualityLevel.Poor;
                break;
            case EPD:
                codecQuality = VideoQualityLevel.ExtraPoor;
                break;
        }
    }

    public void setCodec(VideoCodecs codec) {
        this.codec = codec;
    }

    public void setGopSize(int gopSize) {
        this.gopSize = gopSize;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setCrf(int crf) {
        this.crf = crf;
    }

    /**
     * Queues a StatsLogTask on the tracker's log thread; it does nothing if no tracker is
     * registered under RecorderImpl's name or the tracker has no log thread.
     */
    final void reportError(final int error) {
        LogTracker sessionCallback = TrackerRegistry.get(RecorderImpl.class.getName());
        if (sessionCallback != null) {
            BackgroundHandler sessionHandler = sessionCallback.getLogThread();
            if (sessionHandler != null) {
                sessionHandler.post(new StatsLogTask(this, error, sessionCallback));
            }
        }
    }

    private void initNative() {
        recorderHandle = NativeRecorder.init();
        NativeRecorder.setCallBack(recorderHandle, nativeCallback);

        audioSource = new NativeAudio();
        audioSource.setCallback(new AudioErrorCallback(this));

        NativeRecorder.setMaxFrameDiff(recorderHandle, 0);
        NativeRecorder.aSource(recorderHandle, audioSource.getInputHandler());
        // videoOffset is still 0 during construction, so the video source is attached here only
        // when initNative runs again after a failed prepare.
        if (videoOffset != 0) {
            NativeRecorder.vSource(recorderHandle, videoOffset);
        }

        // Points the controller at the current capture source, because a rerun replaces
        // audioSource.
        audioController.setAudioSource(audioSource);

        audioSource.init();
    }

    public void setRecorderListener(RecorderListener listener) {
        this.listener = listener;
    }

    /**
     * Attaches the source to the current handle right away and remembers it, so initNative can
     * reattach it to a new handle.
     */
    public void setVideoSource(long offset) {
        videoOffset = offset;
        NativeRecorder.vSource(recorderHandle, offset);
    }

    LicenseImpl license;

    /**
     * Does not start encoding itself: it sets state 1003 and installs a ControllerCallback, whose
     * onStart or onQuiet later calls startEncoding. A failed license check reports -600002 and
     * returns with the state unchanged.
     */
    public void start() {
        // license 校验未通过
        if (!license.isLicenseCompletion()) {
            reportError(-600002);
            listener.onError(-600002);
            return;
        }

        state = 1003;
        audioController.setCallback(new ControllerCallback(this));
    }

    /**
     * Parameters are set before prepareVideo, so each new segment uses the current codec, crf,
     * GOP, bitrate, quality and rotation.
     */
    final void startEncoding() {

        NativeRecorder.setParam(recorderHandle, RecorderParamKey.AudioCodecIdKey.value(), AudioCodecId.SoftAAC.value());

        switch (codec) {
            case H264_HARDWARE:
                NativeRecorder.setParam(recorderHandle, RecorderParamKey.VideoCodecIdKey.value(), VideoCodecId.ALIVC_CODEC_H264_HARDWARE.value());
                break;
            case H264_SOFT_OPENH264:
                NativeRecorder.setParam(recorderHandle, RecorderParamKey.VideoCodecIdKey.value(), VideoCodecId.ALIVC_CODEC_H264_OPENH264.value());
                break;
            case H264_SOFT_FFMPEG:
                NativeRecorder.setParam(recorderHandle, RecorderParamKey.VideoCodecIdKey.value(), VideoCodecId.ALIVC_CODEC_H264_FFMPEG.value());
                break;
        }
        NativeRecorder.setParam(recorderHandle, RecorderParamKey.VideoCrfKey.value(), crf);
        NativeRecorder.setParam(recorderHandle, RecorderParamKey.VideoGopSizeKey.value(), gopSize);
        NativeRecorder.setParam(recorderHandle, RecorderParamKey.VideoBpsKey.value(), bitrate);
        NativeRecorder.setParam(recorderHandle, RecorderParamKey.VideoQualityKey.value(), codecQuality.value());
        NativeRecorder.setParam(recorderHandle, RecorderParamKey.VideoRotateKey.value(), rotation);

        // Each segment gets its own file: prefix /sdcard/out.mp4 at time 123 gives
        // /sdcard/out_123.mp4. Every ".mp4" in the prefix is removed first.
        tempFilePath = outputPrefix.replace(".mp4", "") + "_" + System.currentTimeMillis() + ".mp4";
        int ret = NativeRecorder.prepareVideo(recorderHandle, videoWidth, videoHeight, tempFilePath);

        NativePreview.setRate(videoOffset, playbackRate);

        // create audio source from file
        if (dubPath != null && !dubPath.isEmpty()) {
            audioPlayer = new NativeAudioPlayer();
            audioPlayer.setCallback(new PlayerErrorCallback(this));
            // The dub source is added with the current total duration of recorded clips, together
            // with dubStart, dubEnd and the mute flag.
            audioSourceId = audioPlayer.addSource(dubPath, clipManager.getDuration(), dubStart, dubEnd, dubMute);
            audioPlayer.init();
            // Dub music gets the inverse of the speed, so rate 2.0 gives tempo 0.5, while
            // microphone audio gets the rate itself.
            audioPlayer.setTempo(audioSourceId, 1.0f / playbackRate);
        } else {
            audioSource.setTempo(audioController.getSourceId(), playbackRate);
        }


        audioController.start();

        NativeRecorder.start(recorderHandle);
        if (audioPlayer != null) {
            audioPlayer.play();
        }
        Log.e("AliyunMediaRecorder", "NativeRecorder.start");
        // A stop requested during state 1003 is applied here, after the native start, and returns
        // in state 1002 before the error check below.
        if (pendingStop != null && pendingStop == 2001) {
            audioSource.pause();
            releasePlayer();

            NativeRecorder.stop(recorderHandle);
            Log.e("AliyunMediaRecorder", "NativeRecorder.stop");
            pendingStop = null;
            state = 1002;
            return;
        }

        // A pending cancel discards the segment through the native cancel and finishes the
        // controller with false.
        if (pendingCancel != null && pendingCancel == 2002) {
            releasePlayer();
            NativeRecorder.cancel(recorderHandle);
            audioController.finish(false);

            pendingCancel = null;
            state = 1002;
            return;
        }

        state = 1001;
        recording = true;

        // ret from prepareVideo is checked only after the start. A failure recreates the native
        // handle and audio source, logs ret and gives the listener -1.
        if (ret != 0) {
            //出错时重新初始化
            initNative();
            reportError(ret);
            if (listener != null) {
                listener.onError(-1);
            }
        }
    }

    /**
     * Before encoding begins, the stop is only recorded for startEncoding; in every case the
     * controller is finished with true.
     */
    public void stop() {
        if (state == 1003) {
            pendingStop = 2001;
        } else {
            pendingStop = null;
        }
        audioController.finish(true);
    }

    /**
     * 拼接所有视频
     */
    public int stitchClips() {
        // Paths are taken in the ClipManager's list order and stitched into outputPrefix.
        String[] paths = new String[clipManager.getClips().size()];
        for (int i = 0; i < clipManager.getClips().size(); i++) {
            Clip clip = (Clip) clipManager.getClips().get(i);
            paths[i] = clip.getPath();
        }
        return stitchVideos(paths, outputPrefix);
    }

    /**
     * Mirrors stop: during state 1003 the cancel is deferred to startEncoding; otherwise the
     * player is released, the native recording is cancelled and the controller is finished with
     * false.
     */
    public void cancel() {
        if (state == 1003) {
            pendingCancel = 2002;
        } else {
            pendingCancel = null;
            releasePlayer();

            NativeRecorder.cancel(recorderHandle);
            audioController.finish(false);
        }
    }

    /**
     * The player is paused before release and the reference is then cleared, so later calls and
     * the null check in startEncoding see no player.
     */
    final void releasePlayer() {
        if (audioPlayer != null) {
            audioPlayer.pause(); //force pause()
            audioPlayer.release();
            audioPlayer.Dispose();
            audioPlayer = null;
        }
    }

    /**
     * Returns 0 on success, 0x4000_3041 for a null or empty source list, or the failing native
     * code. With a dub path, the clips are first stitched into dst_temp, the dub is mixed into
     * dst, and both temporary files are removed. Without a dub path, the clips are stitched
     * straight to dst.
     */
    public int stitchVideos(String[] src, String dst) {
        if (null == src || src.length == 0) {
            return 0x4000_3041;
        }
        int ret;

        if (dubPath != null && !dubPath.isEmpty()) {
            ret = NativeVideoStitch.stitchVideo(src, dst + "_temp"); //先拼接视频到tempPath

            // A failed first stitch returns before the dub step and before reportFinish.
            if (ret != 0) {
                reportError(ret);
                listener.onError(ret);
                return ret;
            }

            NativeVideoDub videoDub = new NativeVideoDub();
            videoDub.setVideoSource(dst + "_temp"); //输入tempPath视频源
            if (dubProcessor.needsConversion(dubPath, musicTempPath, dubStart, dubEnd)) {
                videoDub.setDubSource(musicTempPath, 0, dubEnd, dubMute);
            } else {
                videoDub.setDubSource(dubPath, dubStart, dubEnd, dubMute);
            }

            ret = videoDub.start(dst); //合成到最终路径

            videoDub.Dispose();

            //delete temp files
            File tempVideo = new File(dst + "_temp");
            if (tempVideo.exists()) {
                tempVideo.delete();
            }

            File tempMusic = new File(musicTempPath);
            if (tempMusic.exists()) {
                tempMusic.delete();
            }
        } else {
            ret = NativeVideoStitch.stitchVideo(src, dst);
        }
        // Statistics are sent for dst even when ret is non-zero, but the listener's onFinish runs
        // only on success.
        reportFinish(dst, true);
        if (ret == 0) {
            if (listener != null) {
                listener.onFinish(dst);
            }
        }
        return ret;
    }

    /**
     * 上报录制信息
     */
    void reportFinish(final String outputPath, final boolean merged) {
        // merged is true for a stitched output and false for a single clip; RecordLogTask starts a
        // new tracker session only when it is true.
        LogTracker sessionCallback = TrackerRegistry.get(RecorderImpl.class.getName());
        if (sessionCallback != null) {
            BackgroundHandler sessionHandler = sessionCallback.getLogThread();
            if (sessionHandler != null) {
                sessionHandler.post(new RecordLogTask(this, outputPath, merged));
            }
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public ClipManager getClipManager() {
        return clipManager;
    }


    /**
     * Shared with RecordLogTask, which uses it on the tracker's log thread; it is released in
     * release.
     */
    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
     /**
      * Tied to the main looper, so the notify tasks posted by RecorderCallback run on the main
      * thread.
      */
     Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Frees the native recorder, capture source, dub processor and shared metadata retriever; only
     * initNative creates a handle and capture source, and this class calls it from the constructor
     * and after a failed prepare.
     */
    public void release() {
        nativeCallback = null;
        NativeRecorder.release(recorderHandle);
        audioSource.release();
        audioSource.Dispose();
        dubProcessor.release();
        if (metadataRetriever != null) {
            try {
                // release() declares IOException on newer SDKs.
                metadataRetriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }

    }
}
