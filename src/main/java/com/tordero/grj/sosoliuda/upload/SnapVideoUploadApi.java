/*
 * Contract for one upload task. Call setAuthInfo, then init, then upload; resume, pause, cancel
 * and release control the task afterwards.
 */
package com.tordero.grj.sosoliuda.upload;

import android.content.Context;

public interface SnapVideoUploadApi {
    void init(Context context) throws InvalidAuthInfoException;
    void setAuthInfo(AuthInfo authInfo);
    void upload(SnapVideoUploadCallback snapVideoUploadCallback);
    void resume();
    void pause();
    void cancel();
    void release();
}
