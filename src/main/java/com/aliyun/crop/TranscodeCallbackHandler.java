/*
 * Receives callbacks from the native transcoder and relays them. Progress, error and exit are
 * posted as dispatcher runnables to the session's handler. Error and exit also call session
 * methods directly on the calling thread before posting. onRender creates a pbuffer surface sized
 * to the output on first use and makes it current.
 */
package com.aliyun.crop;

import android.util.Log;

import com.aliyun.crop.api.CropListener;
import com.duanqu.transcode.NativeTranscode;

class TranscodeCallbackHandler implements NativeTranscode.TranscodeCallback {
    final CropSession session;

    TranscodeCallbackHandler(CropSession session) {
        this.session = session;
    }

    @Override
    public void onProgress(int progress) {
        session.handler.post(new ProgressDispatcher(this, progress));
    }

    @Override
    public void onError(int errorCode) {
        session.onError(errorCode);

        session.handler.post(new ErrorDispatcher(this, errorCode));
    }

    @Override
    public void onExit(long endPts) {
        // Only state 1, a normal finish, reports the stored duration. The duration is then zeroed
        // before the exit dispatcher runs.
        if (session.state == 1) {
            session.onComplete(session.duration);
        }
        session.duration = 0L;
        session.handler.post(new ExitDispatcher(this, endPts));
    }

    @Override
    public void onPartComplete(int index) {
        CropListener cropListener = session.listener;
    }


    @Override
    public void onRender() {
        Log.d("cropRender", "onrender");
        // The surface is created once and reused on later render calls.
        if (session.surface == null) {
            session.surface = session.egl.createPBufferSurface(
                    session.config.getOutputWidth(), session.config.getOutputHeight());
        }
        session.egl.makeCurrent(session.surface);
    }
}
