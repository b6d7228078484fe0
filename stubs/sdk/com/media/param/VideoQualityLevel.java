// Stands in for the short-video SDK's native encoder quality levels.
package com.media.param;

public enum VideoQualityLevel {
    Super, High, Meidan, Low, Poor, ExtraPoor;

    public int value() {
        return ordinal();
    }
}
