// Stands in for the Aliyun short-video SDK's input media types.
package com.aliyun.common.project;

public enum MediaType {
    ANY_VIDEO_TYPE, ANY_IMAGE_TYPE
}
