/*
 * Runs after the native transcoder exits. It releases the transcoder, then, under the session
 * lock, reports either completion with the end timestamp or cancel completion, depending on the
 * state.
 */
package com.aliyun.crop;

class ExitDispatcher implements Runnable {
    final long endPts;
    final TranscodeCallbackHandler handler;

    ExitDispatcher(TranscodeCallbackHandler handler, long endPts) {
        this.handler = handler;
        this.endPts = endPts;
    }

    @Override
    public void run() {
        // Release comes before the state check, so the transcoder is freed on every exit, even
        // when neither branch calls the listener.
        handler.session.transcoder.release();
        synchronized (handler.session.lock) {
            // state 1: crop finished normally, state 2: crop was cancelled
            if (handler.session.listener != null && handler.session.state == 1) {
                // State is reset before the listener call while the lock is still held.
                handler.session.state = 0;
                handler.session.listener.onComplete(endPts);
            } else if (handler.session.listener != null && handler.session.state == 2) {
                handler.session.state = 0;
                handler.session.listener.onCancelComplete();
            }
        }
    }
}
