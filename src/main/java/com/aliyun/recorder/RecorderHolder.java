/*
 * Static holder that hands out a shared RecorderImpl, with refCount deciding when a new instance
 * is made or the field is cleared.
 */
package com.aliyun.recorder;

import android.content.Context;
import android.util.Log;

import com.aliyun.recorder.api.Recorder;

public class RecorderHolder {
	private static RecorderImpl recorder;
	private static int refCount = 0;

	public static Recorder acquireRecorder(Context context) {
		Log.e("qucore", "getRecorderInstance p is " + refCount);
		// Traced from the start: the first call sees refCount 0 and a null field, creates an
		// instance and sets refCount to 1. A second call creates a fresh instance, drops refCount
		// to 0 and returns it.
		if (refCount > 0) {
			recorder = new RecorderImpl(context);
			refCount--;
			Log.e("qucore", "new instance ++");
		}
		if (recorder == null) {
			recorder = new RecorderImpl(context);
			refCount++;
			Log.e("qucore", "new instance");
		}
		return recorder;
	}

	public static void releaseRecorder() {
		Log.e("qucore", "destroyRecorderInstance p is " + refCount);
		// At refCount 1 the field is cleared and the count goes to 0; at 0 the field is kept and
		// the count rises to 1.
		if (refCount > 0) {
			recorder = null;
			refCount--;
			Log.e("qucore", "delete instance");
		} else {
			refCount++;
		}
	}
}
