package com.bj.baselibrary.utils;

/**
 * The storage directories StorageUtil creates: the app's own, as in com.synovex.alock.utils.StorageUtil.
 */
public class FileConstans {
    /**
     * Adds nothing: StorageUtil.DIR's constants, reached under this name.
     */
    public static class DIR extends com.synovex.alock.utils.StorageUtil.DIR {
    }
}
