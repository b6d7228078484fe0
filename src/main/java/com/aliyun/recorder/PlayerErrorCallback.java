/*
 * Relays errors from the dub NativeAudioPlayer that startEncoding creates: each code is logged
 * through reportError and then given to the listener, if set, on the calling thread; finish does
 * nothing.
 */
package com.aliyun.recorder;

import com.duanqu.qupai.audio.NativeAudioPlayer;

class PlayerErrorCallback
        implements NativeAudioPlayer.AudioCallback {

    final RecorderCore owner;

    PlayerErrorCallback(RecorderCore owner) {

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
