// Stands in for the native face tracking engine's face: its landmark points in frame pixels.
package component.alivc.com.facearengine;

import android.graphics.PointF;

import java.util.List;

public class FaceArItem {
    public List<PointF> landmarks;
}
