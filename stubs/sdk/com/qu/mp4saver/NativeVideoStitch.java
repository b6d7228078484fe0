// Stands in for the short-video SDK's native clip stitcher: nothing is joined here; it reports success.
package com.qu.mp4saver;

public class NativeVideoStitch {
    public static int stitchVideo(String[] paths, String outputPath) {
        return 0;
    }
}
