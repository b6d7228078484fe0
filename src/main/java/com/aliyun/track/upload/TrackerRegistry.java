/*
 * Keeps one LogTracker per tag in a static, unsynchronized HashMap.
 */
package com.aliyun.track.upload;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TrackerRegistry {

    private static Map<String, LogTracker> trackers = new HashMap<>();

    private static boolean enabled = true;

    /**
     * On the first call for a tag, creates a tracker whose handler thread is named by the tag and
     * initialises it with the context; later calls return the same instance and ignore their
     * context.
     */
    public static LogTracker getOrCreate(Context context, String tag) {
        LogTracker tracker = trackers.get(tag);
        if (tracker != null) {
            return tracker;
        }

        tracker = new LogTracker(new BackgroundHandler(tag));
        tracker.init(context);
        trackers.put(tag, tracker);
        return tracker;
    }

    /**
     * Releasing after removal stops both of the tracker's background threads.
     */
    public static void remove(String tag) {
        LogTracker tracker =  trackers.remove(tag);
        if (tracker != null) tracker.release();
    }

    public static LogTracker get(String tag) {
        return trackers.get(tag);
    }

}
