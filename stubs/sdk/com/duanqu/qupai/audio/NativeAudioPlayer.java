// Stands in for the short-video SDK's native dub-audio player: no audio here; calls do nothing.
package com.duanqu.qupai.audio;

public class NativeAudioPlayer {
    public interface AudioCallback {
        void onError(int errno);

        void onFinish();
    }

    private AudioCallback callback;
    private int sources;

    public void setCallback(AudioCallback callback) {
        this.callback = callback;
    }

    public int addSource(String path, long startTime, long sourceStart, long sourceEnd, boolean mute) {
        return ++sources;
    }

    public void init() {
    }

    public void setTempo(int sourceId, float tempo) {
    }

    public void play() {
    }

    public void pause() {
    }

    public void release() {
    }

    public void Dispose() {
    }
}
