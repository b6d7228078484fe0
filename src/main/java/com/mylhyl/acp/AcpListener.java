package com.mylhyl.acp;

import java.util.List;

/**
 * The outcome of one Acp request.
 */
public interface AcpListener {
    /**
     * Every permission asked for is granted.
     */
    void onGranted();

    /**
     * @param permissions the ones still refused
     */
    void onDenied(List<String> permissions);
}
