/*
 * Creates timestamped project directories under a root folder and converts Project objects to and
 * from JSON, as files or strings, through a supplied JSONSupport. newProject pairs a fresh
 * directory with the project file path that Project derives for it. The read and write helpers
 * catch every Throwable, log it, and return false or null instead of throwing.
 */
package com.aliyun.common.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.aliyun.jasonparse.JSONSupport;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProjectUtil {
    private static final String TAG = "Project";

    public static File newProjectDir(File rootDir, long timestamp) {
        // The long is read as epoch milliseconds, as java.util.Date expects.
        return newProjectDir(rootDir, new Date((timestamp)));
    }

    public static File newProjectDir(File rootDir) {
        return newProjectDir(rootDir, new Date());
    }

    public static File newProjectDir(File rootDir, Date timestamp) {
        // The name keeps milliseconds and a zone offset. Two calls within the same millisecond
        // give the same name and so share one directory.
        @SuppressLint("SimpleDateFormat") DateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSSZ", Locale.US);
        String prefix = format.format(timestamp);
        String projectDirName = "project_json" + File.separator + prefix;
        File dir = new File(rootDir, projectDirName);
        // An existing directory is reused as is. The result of mkdirs is ignored, so callers
        // cannot tell whether creation succeeded.
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    public static File newProjectDir(Context context, long timestamp) {
        // getExternalFilesDir(null) can return null when external storage is unavailable.
        return newProjectDir(context.getExternalFilesDir(null), new Date(timestamp));
    }


    public static File newWorkspace(Context context) {
        return context.getExternalFilesDir(null);
    }

    public static Project newProject(File rootDir) {
        Project project = new Project();
        File projectDir = newProjectDir(rootDir);
        project.setProjectDir(projectDir, Project.getProjectFile(projectDir));
        return project;
    }

    /**
     * 写入到磁盘
     *
     * @param project     项目
     * @param projectFile 文件
     * @return true, false
     */
    public static boolean writeProject(Project project, File projectFile, JSONSupport jsonSupport) {
        try {
            // On failure, the file may be left partly written.
            jsonSupport.writeValue(projectFile, project);
            return true;
        } catch (Throwable t) {
            Log.v(TAG, "error marshalling project", t);
            return false;
        }
    }

    /**
     * 直接读取json文件
     *
     * @param projectFile json文件
     * @return {@link Project}
     */
    public static Project readProject(File projectFile, JSONSupport jsonSupport) {
        Project project;
        try {
            project = jsonSupport.readValue(projectFile, Project.class);
        } catch (Throwable t) {
            Log.v(TAG, "error unmarshalling project", t);
            return null;
        }

        // A null result from readValue skips validation and is returned as null.
        if (project != null) {
            if (!project.validate()) {
                Log.e(TAG, "project validation failure: " + projectFile);
                project = null;
            }
        }

        return project;
    }


    public static String writeProject(Project project, JSONSupport jsonSupport) {
        try {
            return jsonSupport.writeValue(project);
        } catch (Throwable t) {
            Log.v(TAG, "error marshalling project", t);
            return null;
        }
    }

    public static Project read(String data,JSONSupport jsonSupport) {
        Project project;
        try {
            // Unlike readProject, this does not call validate() on the parsed project.
            project = jsonSupport.readValue(data, Project.class);
            return project;
        } catch (Throwable t) {
            Log.v(TAG, "error unmarshalling project", t);
            return null;
        }
    }


}
