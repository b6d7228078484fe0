/*
 * Runnable posted to the main-thread handler when a segment ends; it tells the listener, if set,
 * whether a clip was kept, along with the segment's durationMs.
 */
package com.aliyun.recorder;

class CompleteNotifyTask implements Runnable {

    final RecorderCallback owner;
    final boolean success;

    CompleteNotifyTask(RecorderCallback owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        if (owner.owner.listener != null) {
            owner.owner.listener.onComplete(success, owner.owner.durationMs);
        }
    }
}
