/*
 * Carries one progress value from the transcode callback onto the session's handler and passes it
 * to the listener, if one is set.
 */
package com.aliyun.crop;

class ProgressDispatcher implements Runnable {
    final int progress;
    final TranscodeCallbackHandler handler;

    ProgressDispatcher(TranscodeCallbackHandler handler, int progress) {
        this.handler = handler;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (handler.session.listener != null) {
            handler.session.listener.onProgress(progress);
        }
    }
}
