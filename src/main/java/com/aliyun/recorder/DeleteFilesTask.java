/*
 * Background task that deletes the given file paths, skipping any that don't exist.
 */
package com.aliyun.recorder;

import android.os.AsyncTask;

import java.io.File;

class DeleteFilesTask extends AsyncTask {

    final ClipManager clipManager;
    final String[] files;

    DeleteFilesTask(ClipManager clipManager, String... files) {
        this.clipManager = clipManager;
        this.files = files;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The result of delete is ignored, so a file that can't be removed is left in place
        // without notice.
        for (String f : files) {
            File file = new File(f);
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
        return null;
    }
}
