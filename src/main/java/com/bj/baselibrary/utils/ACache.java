/*
 * Stores each value as a Java-serialized object in its own file under cacheDir/ACache, named after
 * the key's hashCode, and reads it back by deserializing that file. The file methods lock on the
 * instance, so separate ACache objects over one directory do not exclude each other.
 */
package com.bj.baselibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A file cache under the app's cache dir, one file a key, kept across restarts.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Creates the directory so later writes can open files in it; it does nothing when the
        // directory exists.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, Object value) {
        // The value must be Serializable. On an IOException the error is only logged, and a partly
        // written file then reads back as null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject((Serializable) value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized Object getAsObject(String key) {
        File f = file(key);
        // A key that was never stored, or was removed, gives null without touching streams.
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The stored value as text, or null when nothing is stored under the key.
     */
    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value == null ? null : value.toString();
    }

    public synchronized boolean remove(String key) {
        // False when nothing was stored under the key.
        return file(key).delete();
    }
}
