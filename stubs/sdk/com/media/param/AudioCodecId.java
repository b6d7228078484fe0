// Stands in for the short-video SDK's native audio codec ids.
package com.media.param;

public enum AudioCodecId {
    SoftAAC;

    public int value() {
        return ordinal();
    }
}
