// Stands in for the short-video SDK's native GL preview: no GL here; calls do nothing, adds report
// success and init hands out a new handle.
package com.qu.preview;

import android.graphics.Bitmap;

public class NativePreview {
    public interface TextureCallback {
        int onTextureId(int textureId, int width, int height);
    }

    private static long handles;

    public static synchronized long init(int width, int height, int sdkVersion) {
        return ++handles;
    }

    public static void onCreate(long handle) {
    }

    public static void onChange(long handle, int width, int height) {
    }

    public static void release(long handle) {
    }

    public static void setTextureCallback(long handle, TextureCallback callback) {
    }

    public static void setPrvWindow(long handle, float aspect, float center, float[] matrix) {
    }

    public static void txtProceed(long handle, int mode) {
    }

    public static void draw(long handle, int textureId, long timeOffset) {
    }

    public static void setRate(long handle, float rate) {
    }

    public static void mapScreenToOriginalPreview(long handle, float[] point) {
    }

    public static void toggleBeauty(long handle, int level) {
    }

    public static void setFace(long handle, int pointCount, float[] points) {
    }

    public static int addGifView(long handle, int viewId, String path, float x, float y, float z, float w, float h, boolean backBlack, long duration) {
        return 0;
    }

    public static int addImgView(long handle, int viewId, String path, float x, float y, float z, float w, float h) {
        return 0;
    }

    public static int addImgViewWithBm(long handle, int viewId, Bitmap bitmap, float x, float y, float z, float w, float h) {
        return 0;
    }

    public static void deleteView(long handle, int viewId) {
    }

    public static int switchEff(long handle, String effectPath) {
        return 0;
    }

    public static void setViewFlip(long handle, int viewId) {
    }

    public static void setViewPosition(long handle, int viewId, float x, float y) {
    }

    public static void setViewRotation(long handle, int viewId, float rotation) {
    }

    public static void setViewSize(long handle, int viewId, float width, float height) {
    }
}
