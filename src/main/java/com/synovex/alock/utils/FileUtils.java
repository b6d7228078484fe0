package com.synovex.alock.utils;

import android.os.Environment;

import java.io.File;

/**
 * Directories on the external storage, for StorageUtil.
 */
public class FileUtils {

    /**
     * The directory at path below the external storage root, created when missing.
     */
    public static File mkDirs(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
