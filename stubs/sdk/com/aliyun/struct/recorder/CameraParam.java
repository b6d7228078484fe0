// Stands in for the Aliyun short-video SDK's camera settings (ratios 0..1, focus 0 continuous / 1 auto).
package com.aliyun.struct.recorder;

public class CameraParam {
    private float exposureCompensationRatio = 0.5f;
    private float zoomRatio;
    private int focusMode;
    private String flashType = FlashType.OFF.toString();

    public float getExposureCompensationRatio() {
        return exposureCompensationRatio;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public int getFocusMode() {
        return focusMode;
    }

    public String getFlashType() {
        return flashType;
    }
}
