/*
 * ButterKnife binding for VideoActivity. The constructor finds soso_video in the given root view,
 * which defaults to the decor view, and assigns it to sosoVideo; findRequiredViewAsType throws if
 * the view is missing or has another type. unbind clears both the field and the stored target.
 */
package com.synovex.alock.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class VideoActivity_ViewBinding implements Unbinder {
    private VideoActivity target;

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target, View source) {
        this.target = target;

        target.sosoVideo = Utils.findRequiredViewAsType(source, R.id.soso_video, "field 'sosoVideo'", SosoVideo.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the field so that any later call is detected as already
        // unbound.
        this.target = null;

        target.sosoVideo = null;
}
}
