package io.rong.imkit;

import java.io.Serializable;

/**
 * The short-video card inside CardUserInfo (mediaInfo): local files while sending, then the uploaded video id
 * and cover URL. time is the length in seconds.
 */
public class SnapVideoInfo implements Serializable {
    /**
     * Serializable, so renaming or retyping these fields changes the serialized form.
     */
    public String localURL;
    public String localCoverURL;
    public String videoId;
    public String coverURL;
    public int time;
    /** 1.0 once uploaded. */
    public double progress;
}
