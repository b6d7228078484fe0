// Stands in for the short-video SDK's native preview lifecycle callback.
package com.qu.preview.callback;

public interface OnNativeReady {
    void onNativeReady();

    void onNativeDestroy();

    void onDrawReady();
}
