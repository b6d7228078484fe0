// Stands in for the short-video SDK's still-photo callback, beside the vendored CameraProxy.
package com.qu.preview;

public interface TakePictureCallback {
    void onPictureAvailable(byte[] jpeg);
}
