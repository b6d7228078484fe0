/*
 * Per-frame camera callback that runs face detection for a RecorderImpl, reading and writing its
 * face-tracking fields directly. It returns early unless tracking is wanted, detection is set up
 * and not paused, and the recorder's faceList is non-empty. Otherwise it creates the engine on
 * first use. Then, under the recorder's faceLock, it sets rotation and track mode, runs detection,
 * stores normalized landmark data on the recorder and tells the listener when the face count
 * changes.
 */
package com.aliyun.recorder;

import android.hardware.Camera;
import android.util.Log;

import com.aliyun.struct.recorder.FaceDetectInfo;
import com.qu.preview.CameraProxy;

import component.alivc.com.facearengine.FaceAREngine;
import component.alivc.com.facearengine.FaceArItem;
import component.alivc.com.facearengine.FaceList;

class FaceTrackCallback implements CameraProxy.OnFrameCallBackInternal {

    final RecorderImpl recorder;

    FaceTrackCallback(RecorderImpl recorder) {
        this.recorder = recorder;
    }

    /**
     * 人脸检测，追踪回调
     */
    @Override
    public void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info) {
        if (!recorder.needTrackInternal) {
            Log.d("AliYunLog", "needTrackInternal false, so return");
            return;
        }
        if (!recorder.faceDetectEnabled || recorder.faceDetectContext == null) {
            Log.d("AliYunLog", "FaceDetector not initialized, so return");
            return;
        }

        if (recorder.faceDetectPaused) {
            return;
        }

        // lastFaceCount is reset to 0 here, so once detection runs again any non-zero count is
        // reported as a change.
        if (recorder.faceList.size() == 0) {
            recorder.lastFaceCount = 0;
            return;
        }

        // The engine is sized from the first frame that gets this far.
        if (recorder.faceEngine == null) {
            recorder.faceEngine = new FaceAREngine();
            recorder.faceEngine.init(recorder.faceDetectContext, width, height, 0);
            recorder.faceEngine.setDetectEnabled(true);
        }

        synchronized (recorder.faceLock) {

            // Checked again inside the lock because the earlier check and the creation run outside
            // it.
            if (recorder.faceEngine == null) {
                return;
            }

            int rotation;
            // Front camera: orientation 270 with displayRotation 0 gives (270 - 270 + 360) % 360 =
            // 0. Orientation 90 with displayRotation 90 gives 270, and since |270 - 90| = 180, no
            // flip is added. The +360 keeps the sum non-negative for display rotations from 0 to
            // 270.
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing) {
                int symmetricRotation = Math.abs(270 - info.orientation);
                rotation = (info.orientation + (recorder.displayRotation - 270) + 360) % 360;
                // Adds 180 degrees when both the sensor offset and the display are sideways. For
                // example, orientation 0 with display 90 gives 180, then (180 + 180) % 360 = 0.
                if ((symmetricRotation == 90 || symmetricRotation == 270)
                        && (recorder.displayRotation == 90 || recorder.displayRotation == 270)) {
                    rotation = rotation + 180;
                    rotation = rotation % 360;
                }
            } else {
                // Back camera: orientation 90 with displayRotation 0 gives (90 - 90 + 360) % 360 =
                // 0.
                rotation = (info.orientation + (recorder.displayRotation - 90) + 360) % 360;
            }

            // The engine setters are called only when the value has changed since the last frame.
            if (recorder.lastRotation != rotation) {
                recorder.faceEngine.setRotation(rotation, width, height);
            }
            if (recorder.lastFaceTrackMode != recorder.faceTrackMode) {
                recorder.faceEngine.setTrackMode(recorder.faceTrackMode);
            }
            recorder.lastRotation = rotation;
            recorder.lastFaceTrackMode = recorder.faceTrackMode;

            recorder.faceEngine.detect(data, width, height);

            FaceList faceList = recorder.faceEngine.getResult();
            int faceCount = faceList.getFaceCount();
            Log.d("AliYunLog", "face detect result " + faceCount);
            // One row of six values per face; rows for faces without landmarks stay all zero.
            float[][] result = new float[faceCount][6];

            for (int i = 0; i < faceCount; i++) {
                FaceArItem item = faceList.items.get(i);
                if (item.landmarks == null || item.landmarks.size() == 0)
                    continue;
                // selected landmark positions, normalized to the frame size
                result[i][0] = ((item.landmarks.get(6).x + item.landmarks.get(7).x) / 2.0f) / width;
                result[i][1] = ((item.landmarks.get(8).y + item.landmarks.get(9).y) / 2.0f) / height;
                result[i][2] = ((item.landmarks.get(14).x + item.landmarks.get(15).x) / 2.0f) / width;
                result[i][3] = ((item.landmarks.get(16).y + item.landmarks.get(17).y) / 2.0f) / height;

                result[i][4] = item.landmarks.get(37).x / width;
                result[i][5] = item.landmarks.get(37).y / height;
            }
            recorder.setFaceData(result);

            // lastFaceCount is updated only when a listener is set, so without one the count is
            // compared again on every frame.
            if (recorder.lastFaceCount != faceCount) {
                if (recorder.faceDetectListener != null) {
                    recorder.lastFaceCount = faceCount;
                    recorder.faceDetectListener
                            .onFaceDetect(new FaceDetectInfo(faceCount));
                }
            }
        }

    }
}
