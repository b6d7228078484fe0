/*
 * Returns the app's working directories, each created through FileUtils.mkDirs from a path in DIR.
 * Every path is built under the "/alock" root.
 */
package com.synovex.alock.utils;

import java.io.File;

public class StorageUtil {

    /**
     * 获取外置SDCard 的应用程序目录
     */
    public static File getRootDir() {
        return FileUtils.mkDirs(DIR.ROOT);
    }


    /**
     * 获取sd卡图片目录
     */
    public static File getImagesDir() {
        return FileUtils.mkDirs(DIR.IMAGE);
    }

    /**
     * 获取sd卡临时目录
     */
    public static File getTempDir() {
        return FileUtils.mkDirs(DIR.TEMP);
    }

    /**
     * 获取sd卡缓存数据目录
     */
    public static File getCacheDir() {
        return FileUtils.mkDirs(DIR.CACHE);
    }

    /**
     * 获取sd卡apk下载目录
     */
    public static File getAPPDownloadDir() {
        return FileUtils.mkDirs(DIR.APP_DIR);
    }


    /**
     * sd卡目录
     */
    public static class DIR {
        /**
         * Paths are relative strings joined with File.separator. The cache folder starts with a
         * dot, so file browsers that hide dot-files will not show it.
         */
        public static final String ROOT = "/alock";
        public static final String CACHE = ROOT + File.separator + ".cache";
        public static final String TEMP = ROOT + File.separator + "temp";
        public static final String APP_DIR = ROOT + File.separator + "apk";
        public static final String IMAGE = ROOT + File.separator + "image";

    }
}
