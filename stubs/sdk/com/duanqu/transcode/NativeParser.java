// Stands in for the short-video SDK's native media parser: every value reads "0".
package com.duanqu.transcode;

public class NativeParser {
    public int init(String path) {
        return 0;
    }

    public String getValue(int key) {
        return "0";
    }

    public void release() {
    }

    public void dispose() {
    }
}
