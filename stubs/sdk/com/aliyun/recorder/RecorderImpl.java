// Stands in for the Aliyun short-video SDK's recorder, holding the state the vendored face-track
// and report tasks read; no camera or encoder runs here.
package com.aliyun.recorder;

import android.content.Context;

import com.aliyun.recorder.api.Recorder;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.FaceDetectInfo;

import component.alivc.com.facearengine.FaceAREngine;

import java.util.ArrayList;
import java.util.List;

class RecorderImpl implements Recorder {
    final Object faceLock = new Object();
    final List<String> faceList = new ArrayList<>();
    Context faceDetectContext;
    FaceAREngine faceEngine;
    OnFaceDetectListener faceDetectListener;
    CameraController cameraController;
    VideoQuality quality = VideoQuality.HD;
    boolean needTrackInternal;
    boolean faceDetectEnabled;
    boolean faceDetectPaused;
    int faceTrackMode;
    int lastFaceTrackMode = -1;
    int displayRotation;
    int lastRotation = -1;
    int lastFaceCount;
    float[][] faceData;

    RecorderImpl(Context context) {
        faceDetectContext = context.getApplicationContext();
    }

    void setFaceData(float[][] faceData) {
        this.faceData = faceData;
    }

    interface OnFaceDetectListener {
        void onFaceDetect(FaceDetectInfo info);
    }
}
