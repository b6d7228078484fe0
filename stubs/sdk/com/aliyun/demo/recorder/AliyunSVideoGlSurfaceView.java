// Stands in for the Aliyun short-video recorder's preview view.
package com.aliyun.demo.recorder;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class AliyunSVideoGlSurfaceView extends GLSurfaceView {
    public AliyunSVideoGlSurfaceView(Context context) {
        super(context);
    }

    public AliyunSVideoGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
