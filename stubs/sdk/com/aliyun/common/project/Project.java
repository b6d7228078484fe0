// Stands in for the Aliyun short-video SDK's project (canvas, encoder settings, one clip track),
// stored as JSON in <project dir>/project.json.
package com.aliyun.common.project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Project {
    private int canvasWidth;
    private int canvasHeight;
    private int gop;
    private int bps;
    private int videoQuality;
    private String requestID;
    private Track primaryTrack = new Track();
    private transient File projectDir;
    private transient File projectFile;

    public static File getProjectFile(File projectDir) {
        return new File(projectDir, "project.json");
    }

    public void setProjectDir(File projectDir, File projectFile) {
        this.projectDir = projectDir;
        this.projectFile = projectFile;
    }

    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    public void setGop(int gop) {
        this.gop = gop;
    }

    public void setBps(int bps) {
        this.bps = bps;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public Track getPrimaryTrack() {
        return primaryTrack;
    }

    public boolean validate() {
        return primaryTrack != null && primaryTrack.clips != null;
    }

    public static class Track {
        private List<Clip> clips = new ArrayList<>();

        public void addClip(Clip clip) {
            clips.add(clip);
        }

        public void removeLastClip() {
            if (!clips.isEmpty()) {
                clips.remove(clips.size() - 1);
            }
        }

        public List<Clip> getClipList() {
            return clips;
        }
    }
}
