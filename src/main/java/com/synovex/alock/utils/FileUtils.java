package com.synovex.alock.utils;

import java.io.File;

/**
 * Directories on the external storage, for StorageUtil: the base library's FileUtils does the work.
 */
public class FileUtils {

    /**
     * Returns whatever the base library returns for path.
     */
    public static File mkDirs(String path) {
        return com.bj.baselibrary.utils.FileUtils.mkDirs(path);
    }
}
