// Stands in for the Aliyun short-video SDK's flash modes; toString gives the Camera.Parameters name.
package com.aliyun.struct.recorder;

import java.util.Locale;

public enum FlashType {
    OFF, AUTO, ON, TORCH;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
