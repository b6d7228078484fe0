// Stands in for the native face tracking engine: no detector here; it finds no faces.
package component.alivc.com.facearengine;

import android.content.Context;

import java.util.ArrayList;

public class FaceAREngine {
    public void init(Context context, int width, int height, int mode) {
    }

    public void setDetectEnabled(boolean enabled) {
    }

    public void setRotation(int rotation, int width, int height) {
    }

    public void setTrackMode(int mode) {
    }

    public void detect(byte[] data, int width, int height) {
    }

    public FaceList getResult() {
        FaceList result = new FaceList();
        result.items = new ArrayList<>();
        return result;
    }
}
