/*
 * Drives one android.hardware.Camera for live preview and passes each preview frame to up to two
 * listeners. Flash, focus, exposure and CameraParam settings given while no camera is open are
 * kept in fields, and openCam applies them; zoom is kept in scaleFactor. openCam releases any
 * earlier camera, picks the preview size and frame rate, works out the display rotation from the
 * Surface rotation passed to setRotation and the sensor orientation, then starts preview with
 * three rotating callback buffers. onPreviewFrame hands each frame, with its size and CameraInfo,
 * to both listeners. Only openCam, closeCam and getPreviewSize are synchronized; the other methods
 * read and write the camera fields without a lock.
 */
package com.qu.preview;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Surface;

import com.aliyun.common.logger.Logger;
import com.aliyun.struct.recorder.CameraParam;
import com.qu.preview.callback.OnFrameCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CameraProxy implements Camera.PreviewCallback {
    public static final String TAG = "CameraProxy";
    public static final int BASE_CAMERA_ORIENTATION = 270;
    private static final int CAMERA_BACK = 0;
    private static final int CAMERA_FRONT = 1;
    private int cameraId;
    private int previewWidth;
    private int previewHeight;

    /**
     * Working copy of the camera parameters: setters change it and then push it with
     * camera.setParameters. It is null before the first openCam and after closeCam.
     */
    private Camera.Parameters currentParams;

    /**
     * Three frame buffers, each width*height*3/2 bytes, which onPreviewFrame hands back to the
     * camera in turn; openCam and closeCam set them to null.
     */
    private byte[] cameraBuffer1;
    private byte[] cameraBuffer2;
    private byte[] cameraBuffer3;

    private OnFrameCallBack mOnFrameCallBack;
    private OnFrameCallBackInternal mOnFrameCallBackInternal;

    private SurfaceTexture surfaceTexture;
    /**
     * 期望的Preview的宽高
     */
    private int expectedWidth;
    private int expectedHeight;

    /**
     * Surface.ROTATION_* value given by setRotation; openCam turns it into degrees and stores the
     * display orientation it sets in rotationResult.
     */
    private int rotation = 0;
    private int rotationResult = 0;

    /**
     * Zoom as a 0..1 fraction of getMaxZoom, clamped by setZoom and applied again on every
     * openCam.
     */
    private float scaleFactor;
    private Camera.CameraInfo info = new Camera.CameraInfo();

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public void setOnFrameCallBack(OnFrameCallBack callBack) {
        mOnFrameCallBack = callBack;
    }

    public void setOnFrameCallBackInternal(OnFrameCallBackInternal callBackInternal) {
        mOnFrameCallBackInternal = callBackInternal;
    }

    public void setFps(int fps) {
        preferFps = fps;
    }

    /**
     * With no camera open, the mode is stored for the next openCam and true is returned. Otherwise
     * false means the camera gives no flash list or does not list this mode; currentParams is
     * pushed to the camera either way.
     */
    public boolean setFlashMode(String flashMode) {
        if (camera == null) {
            this.flashMode = flashMode;
            return true;
        }
        List<String> flashModes = currentParams.getSupportedFlashModes();
        if (flashModes == null) {
            return false;
        }
        boolean flag = false;
        if (flashModes.contains(flashMode)) {
            currentParams.setFlashMode(flashMode);
            flag = true;
        }
        camera.setParameters(currentParams);
        return flag;
    }

    public float getCurrentExposureCompensationRatio() {
        if (currentParams != null) {
            // Places the current step within the min..max range, e.g. min -12, max 12, current 6
            // gives (6+12)/24 = 0.75.
            return (currentParams.getExposureCompensation() - currentParams.getMinExposureCompensation()) / (float)
                (currentParams.getMaxExposureCompensation() - currentParams.getMinExposureCompensation());
        }
        return 0;
    }

    public List<Camera.Size> getSupportedPictureSize() {
        if (camera != null) {
            return camera.getParameters().getSupportedPictureSizes();
        }
        return null;
    }

    /**
     * Returns 0 once the size is applied, or a nonzero code when the size is not in the supported
     * list (Camera.Size equality compares width and height).
     */
    public int setPictureSize(Camera.Size size) {
        List<Camera.Size> sizes = getSupportedPictureSize();
        if (!sizes.contains(size)) {
            return 1073754178;
        }
        if (currentParams != null) {
            currentParams.setPictureSize(size.width, size.height);
        }
        camera.setParameters(currentParams);
        return 0;
    }

    /**
     * With no camera open, the param is kept and openCam passes it back here once the camera
     * exists.
     */
    public void setCameraParam(CameraParam param) {
        if (camera == null) {
            cameraParam = param;
            return;
        }
        if (currentParams == null) {
            currentParams = camera.getParameters();
        }
        if (param != null) {
            // 曝光补偿
            setExposureCompensationRatio(param.getExposureCompensationRatio());
            // 焦距
            int totalZoomRatio = currentParams.getMaxZoom();
            // For example, a maxZoom of 60 with a zoom ratio of 0.5 gives zoom step 30.
            int finalZoomRatio = (int) (totalZoomRatio * param.getZoomRatio());
            currentParams.setZoom(finalZoomRatio);
            // 对焦模式
            String focusMode = "";
            // Type 1 maps to FOCUS_MODE_AUTO and type 0 to FOCUS_MODE_CONTINUOUS_VIDEO; the mode
            // is set only when the camera lists it.
            int type = param.getFocusMode();
            if (type == 1) {
                focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            } else if (type == 0) {
                focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            }
            List<String> focusModes = currentParams.getSupportedFocusModes();
            if (focusModes.contains(focusMode)) {
                currentParams.setFocusMode(focusMode);
            }
            // 闪光灯
            String flashType = param.getFlashType();
            List<String> flashModes = currentParams.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(flashType)) {
                currentParams.setFlashMode(flashType);
            }
        }
        // Runs even when param is null, so any changes already made to currentParams, such as the
        // zoom and preview size set by openCam, reach the camera here.
        camera.setParameters(currentParams);
    }

    /**
     * Second frame listener, called after OnFrameCallBack with the same data, preview size and
     * CameraInfo.
     */
    public interface OnFrameCallBackInternal {
        /**
         * @param info 相机信息
         */
        void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);
    }

    // 相机对象
    Camera camera = null;
    // 预览尺寸参数
    public Camera.Size chosenSize = null;
    /**
     * Extra rotation between the sensor and a 270-degree base, worked out in openCam.
     */
    private int mOrientationDiff = 0;
    /**
     * True from a successful autoFocus call until its callback runs; manualFocus does nothing
     * while it is set.
     */
    boolean isDoingAutoFocus;
    /**
     * Reset to 5 by every openCam.
     */
    public int dirtyFreshCount;
    /**
     * Settings from flashMode down to exposureCompensation are held while no camera is open and
     * applied again on each openCam; they are not cleared after use.
     */
    private String flashMode;
    private Integer focusMode;
    private CameraParam cameraParam;
    private Float exposureCompensation;
    /**
     * Requested frame rate in fps; chooseFrameRate replaces it with the midpoint of the range it
     * actually set.
     */
    int preferFps;
    /**
     * Stops a second takePicture call before the first picture callback has run.
     */
    boolean mIsTakingPicture = false;
    /**
     * 打开相机
     * @param expectedWidth preview width
     * @param expectedHeight preview height
     * @param cameraId which camera will be opened
     */
    public synchronized int openCam(int expectedWidth, int expectedHeight, int cameraId) {
        // Reset on every open, including reopens from switchCamera.
        dirtyFreshCount = 5;
        try {
            // A camera that is already open is stopped and released first, so switchCamera can
            // reopen on another id; the buffers are dropped because the new preview size may
            // differ.
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.setZoomChangeListener(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                cameraBuffer1 = null;
                cameraBuffer2 = null;
                cameraBuffer3 = null;
            }
            // An id beyond the device's camera count returns a nonzero code without opening
            // anything, even though the earlier camera has already been released.
            if (cameraId >= Camera.getNumberOfCameras()) {
                return 1073754176;
            }
            this.expectedWidth = expectedWidth;
            this.expectedHeight = expectedHeight;
            this.cameraId = cameraId;
            // A throw from Camera.open or from any later step in this try block reaches the catch,
            // which calls openFailed and returns -300003.
            camera = Camera.open(cameraId);
            currentParams = camera.getParameters();
            //更新frame的aspect，预览宽高已经随意限定，这里能设置的最接近的就是了
            choosePreviewSize(currentParams, this.expectedWidth, this.expectedHeight);

            // Camera focus and metering areas use -1000..1000 on both axes. The forward matrix
            // maps that range onto preview pixels, and its inverse goes from pixels back to camera
            // space. With width 1280, x = -1000 maps to -640+640 = 0 and 1000 maps to 1280, so
            // pixel 640 maps back to 0.
            Matrix matrix = new Matrix();
            matrix.postScale(previewWidth / 2000f, previewHeight / 2000f);
            matrix.postTranslate(previewWidth / 2, previewHeight / 2);
            matrix.invert(mFocusMatrix);
            // Called after choosePreviewSize because both write into currentParams before anything
            // is pushed; it also overwrites preferFps.
            chooseFrameRate(currentParams, preferFps);
            int maxZoom = currentParams.getMaxZoom();
            // Pending settings are replayed here; the camera is now non-null, so each setter
            // writes to the camera at once instead of storing the value again.
            if (flashMode != null) {
                setFlashMode(flashMode);
            }
            if (focusMode != null) {
                setFocusMode(focusMode);
            }
            if (exposureCompensation != null) {
                setExposureCompensationRatio(exposureCompensation);
            }
            // Only changes currentParams; the setCameraParam call below pushes it to the camera.
            currentParams.setZoom((int) (maxZoom * scaleFactor));
            // 设置摄像头 图像传感器的角度、方向
            Camera.getCameraInfo(cameraId, info);
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
            // Front cameras add the screen rotation and then mirror the result: orientation 270 at
            // ROTATION_0 gives 270, then (360-270)%360 = 90, and a diff of (270-270+360)%360 = 0.
            // A back camera with orientation 90 at ROTATION_0 gives 90, with a diff of
            // (90+270+360)%360 = 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mOrientationDiff = (270 - info.orientation + 360) % 360;
                rotationResult = (info.orientation + degrees) % 360;
                rotationResult = (360 - rotationResult) % 360;
                Log.d(TAG, "facing front info.orientation is " + info.orientation);
            } else {
                mOrientationDiff = (info.orientation + 270 + 360) % 360;
                rotationResult = (info.orientation - degrees + 360) % 360;
                Log.d(TAG, "facing back info.orientation is " + info.orientation);
            }
            Log.d(TAG, "rotationResult is .." + rotationResult);
            // 设置显示的偏转角度
            camera.setDisplayOrientation(rotationResult);

            // Applies any stored CameraParam, or with null just pushes currentParams, including
            // the preview size, frame rate and zoom set above.
            setCameraParam(cameraParam);

            // In buffered mode, frames arrive only in buffers queued with addCallbackBuffer, so
            // onPreviewFrame must queue the next buffer each time.
            camera.setPreviewCallbackWithBuffer(this);
            camera.setPreviewTexture(surfaceTexture);
        } catch (Exception e) {
            if (mOnFrameCallBack != null) {
                mOnFrameCallBack.openFailed();
            }
            Log.e("AliYunLog", "Open Camera failed", e);
            return -300003;
        }
        int[] range = new int[2];
        camera.getParameters().getPreviewFpsRange(range);
        // Size of a 12-bit-per-pixel frame such as the default NV21; 1280x720 gives 1,382,400
        // bytes.
        int bufferSize = chosenSize.width * chosenSize.height * 3 / 2;
        cameraBuffer1 = new byte[bufferSize];
        cameraBuffer2 = new byte[bufferSize];
        cameraBuffer3 = new byte[bufferSize];
        // Only the first buffer is queued; onPreviewFrame adds the others in turn as frames
        // arrive.
        camera.addCallbackBuffer(cameraBuffer1);
        try {
            // A startPreview failure returns -300002; on success the method returns the id of the
            // opened camera.
            camera.startPreview();
        } catch (RuntimeException e) {
            if (mOnFrameCallBack != null) {
                mOnFrameCallBack.openFailed();
            }
            Log.e("AliYunLog", "Start Preview failed!", e);
            return -300002;
        }
        return cameraId;
    }

    /**
     * Calls made while a picture is still pending are ignored, and the callback is not invoked for
     * them.
     */
    public void takePhoto(final TakePictureCallback callback) {
        if (!mIsTakingPicture) {
            mIsTakingPicture = true;
            // Sets the JPEG rotation to the sensor orientation before the capture starts.
            currentParams.setRotation(info.orientation);
            camera.setParameters(currentParams);
            camera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                }
            }, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] bytes, Camera camera) {
                    mIsTakingPicture = false;
                    // Preview stops after takePicture, so it is restarted before the bytes are
                    // handed to the callback.
                    camera.startPreview();
                    if (callback != null) {
                        callback.onPictureAvailable(bytes);
                    }
                    camera.getParameters().setRotation(0);
                }
            });
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Same type mapping as setCameraParam; any type other than 0 or 1 leaves the mode unchanged,
     * but currentParams is still pushed.
     */
    public void setFocusMode(int type) {
        if (camera == null) {
            focusMode = type;
            return;
        }
        String focusMode = "";
        if (type == 1) {
            focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        } else if (type == 0) {
            focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        }
        List<String> modes = currentParams.getSupportedFocusModes();
        if (!focusMode.isEmpty() && modes.contains(focusMode)) {
            currentParams.setFocusMode(focusMode);
        }
        camera.setParameters(currentParams);

    }

    private Matrix mFocusMatrix = new Matrix();

    /**
     * x and y are fractions (0..1) of the preview width and height, and are scaled to preview
     * pixels below.
     */
    public void manualFocus(float x, float y) {
        if (camera != null && !isDoingAutoFocus) {
            Log.d("CAMERA_FOCUS", "preview ratio x : " + x + " preview y : " + y);
            x = x * previewWidth;
            y = y * previewHeight;
            Log.d("CAMERA_FOCUS", "preview x : " + x + " preview y : " + y);

            Rect focusRect = new Rect();
            Rect meteringRect = new Rect();

            // An 80x80-pixel focus box centered on the touch point, clamped so it stays inside the
            // preview. With a 1280x720 preview and a touch at (0.5, 0.5), the box is 600..680 by
            // 320..400, which maps to about -62.5..62.5 by -111.1..111.1 in camera space.
            int halfTouchWidth = 80;
            int halfTouchHeight = 80;
            int x2 = (int) (x - halfTouchWidth / 2f);
            x2 = clamp(x2, 0, previewWidth - halfTouchWidth);
            int y2 = (int) (y - halfTouchHeight / 2f);
            y2 = clamp(y2, 0, previewHeight - halfTouchHeight);
            RectF rectF = new RectF(x2, y2, x2 + halfTouchWidth, y2 + halfTouchHeight);
            mFocusMatrix.mapRect(rectF);
            focusRect.left = (int) rectF.left;
            focusRect.right = (int) rectF.right;
            focusRect.top = (int) rectF.top;
            focusRect.bottom = (int) rectF.bottom;

            // 测光区域，以触摸点为中心
            int meteringSize = 120;
            x2 = (int) (x - meteringSize / 2f);
            x2 = clamp(x2, 0, previewWidth - meteringSize);
            y2 = (int) (y - meteringSize / 2f);
            y2 = clamp(y2, 0, previewHeight - meteringSize);
            rectF = new RectF(x2, y2, x2 + meteringSize, y2 + meteringSize);
            mFocusMatrix.mapRect(rectF);
            meteringRect.left = (int) rectF.left;
            meteringRect.right = (int) rectF.right;
            meteringRect.top = (int) rectF.top;
            meteringRect.bottom = (int) rectF.bottom;

            Log.d("CAMERA_FOCUS", "focus area : left" + focusRect.left + " top " + focusRect.top + " right " + focusRect.right + " bottom " + focusRect.bottom);
            // A fresh Parameters object is used here, so the focus areas, metering areas and locks
            // are not written into currentParams.
            Camera.Parameters cameraParameters = camera.getParameters();
            // Stops when the current focus mode is not auto, continuous-video or
            // continuous-picture, or when the camera supports no focus areas.
            if (cameraParameters.getFocusMode() == null || (!cameraParameters.getFocusMode().contains(Camera.Parameters.FOCUS_MODE_AUTO) && !cameraParameters.getFocusMode().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) && !cameraParameters.getFocusMode().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) || cameraParameters.getMaxNumFocusAreas() < 1) {
                Log.d("CAMERA_FOCUS", "focus mode not support");
                return;
            }

            if (camera.getParameters().getMaxNumFocusAreas() > 0) {
                List<Camera.Area> list = null;
                if (focusRect.width() > 0 && focusRect.height() > 0) {
                    // If the mapped box is empty, a null list is passed, which leaves the choice
                    // of focus area to the camera.
                    list = Arrays.asList(new Camera.Area(focusRect, 800));
                }
                cameraParameters.setFocusAreas(list);
            }

            if (cameraParameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringRect, 800));
                cameraParameters.setMeteringAreas(meteringAreas);
            } else {
                Log.i(TAG, "metering areas not supported");
            }

            // Exposure and white balance stay locked while focusing; the callback unlocks them
            // only after a successful focus.
            if (cameraParameters.isAutoExposureLockSupported()) {
                cameraParameters.setAutoExposureLock(true);
            }
            if (cameraParameters.isAutoWhiteBalanceLockSupported()) {
                cameraParameters.setAutoWhiteBalanceLock(true);
            }
            try {
                camera.setParameters(cameraParameters);
                camera.autoFocus(new Camera.AutoFocusCallback() {

                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        isDoingAutoFocus = false;
                        if (success) {
                            Camera.Parameters params = camera.getParameters();
                            if (params.isAutoExposureLockSupported()) {
                                params.setAutoExposureLock(false);
                            }
                            if (params.isAutoWhiteBalanceLockSupported()) {
                                params.setAutoWhiteBalanceLock(false);
                            }
                            camera.setParameters(params);
                        }
                    }
                });
                // Set after autoFocus returns; if the call throws, the catch clears the flag so
                // later taps still work.
                isDoingAutoFocus = true;
            } catch (Exception e) {
                isDoingAutoFocus = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * The buffers are cleared even when stop or release throws; currentParams is cleared only when
     * a camera was open.
     */
    public synchronized void closeCam() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.setZoomChangeListener(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                currentParams = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "close camera failed");
        }
        cameraBuffer1 = null;
        cameraBuffer2 = null;
        cameraBuffer3 = null;
    }

    /**
     * Landscape width over height of the chosen size, e.g. 1280x720 gives about 1.778; returns 0
     * before any size has been chosen.
     */
    public float getAspect() {
        if (chosenSize == null) {return 0;}
        return (float) chosenSize.width / chosenSize.height;
    }

    /**
     * Steps through ids in turn: with two cameras, 0 goes to 1 and 1 goes back to 0; an id at or
     * above the last one also goes back to 0.
     */
    public int switchCamera() {
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraId >= cameraCount - 1) {
            cameraId = CAMERA_BACK;
        } else {
            cameraId++;
        }
        return openCam(expectedWidth, expectedHeight, cameraId);
    }

    /**
     * The ratio is clamped to 0..1 and kept for later opens; with a camera open, 1.5 becomes 1,
     * giving the full getMaxZoom step.
     */
    public void setZoom(float ratio) {
        if (ratio > 1) {ratio = 1;}
        if (ratio < 0) {ratio = 0;}
        scaleFactor = ratio;
        if (camera == null) {return;}
        int totalZoomRatio = currentParams.getMaxZoom();
        int finalZoomRatio = (int) (totalZoomRatio * ratio);
        currentParams.setZoom(finalZoomRatio);
        camera.setParameters(currentParams);
    }

    public void setExposureCompensationRatio(float ratio) {

        if (camera == null) {
            exposureCompensation = ratio;
            return;
        }

        int maxExposureCompensation = currentParams.getMaxExposureCompensation();
        int minExposureCompensation = currentParams.getMinExposureCompensation();

        // Min and max both 0 means the camera offers no exposure compensation, so nothing is set.
        if (maxExposureCompensation==0 && minExposureCompensation==0 ) {
            Log.d("AliYunLog","exposure compensation is supported");
            return ;
        }
        // Linear step between min and max, cut toward zero: min -12, max 12, ratio 0.25 gives -12
        // + 24*0.25 = -6.
        int compensation = (int) (minExposureCompensation +
                (maxExposureCompensation - minExposureCompensation) * ratio );
        currentParams.setExposureCompensation(compensation);

        camera.setParameters(currentParams);
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public int getCameraRotation() {
        return info.orientation;
    }

    public Camera.CameraInfo getCameraInfo() {
        return info;
    }

    /**
     * Configures Camera preview for recommended or closest match fps.
     * @param params {@code Camera.Parameters}
     * @param targetFps Desired frames per second.
     */
    private void chooseFrameRate(Camera.Parameters params, int targetFps) {

        // The fps range API uses frames per second times 1000, so 30 becomes 30000.
        targetFps *= 1000;

        List<int[]> supportedFpsRanges = params.getSupportedPreviewFpsRange();

        // The starting deltas are larger than any range endpoint, so the first range always
        // matches.
        int[] bestDelta = new int[]{
                800000, 800000
        };
        int[] matchRange = new int[2];
        // 最近一次匹配到的非固定帧率范围
        int[] variableRange = new int[2];
        String log = "Supported Preview Framerate: ";
        for (Iterator<int[]> iterator = supportedFpsRanges.iterator(); iterator.hasNext(); ) {
            int[] currentRange = iterator.next();
            log += (currentRange[0] / 1000) + "-" + (currentRange[1] / 1000) + "fps"
                + (iterator.hasNext() ? ", " : "");
            int deltaMin = Math.abs(currentRange[0] - targetFps);
            int deltaMax = Math.abs(currentRange[1] - targetFps);
            // A range is kept when neither endpoint is farther from the target than the best so
            // far; on a tie the later range wins. For a target of 30000, 15000-30000 (deltas
            // 15000, 0) is kept, then 30000-30000 (deltas 0, 0) also matches.
            if (deltaMax <= bestDelta[1] && deltaMin <= bestDelta[0]) {
                bestDelta[0] = deltaMin;
                bestDelta[1] = deltaMax;
                matchRange[0] = currentRange[0];
                matchRange[1] = currentRange[1];
                // Fixed ranges such as 30000-30000 do not replace variableRange, so in the example
                // above 15000-30000 is the range that gets set.
                if (matchRange[0] != matchRange[1]) {
                    variableRange[0] = matchRange[0];
                    variableRange[1] = matchRange[1];
                }
            }
        }
        Log.d("AliYunLog", log);
        // If no variable range matched, the camera's current range is left as it is.
        if (variableRange[0] != 0 && variableRange[1] != 0) {
            params.setPreviewFpsRange(variableRange[0], variableRange[1]);
        }
        params.setPreviewFrameRate(30);
        params.getPreviewFpsRange(matchRange);
        // Midpoint in fps, using integer division: 15000-30000 gives 45000/2000 = 22.
        preferFps = (matchRange[0] + matchRange[1]) / 2000;
    }

    /**
     * 选择合适尺寸
     */
    private void choosePreviewSize(Camera.Parameters params, int expectWidth, int expectHeight) {
        Camera.Size preferredPreviewSizeForVideo = params.getPreferredPreviewSizeForVideo();
        if (preferredPreviewSizeForVideo != null) {
            Logger.getDefaultLogger().d(
                "Camera preferred preview size for video is " + preferredPreviewSizeForVideo.width
                    + "x" + preferredPreviewSizeForVideo.height);
        }

        Camera.Size result = null;
        List<Camera.Size> filteredList = new ArrayList<>();
        List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();

        // 先询问调用者支持的尺寸,业务层特殊要求支持的尺寸
        if (mOnFrameCallBack != null) {
            result = mOnFrameCallBack.onChoosePreviewSize(supportedPreviewSizes,
                preferredPreviewSizeForVideo);
        }
        // 纠正质量过低的choose
        if (result != null) {
            // A caller-chosen size is dropped when its width falls below the expected height or
            // its height below the expected width, and the built-in search takes over.
            if (result.width < expectedHeight || result.height < expectedWidth) {
                result = null;
            }
        }
        // 获取适合的尺寸
        if (result == null) {
            //选择最符合我们期望的Size，宽高比不小于4:3
            //相机尺寸为横向，宽与期望的高比较，高与期望的宽比较
            float minDelta = Float.MAX_VALUE;
            float minAreaDelta = Float.MAX_VALUE;
            result = null;
            Camera.Size temp = null;
            for (Camera.Size size : supportedPreviewSizes) {
                // temp keeps a size larger than the previous temp in both width and height; it is
                // used when no size passes the filter.
                if (temp == null) {temp = size;}
                if (temp.width < size.width && temp.height < size.height) {
                    temp = size;
                }
                // A candidate must cover the expected size and have an aspect ratio of at least
                // 4:3. delta is the smaller of its two scale factors, and only sizes with the
                // smallest delta are kept. For expected 720x1280, 1280x720 scores 1.0 and beats
                // 1920x1080 at 1.5, while 960x720 is rejected because its width is under 1280.
                if (size.width >= expectHeight && size.height >= expectWidth) {
                    if ((float) (size.width) / size.height < 4f / 3f) {
                        continue;
                    }
                    float delta = Math.min((float) (size.width) / expectHeight,
                        (float) (size.height) / expectWidth);
                    if (delta < 1.0) {continue;}
                    if (delta < minDelta) {
                        filteredList.clear();
                        filteredList.add(size);
                        minDelta = delta;
                    } else if (delta == minDelta) {
                        filteredList.add(size);
                    }
                }
            }
            for (Camera.Size size : filteredList) {
                float areaDelta = size.width * size.height;
                if (areaDelta < minAreaDelta) {
                    minAreaDelta = areaDelta;
                }
            }
            // Among equally close sizes, the one the camera listed last is used.
            if (filteredList.size() > 0) {
                result = filteredList.get(filteredList.size() - 1);
            } else {
                result = temp;
            }
        }
        // Only written into params here; the camera gets it with the next setParameters call in
        // openCam.
        params.setPreviewSize(result.width, result.height);
        previewWidth = result.width;
        previewHeight = result.height;
        Log.d(TAG, "Preview size: final " + result.width + "," + result.height);
        chosenSize = result;
    }

    @RequiresApi(api = 21)
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Queues the next buffer in the cycle 1, 2, 3, 1 before the listeners run, so the camera
        // always has a free buffer. A delivered array is queued again only two frames later, so
        // listeners can keep reading it until then.
        if (data == cameraBuffer1) {
            camera.addCallbackBuffer(cameraBuffer2);
        } else if (data == cameraBuffer2) {
            camera.addCallbackBuffer(cameraBuffer3);
        } else {
            camera.addCallbackBuffer(cameraBuffer1);
        }
        if (mOnFrameCallBack != null) {
            mOnFrameCallBack.onFrameBack(data, previewWidth, previewHeight, info);
        }
        if (mOnFrameCallBackInternal != null) {
            mOnFrameCallBackInternal.onFrameBack(data, previewWidth, previewHeight, info);
        }
    }

    public int getOrientationDiff() {
        return mOrientationDiff;
    }

    /**
     * Returns null while no camera is open.
     */
    public synchronized Camera.Size getPreviewSize() {
        if (currentParams != null) {
            return currentParams.getPreviewSize();
        }
        return null;
    }

    /**
     * max is checked first, so when max is below min (a preview smaller than the box), max is
     * returned.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
