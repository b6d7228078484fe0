/*
 * Runnable that RecorderCallback.onError posts to the main-thread handler, so the listener, if
 * set, receives the native recorder's error code on that thread.
 */
package com.aliyun.recorder;

class ErrorNotifyTask implements Runnable {

    final RecorderCallback owner;
    final int errorCode;

    ErrorNotifyTask(RecorderCallback owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (owner.owner.listener != null) {
            owner.owner.listener.onError(errorCode);
        }
    }
}
