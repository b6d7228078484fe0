/*
 * Runnable posted to LogTracker's upload thread that sends the prepared track URL with
 * HttpRequest.get and answers through PushTaskCallback; exceptions are swallowed.
 */
package com.aliyun.track.upload;

import com.aliyun.qupaiokhttp.HttpRequest;

class PushTask implements Runnable {

    final LogTracker outer;
    final String url;

    PushTask(LogTracker outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpRequest.get(url, new PushTaskCallback(this));
        } catch (Exception e) {
            // ignore
        }
    }
}
