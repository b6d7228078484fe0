/*
 * Each getter returns the File that FileUtils.mkDirs gives for a fixed path, so callers get the
 * root, image, temp, cache or download directory through one call.
 */
package com.bj.baselibrary.utils;

import java.io.File;

/**
 * 手机存储文件目录工具类
 */
public class StorageUtil {

    /**
     * 获取根存放目录
     */
    public static File getRootDir() {
        // Unlike the other getters, the root uses a literal path rather than a FileConstans.DIR
        // constant.
        return FileUtils.mkDirs("/sosoliuda");
    }

    /**
     * 获取图片存储目录
     */
    public static File getImagesDir() {
        return FileUtils.mkDirs(FileConstans.DIR.IMAGE);
    }

    /**
     * 获取临时存储文件
     */
    public static File getTempDir() {
        return FileUtils.mkDirs(FileConstans.DIR.TEMP);
    }

    /**
     * 获取缓存存储目录
     */
    public static File getCacheDir() {
        return FileUtils.mkDirs(FileConstans.DIR.CACHE);
    }

    /**
     * 获取升级文件存储目录
     */
    public static File getAPPDownloadDir() {
        return FileUtils.mkDirs(FileConstans.DIR.APP_DIR);
    }
}
