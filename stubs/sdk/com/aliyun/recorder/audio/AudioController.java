// Stands in for the Aliyun short-video SDK's microphone controller: no microphone here; finishing
// with stop reports onPause.
package com.aliyun.recorder.audio;

import com.duanqu.qupai.audio.NativeAudio;

public class AudioController {
    public interface AudioControllerCallback {
        void onPause();

        void onStart();

        void onQuiet();

        void onProgress(long duration);
    }

    private NativeAudio audioSource;
    private AudioControllerCallback callback;

    public void setAudioSource(NativeAudio audioSource) {
        this.audioSource = audioSource;
    }

    public void setCallback(AudioControllerCallback callback) {
        this.callback = callback;
    }

    public int getSourceId() {
        return 0;
    }

    public void start() {
    }

    public void finish(boolean stop) {
        if (stop && callback != null) {
            callback.onPause();
        }
    }
}
