// Stands in for the short-video SDK's native MP4 recorder: no encoder here; calls do nothing and
// report success.
package com.qu.mp4saver;

public class NativeRecorder {
    public interface CallBack {
        void onError(int errorCode);

        void onDuration(long duration);

        void onEncoderInfoBack(long encoderType, long width, long height, long duration, long fps, long bitrate, long videoFrame, long encoderFrame, long cacheFrame);

        void onExit(int ret);
    }

    private static long handles;

    public static synchronized long init() {
        return ++handles;
    }

    public static void setCallBack(long handle, CallBack callBack) {
    }

    public static void setMaxFrameDiff(long handle, int diff) {
    }

    public static void aSource(long handle, long audioSource) {
    }

    public static void vSource(long handle, long videoSource) {
    }

    public static void setParam(long handle, int key, int value) {
    }

    public static int prepareVideo(long handle, int width, int height, String path) {
        return 0;
    }

    public static void start(long handle) {
    }

    public static void stop(long handle) {
    }

    public static void cancel(long handle) {
    }

    public static void quietAudioStream(long handle) {
    }

    public static void release(long handle) {
    }
}
