// Stands in for the short-video SDK's texture hook; it returns the texture to draw (0: the camera's).
package com.qu.preview.callback;

public interface OnTextureIdCallBack {
    int onTextureIdBack(int textureId, int width, int height, float[] matrix);
}
