/*
 * Bridges AudioController events to RecorderCore: onStart and onQuiet begin encoding (onQuiet
 * first calls quietAudioStream on the native handle), onPause stops a running recording, and
 * onProgress forwards durations to the progress listener.
 */
package com.aliyun.recorder;

import android.util.Log;

import com.aliyun.recorder.audio.AudioController;
import com.qu.mp4saver.NativeRecorder;

class ControllerCallback
        implements AudioController.AudioControllerCallback {

    final RecorderCore owner;

    ControllerCallback(RecorderCore owner) {

        this.owner = owner;
    }

    @Override
    public void onPause() {

        // Only a recording that startEncoding marked running (1001) is stopped; capture and the
        // dub player are paused before the native stop, and 1002 then marks it stopped.
        if (owner.state == 1001) {

            owner.audioSource.pause();
            owner.releasePlayer();

            NativeRecorder.stop(owner.recorderHandle);
            Log.e("AliyunMediaRecorder", "NativeRecorder.stop");
            owner.state = 1002;
        }
    }

    @Override
    public void onStart() {

        owner.startEncoding();
    }

    @Override
    public void onQuiet() {

        NativeRecorder.quietAudioStream(owner.recorderHandle);
        owner.startEncoding();
    }


    @Override
    public void onProgress(long duration) {

        if (owner.progressListener != null) {

            owner.progressListener.onProgress(duration);
        }
    }
}
