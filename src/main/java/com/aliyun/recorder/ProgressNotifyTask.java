/*
 * Main-thread task queued by onDuration: it reports progress to the listener, then ends recording
 * once the total duration passes the clip manager's maximum.
 */
package com.aliyun.recorder;

class ProgressNotifyTask implements Runnable {

    final RecorderCallback owner;
    final long duration;

    ProgressNotifyTask(RecorderCallback owner, long duration) {
        this.owner = owner;
        this.duration = duration;
    }

    @Override
    public void run() {
        if (owner.owner.listener != null) {
            owner.owner.listener.onProgress(owner.owner.durationMs);
        }

        // duration is saved clips plus this segment; for example, 10000 saved plus 5001 current
        // against a 15000 maximum fires once, because recording stays false until the next
        // startEncoding.
        if (duration > owner.owner.clipManager.getMaxDuration() && owner.owner.recording) {
            if (owner.owner.listener != null) {
                owner.owner.listener.onMaxDuration();
            }
            owner.owner.stop();
            owner.owner.recording = false;
        }
    }
}
