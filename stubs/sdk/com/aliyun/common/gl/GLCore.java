// Stands in for the Aliyun short-video SDK's shared GL context keeper: no GL here, so a context is
// always "available" and work handed to useGLContext runs at once.
package com.aliyun.common.gl;

import android.opengl.GLSurfaceView;

public class GLCore {
    public static final Object sReleaseLocker = new Object();

    public static boolean isGLContextAvailable(String owner, long token) {
        return true;
    }

    public static void useGLContext(String owner, GLSurfaceView view, Runnable work, long token) {
        work.run();
    }
}
