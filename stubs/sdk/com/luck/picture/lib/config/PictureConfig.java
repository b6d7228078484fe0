// Stand-in for PictureSelector's PictureConfig: the selection mode and the result's extra name.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
