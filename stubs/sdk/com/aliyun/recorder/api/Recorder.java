// Stands in for the Aliyun short-video SDK's recorder interface, as RecorderHolder hands it out.
package com.aliyun.recorder.api;

public interface Recorder {
}
