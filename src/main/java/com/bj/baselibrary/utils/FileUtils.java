package com.bj.baselibrary.utils;

import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files on the external storage.
 */
public class FileUtils {

    /**
     * The directory at path below the external storage root, created when missing.
     */
    public static File mkDirs(String path) {
        // Returned whether or not it could be created.
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Writes the bytes a Base64 text holds to the file at savePath; false when the text is not
     * Base64 or the file cannot be written.
     */
    public static boolean decoderBase64File(String base64, String savePath) {
        if (base64 == null || savePath == null) {
            return false;
        }
        // An existing file at savePath is truncated and overwritten.
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            // Bad Base64 throws IllegalArgumentException here, after the file was opened, so it is
            // left existing but empty.
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
