// Stand-in for PictureSelector's LocalMedia as this app's fork has it: a picked file, its MIME type
// (pictureType, e.g. "image/jpeg" or "video/mp4"), its compressed copy, and the upload callback of a queued video.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String compressPath;
    private boolean compressed;
    private String pictureType;
    /** Told of the upload of this video (SnapVideoUtils' queue). */
    public transient SnapVideoUploadCallback callback;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getPictureType() {
        return pictureType;
    }

    public interface SnapVideoUploadCallback {
        void onUploadSucceed(String videoId, String coverURL, LocalMedia media);

        void onUploadFailed(String code, String msg, LocalMedia media);

        void onUploadProgress(long uploadedSize, long totalSize, LocalMedia media);
    }
}
