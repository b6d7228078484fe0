/*
 * Drives a camera preview through a GLSurfaceView. Camera frames arrive on an external OES texture
 * backed by a SurfaceTexture, and a redraw is requested only when a new frame is available. Each
 * draw hands that texture, or one substituted by a texture callback, to a native preview handle
 * along with the elapsed time. The inner renderer creates the texture when the surface is created,
 * recreates the native handle on every surface change, and draws under a shared lock after
 * GLCore's context check. The holder callback tears down the texture, the native handle and the
 * camera when the surface is destroyed.
 */
package com.qu.preview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.aliyun.common.gl.GLCore;
import com.qu.preview.callback.OnNativeReady;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

public class CamView {
    GLSurfaceView glSurfaceView;
    /**
     * Only the expected width feeds the output size; the output height is derived from the view's
     * aspect ratio instead of this height.
     */
    private int expectedVideoWidth;
    private int expectedVideoHeight;

    CamRender render = null;

    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Holds one RGBA read-back of the whole surface, at 4 bytes per pixel; it is resized on every
     * surface change.
     */
    private ByteBuffer photoBuffer;


    public static final String TAG = "CamView";
    public static final int MESSAGE_RENDER = 0x1;
    public static final int MESSAGE_QUIT = 0x2;
    private static final int PROCEED_NATIVE = 0;
    private static final int PROCEED_INPUT = 1;

    /**
     * Nanosecond base for timeOffset; it stays 0 until setStartRecordTime stores a value.
     */
    private volatile long startTime;
    /**
     * Microseconds elapsed since startTime, recomputed on every drawFrame and passed to the native
     * draw.
     */
    private volatile long timeOffset;
    OnNativeReady nativeReadyListener;
    OnTextureIdCallBack onTextureIdBack;
    private OnPictureCallBack onPictureCallBack;
    /**
     * Set by takePicture and cleared by drawFrame, which reads back exactly one frame per request.
     */
    private boolean needTakePhoto;
    private CountDownLatch countDownLatch;

    int outputWidth, outputHeight;


    public void setOnNativeReadyListener(OnNativeReady onNativeReadyListener) {

        nativeReadyListener = onNativeReadyListener;
    }

    public void setOnTextureIdCallback(OnTextureIdCallBack onTextureIdBack) {

        this.onTextureIdBack = onTextureIdBack;
    }


    public void setOnPictureCallBack(OnPictureCallBack onPictureCallBack) {

        this.onPictureCallBack = onPictureCallBack;
    }

    public void takePicture() {

        needTakePhoto = true;

    }

    /**
     * Blocks the caller until drawFrame counts the latch down after its next native draw, so
     * startTime is stored only once a frame has been drawn. If the wait is interrupted, the time
     * is stored anyway.
     */
    public void setStartRecordTime(long recordTime) {

        countDownLatch = new CountDownLatch(1);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        startTime = recordTime;
    }

    public void setCameraProxy(CameraProxy cameraProxy) {
        this.cameraProxy = cameraProxy;
    }

    /**
     * render is created in the constructor, so this can be called at any time after construction.
     */
    public void setDefaultCameraId(int defaultCameraId) {
        render.setDefaultCameraId(defaultCameraId);
    }

    class CamRender implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
        /**
         * Refreshed from the SurfaceTexture only while dirtyFreshCount is positive; otherwise the
         * last transform keeps being passed to the texture callbacks.
         */
        float[] surfaceTextureMatrix = new float[16];

        int cameraId;

        public void setDefaultCameraId(int defaultCameraId) {
            cameraId = defaultCameraId;
        }


        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Without a proxy no texture is created, so setCameraProxy must be called before the
            // GL surface is created.
            if (cameraProxy == null) {
                return;
            }


