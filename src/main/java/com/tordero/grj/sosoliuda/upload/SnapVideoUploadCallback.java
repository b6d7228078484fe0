/*
 * Events passed to callers: success ids, failure code and message, and byte progress.
 */
package com.tordero.grj.sosoliuda.upload;

public interface SnapVideoUploadCallback {
    void onUploadSucceed(String videoId, String imageUrl);
    void onUploadFailed(String code, String message) ;
    void onUploadProgress(long uploadedSize, long totalSize);
}
