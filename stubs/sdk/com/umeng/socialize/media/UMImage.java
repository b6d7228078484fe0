// Stands in for Umeng's shared image (a drawable id or a path/URL).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resId;
    public final String path;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.path = null;
    }

    public UMImage(Context context, String path) {
        this.resId = 0;
        this.path = path;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
