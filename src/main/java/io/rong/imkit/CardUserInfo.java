/*
 * Serializable holder pairing a WebUrlInfo with a SnapVideoInfo media field.
 */
package io.rong.imkit;

import java.io.Serializable;

public class CardUserInfo implements Serializable {
    public WebUrlInfo webUrlInfo;
    public SnapVideoInfo mediaInfo;

}
