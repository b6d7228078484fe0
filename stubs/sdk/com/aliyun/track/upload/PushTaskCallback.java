// Stands in for the Aliyun short-video SDK's callback of a tracking upload made on the log thread: the
// tracker's own PushCallback, which only logs.
package com.aliyun.track.upload;

class PushTaskCallback extends PushCallback {
    PushTaskCallback(PushTask task) {
        super(task.outer);
    }
}
