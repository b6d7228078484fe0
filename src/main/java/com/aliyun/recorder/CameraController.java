/*
 * Wraps a CameraProxy and a lazily built CamView to set up and run the recorder's camera preview.
 * Settings and callbacks given before startPreview are kept in fields, and the first startPreview
 * call hands them to the CamView it creates; after that, callback setters go to the view directly.
 * Camera parameters such as fps, zoom, focus, exposure and flash go straight to the proxy.
 * getNativeHandle, setStartRecordTime, manualFocus and release read camView without a null check,
 * so startPreview must run before any of them.
 */
package com.aliyun.recorder;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.aliyun.struct.recorder.FlashType;
import com.qu.preview.CamView;
import com.qu.preview.CameraProxy;
import com.qu.preview.NativePreview;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnNativeReady;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

class CameraController {

	private CameraProxy cameraProxy;

	private GLSurfaceView surfaceView;
	private int previewWidth;
	private int previewHeight;
	private int cameraId;
	private CamView camView;
	private OnNativeReady nativeReadyListener;
	private OnTextureIdCallBack textureIdCallback;
	private OnPictureCallBack pictureCallback;

	private int flashMode;

	public CameraController(){
		cameraProxy = new CameraProxy();
	}

	public void setSurfaceView(GLSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public void setCameraId(int cameraId) {
		this.cameraId = cameraId;
	}

	/**
	 * Both sides must be multiples of 16. With strict false, an unaligned side is logged and the
	 * error code is returned with nothing stored. With strict true, the side is rounded down:
	 * width 1080 leaves 1080 % 16 = 8 and becomes 1072, and the method returns 0.
	 */
	public int setPreviewSize(int width, int height, boolean strict) {
		if(width % 16 != 0){
			if(!strict){
				Log.e("AliYunLog", "preview width is not 16 multiple");
				return 1073754179;
			}else{
				width = width - (width % 16);
			}
		}
		if(height % 16 != 0){
			if(!strict){
				Log.e("AliYunLog", "preview height is not 16 multiple");
				return 1073754179;
			}else{
				height = height - (height % 16);
			}
		}
		this.previewWidth = width;
		this.previewHeight = height;
		return 0;
	}

	public void setFps(int fps) {
		cameraProxy.setFps(fps);
	}

	/**
	 * The proxy receives the enum's name as text, and its result is what this method returns; the
	 * numeric flashMode field is only assigned here.
	 */
	public boolean setFlashMode(FlashType type) {
		switch (type) {
			case OFF:
				this.flashMode = 0;
				break;
			case AUTO:
				this.flashMode = 1;
				break;
			case ON:
				this.flashMode = 2;
				break;
			case TORCH:
				this.flashMode = 3;
				break;
		}
		return cameraProxy.setFlashMode(type.toString());
	}

	/**
	 * Until camView exists, the listener is parked in a field so startPreview can attach it;
	 * afterwards it goes straight to the view.
	 */
	public void setNativeReadyListener(OnNativeReady l) {
		if (camView != null) {
			camView.setOnNativeReadyListener(l);
		} else {
			this.nativeReadyListener = l;
		}
	}

	public long getNativeHandle() {
		return camView.getNativeHandle();
	}

	public int getDirtyFreshCount() {
		return cameraProxy.dirtyFreshCount;
	}

	public void setStartRecordTime(long time) {
		camView.setStartRecordTime(time);
	}

	/**
	 * The first call builds the CamView from the stored size, camera id and callbacks. Later calls
	 * reuse that view: they resize it, point the proxy at the view's SurfaceTexture and reopen the
	 * camera with the current size and id.
	 */
	public void startPreview() {
		if (camView == null) {
			camView = new CamView(surfaceView, previewWidth, previewHeight);
			camView.setOnNativeReadyListener(nativeReadyListener);
			camView.setCameraProxy(cameraProxy);
			camView.setDefaultCameraId(cameraId);
			camView.setOnTextureIdCallback(textureIdCallback);
			camView.setOnPictureCallBack(pictureCallback);
		} else {
			camView.setPreviewSize(previewWidth, previewHeight);
			cameraProxy.setSurfaceTexture(camView.getSurfaceTexture());
			cameraProxy.openCam(previewWidth, previewHeight, cameraId);
		}
	}

	/**
	 * The id returned by the proxy replaces the stored one, so a later startPreview reopens the
	 * newly chosen camera.
	 */
	public int switchCamera() {
		this.cameraId = cameraProxy.switchCamera();
		return this.cameraId;
	}

	public void setZoom(float ratio) {
		cameraProxy.setZoom(ratio);
	}

	public int getCameraCount() {
		return cameraProxy.getCameraCount();
	}

	public void manualFocus(float xRatio, float yRatio) {
		// A two-element array is used so the native call can map the screen ratios to original
		// preview coordinates in place before they reach the proxy.
		float[] screen = new float[] { xRatio, yRatio };
		NativePreview.mapScreenToOriginalPreview(camView.getNativeHandle(), screen);
		cameraProxy.manualFocus(screen[0],screen[1]);
	}

	public void setFocusMode(int autoFoucs) {
		cameraProxy.setFocusMode(autoFoucs);
	}

	public void setExposureCompensation(float progress) {
		cameraProxy.setExposureCompensationRatio(progress);
	}

	/**
	 * Returns 0 before the first startPreview, since no view exists yet to report a size.
	 */
	public int getOutputWidth() {
		if(camView != null) {
            return camView.getOutputWidth();
        }
        return 0;
	}

	public int getOutputHeight() {
		if(camView != null) {
            return camView.getOutputHeight();
        }
        return 0;
	}

	public void closeCamera() {
		cameraProxy.closeCam();
	}

	/**
	 * The view's callbacks are set to null and then the view is released; the camera itself is
	 * only closed by closeCamera.
	 */
	public void release() {
		camView.setOnNativeReadyListener(null);
		camView.setOnPictureCallBack(null);
		camView.setOnTextureIdCallback(null);
		camView.release();
	}

    public void setOnFrameCallBack(OnFrameCallBack cb) {
        cameraProxy.setOnFrameCallBack(cb);
    }

	public void setOnFrameCallBackInternal(CameraProxy.OnFrameCallBackInternal cb) {
		cameraProxy.setOnFrameCallBackInternal(cb);
	}

	public Camera.CameraInfo getCameraInfo() {
		return cameraProxy.getCameraInfo();
	}

    /**
     * Follows the same rule as the native-ready listener: the callback is stored until
     * startPreview creates the view, and forwarded directly once it exists. The picture callback
     * below works the same way.
     */
    public void setTextureIdCallback(OnTextureIdCallBack textureIdCallback) {
		if(camView != null) {
            camView.setOnTextureIdCallback(textureIdCallback);
        }else {
            this.textureIdCallback = textureIdCallback;
        }
	}

    public void setPictureCallback(OnPictureCallBack pictureCallBack) {
		if(camView == null) {
			this.pictureCallback = pictureCallBack;
		}else{
			camView.setOnPictureCallBack(pictureCallBack);
		}
	}

	public int getOrientationDiff() {
		return cameraProxy.getOrientationDiff();
	}
}