            outputWidth = expectedVideoWidth;
            // Example: an expected width of 720 on a 1000x1500 view gives 720 * 1.5 = 1080, then
            // 1080 - 1080 % 16 = 1072, a multiple of 16.
            outputHeight = (int) (outputWidth * ((float) glSurfaceView.getHeight() / glSurfaceView.getWidth()));
            outputHeight = outputHeight - outputHeight % 16;
            createTextureObject();
            cameraProxy.setSurfaceTexture(surfaceTexture);
            // The camera switch is posted to the view's thread rather than run on the GL thread.
            glSurfaceView.post(new Runnable() {
                @Override
                public void run() {
                    cameraProxy.switchCamera();
                }
            });
        }

        @Override
        public void onSurfaceChanged(GL10 gl, final int width, final int height) {

            // The token is created lazily from nanoTime and identifies this view to GLCore. If
            // GLCore reports the context as unavailable, the resize is handed to useGLContext as a
            // Runnable with the same token.
            synchronized (mGLLock) {
                if (mGLToken == 0) {
                    mGLToken = System.nanoTime();
                }
                if (GLCore.isGLContextAvailable(CamView.class.getName(), mGLToken)) {

                    surfaceChange(width, height);
                } else {
                    GLCore.useGLContext(CamView.class.getName(), glSurfaceView,
                            new Runnable() {
                                @Override
                                public void run() {
                                    surfaceChange(width, height);

                                }
                            }, mGLToken);
                }


            }

        }

        final void surfaceChange(int width, int height) {

            WindowManager wm = (WindowManager) glSurfaceView.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            cameraProxy.setRotation(wm.getDefaultDisplay().getRotation());
            // After the first change a handle exists, so it is released before a new one is
            // created. The mode is reset so that the next drawFrame does not resend native mode to
            // the fresh handle.
            if (needRelease) {
                synchronized (GLCore.sReleaseLocker) {
                    NativePreview.release(mNativeHandle);
                    if (nativeReadyListener != null)
                        nativeReadyListener.onNativeDestroy();
                }
                lastProceedMode = PROCEED_NATIVE;
                needRelease = false;
            }
            outputWidth = expectedVideoWidth;
            outputHeight = (int) (outputWidth * ((float) glSurfaceView.getHeight() / glSurfaceView.getWidth()));
            outputHeight = outputHeight - outputHeight % 16;
            // The handle is sized to the output dimensions, while onChange below receives the real
            // surface size.
            mNativeHandle = NativePreview.init(outputWidth, outputHeight, Build.VERSION.SDK_INT);
            needRelease = true;
            NativePreview.onCreate(mNativeHandle);
            NativePreview.setTextureCallback(mNativeHandle, new NativePreview.TextureCallback() {
                @Override
                public int onTextureId(int textureId, int width, int height) {
                    // Without a listener the native side keeps its own texture id.
                    if (onTextureIdBack != null)
                        return onTextureIdBack.onTextureIdBack(textureId, width, height, surfaceTextureMatrix);
                    return textureId;
                }
            });
            if (nativeReadyListener != null)
                nativeReadyListener.onNativeReady();
            NativePreview.onChange(mNativeHandle, width, height);
            surfaceWidth = width;
            surfaceHeight = height;
            // If the allocation fails, photoBuffer keeps its previous value, which is null on the
            // first surface change.
            try {
                photoBuffer = ByteBuffer.allocate(surfaceWidth * surfaceHeight * 4);
            } catch (OutOfMemoryError e) {

            }
        }


        /**
         * Runs right after the native draw, reading the current framebuffer at surface size. The
         * duplicate shares the pixel data but has its own position. onPictureCallBack is called
         * without a null check, so it must be set before takePicture.
         */
        private void takeFrame() {

            photoBuffer.rewind();
            glReadPixels(0, 0, surfaceWidth, surfaceHeight, GL_RGBA, GL_UNSIGNED_BYTE, photoBuffer);
            ByteBuffer buffer = photoBuffer.duplicate();

            onPictureCallBack.onPictureBufferBack(surfaceWidth, surfaceHeight, cameraProxy.getCameraInfo(), buffer);
        }

        final synchronized void drawFrame() {
            // Latches the newest camera frame into txtID; this must happen before the transform is
            // read or anything is drawn.
            surfaceTexture.updateTexImage();

            timeOffset = (System.nanoTime() - startTime) / 1000;

            // For each pending refresh the transform and aspect are resent to the native window.
            // onDrawReady fires once, on the frame that brings the count to 0.
            if (cameraProxy.dirtyFreshCount > 0) {
                cameraProxy.dirtyFreshCount--;
                surfaceTexture.getTransformMatrix(surfaceTextureMatrix);
                float aspect = cameraProxy.getAspect();

                NativePreview.setPrvWindow(mNativeHandle, aspect, 0.5f, surfaceTextureMatrix);

                if (cameraProxy.dirtyFreshCount == 0 && nativeReadyListener != null)
                    nativeReadyListener.onDrawReady();
            }

            int textureId = txtID;
            if (onTextureIdBack != null) {
                // The preview size is cached after the first non-null result from the proxy.
                if (mPreviewSize == null) {
                    mPreviewSize = cameraProxy.getPreviewSize();
                }
                if (mPreviewSize != null) {
                    textureId = onTextureIdBack.onTextureIdBack(txtID,
                            mPreviewSize.width, mPreviewSize.height, surfaceTextureMatrix);
                } else {
                    Log.e("AliYunLog", "PreviewSize is null, so onTextureIdBack not be called");
                }
            }
            // A callback result of 0 is treated as no substitution, so the camera texture is
            // drawn.
            if (textureId == 0) {
                textureId = txtID;
            }

            // The native side is told about a mode change only when the source switches between
            // the camera texture and a substituted texture. For example, the sequence camera,
            // camera, substituted sends a single PROCEED_INPUT.
            if (textureId == txtID) {
                if (lastProceedMode != PROCEED_NATIVE) {
                    NativePreview.txtProceed(mNativeHandle, PROCEED_NATIVE);
                }
                lastProceedMode = PROCEED_NATIVE;
            } else {
                if (lastProceedMode != PROCEED_INPUT) {
                    NativePreview.txtProceed(mNativeHandle, PROCEED_INPUT);
                }
                lastProceedMode = PROCEED_INPUT;
            }
            NativePreview.draw(mNativeHandle, textureId, timeOffset);

            // Releases a caller waiting in setStartRecordTime; the latch is cleared so it is
            // counted down only once.
            if (countDownLatch != null) {
                countDownLatch.countDown();
                countDownLatch = null;
            }
            if (needTakePhoto) {
                needTakePhoto = false;
                takeFrame();
            }

            // Unbinds the external texture so later GL work on this thread does not sample it by
            // accident.
            glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            synchronized (mGLLock) {
                if (mGLToken == 0) {
                    mGLToken = System.nanoTime();
                }
                if (GLCore.isGLContextAvailable(CamView.class.getName(), mGLToken)) {

                    drawFrame();
                } else {
                    GLCore.useGLContext(CamView.class.getName(), glSurfaceView,
                            new Runnable() {
                                @Override
                                public void run() {
                                    drawFrame();

                                }
                            }, mGLToken);

                }
            }
        }

        public void finish() {
            cameraProxy.closeCam();
        }

        /**
         * Stays -1 until createTextureObject runs in onSurfaceCreated.
         */
        private int txtID = -1;

        private void createTextureObject() {
            int[] textures = new int[1];
            glGenTextures(1, textures, 0);
            txtID = textures[0];

            glBindTexture(GL_TEXTURE_EXTERNAL_OES, txtID);
            glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

            // The render mode is RENDERMODE_WHEN_DIRTY, so this listener's requestRender is the
            // only thing that triggers a draw when a camera frame arrives.
            surfaceTexture = new SurfaceTexture(txtID);
            surfaceTexture.setOnFrameAvailableListener(this);


        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            glSurfaceView.requestRender();
        }
    }

    /**
     * -1 means no native handle; surfaceDestroyed releases the handle only when this value is 0 or
     * greater.
     */
    long mNativeHandle = -1;
    CameraProxy cameraProxy = null;
    private boolean mFrameAvailable;
    private Camera.Size mPreviewSize;


    private SurfaceTexture surfaceTexture = null;
    /**
     * The last mode sent through txtProceed, so that repeated frames of the same kind skip the
     * native call.
     */
    volatile int lastProceedMode = PROCEED_NATIVE;

    /**
     * init installs the renderer before the holder callback is registered.
     */
    public CamView(GLSurfaceView surfaceView,int width,int height) {

        glSurfaceView = surfaceView;
        surfaceView.setLongClickable(true);
        expectedVideoWidth = width;
        expectedVideoHeight = height;
        render = new CamRender();
        init();
        surfaceView.getHolder().addCallback(callback);
    }

    public void setPreviewSize(int width,int height){
        expectedVideoWidth = width;
        expectedVideoHeight = height;
    }

    public long getNativeHandle() {
        return mNativeHandle;
    }

    private final Object mFrameFence = new Object();

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    private final SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(final SurfaceHolder surfaceHolder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            // Requests a 32-bit RGBA surface, matching the 4-byte pixels read back by takeFrame.
            surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Dropping the view reference makes a later release() skip removing the holder
            // callback.
            if (glSurfaceView != null) {
                glSurfaceView.onPause();
                glSurfaceView = null;
            }
            // Teardown happens only if GLCore reports the context as available for this token.
            // Resetting the token to 0 makes the next GL callback create a new one.
            synchronized (mGLLock) {

                if (GLCore.isGLContextAvailable(CamView.class.getName(), mGLToken)) {
                    GLES20.glDeleteTextures(1, new int[]{render.txtID}, 0);
                    if (mNativeHandle >= 0) {
                        synchronized (GLCore.sReleaseLocker) {
                            NativePreview.release(mNativeHandle);
                            if (nativeReadyListener != null)
                                nativeReadyListener.onNativeDestroy();
                        }
                        mNativeHandle = -1;
                        mGLToken = 0;
                    }
                    render.finish();

                    if (surfaceTexture != null) {
                        // The SurfaceTexture is released first and its listener cleared
                        // afterwards, so no frame callback keeps pointing at this renderer.
                        surfaceTexture.release();
                        surfaceTexture.setOnFrameAvailableListener(null);
                    }

                }

            }

        }
    };

    /**
     * Sets up a GLES 2.0 context with on-demand rendering. Visibility is changed directly on the
     * main thread, or posted to the view from any other thread.
     */
    public void init() {

        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(render);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            glSurfaceView.setVisibility(View.VISIBLE);
        } else {
            glSurfaceView.post(new Runnable() {
                @Override
                public void run() {
                    glSurfaceView.setVisibility(View.VISIBLE);
                }
            });
        }


    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /**
     * Only unregisters the holder callback; after surfaceDestroyed has cleared the view, this does
     * nothing.
     */
    public void release() {

        if (glSurfaceView != null) {
            glSurfaceView.getHolder().removeCallback(callback);
        }

    }

    /**
     * True while surfaceChange holds a handle that it must release before creating another.
     */
    boolean needRelease = false;

    /**
     * 0 means no token yet; the GL callbacks assign one, and surfaceDestroyed clears it after
     * releasing the handle.
     */
    long mGLToken = 0;
    Object mGLLock = new Object();

}
