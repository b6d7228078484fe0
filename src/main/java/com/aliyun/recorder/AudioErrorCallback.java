/*
 * Relays NativeAudio capture errors: each code is logged through reportError, then handed to the
 * listener, if one is set, on the calling thread; finish events do nothing.
 */
package com.aliyun.recorder;

import com.duanqu.qupai.audio.NativeAudio;

class AudioErrorCallback
        implements NativeAudio.AudioCallback {

    final RecorderCore owner;

    AudioErrorCallback(RecorderCore owner) {

        this.owner = owner;
    }

    @Override
    public void onError(int errno) {

        owner.reportError(errno);
        if (owner.listener != null) {

            owner.listener.onError(errno);
        }
    }

    @Override
    public void onFinish() {

    }


}
