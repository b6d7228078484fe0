/*
 * Runnable that tells the session's listener the crop is complete, with an end time of zero, and
 * does nothing if no listener is set.
 */
package com.aliyun.crop;

class CompleteNotifier implements Runnable {
    final CropSession session;

    CompleteNotifier(CropSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (session.listener != null) {
            session.listener.onComplete(0L);
        }
    }
}
