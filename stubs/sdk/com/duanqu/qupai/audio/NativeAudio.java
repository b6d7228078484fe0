// Stands in for the short-video SDK's native microphone source: no audio here; calls do nothing.
package com.duanqu.qupai.audio;

public class NativeAudio {
    public interface AudioCallback {
        void onError(int errno);

        void onFinish();
    }

    private AudioCallback callback;

    public void setCallback(AudioCallback callback) {
        this.callback = callback;
    }

    public long getInputHandler() {
        return 1L;
    }

    public void init() {
    }

    public void setTempo(int sourceId, float tempo) {
    }

    public void pause() {
    }

    public void release() {
    }

    public void Dispose() {
    }
}
