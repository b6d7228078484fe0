// Stands in for the Aliyun short-video SDK's scale modes (PS crops to fill, LB letterboxes).
package com.aliyun.struct.common;

public enum ScaleMode {
    PS, LB
}
