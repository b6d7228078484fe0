/*
 * Keeps the ordered list of recorded clips, their total duration and a project file on disk that
 * mirrors them. Each add or removal updates the in-memory list and duration, then reads, edits and
 * rewrites the project file in the directory the constructor creates. Clip media files are deleted
 * by tasks on a serial background executor, so removals return before the files are gone.
 */
package com.aliyun.recorder;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.aliyun.common.project.Clip;
import com.aliyun.common.project.Project;
import com.aliyun.common.project.ProjectUtil;
import com.aliyun.common.utils.FileUtils;
import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.recorder.api.ClipRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ClipManager implements ClipRecorder {


    /**
     * A copy-on-write list, so the loops in clearClips and getClipPaths walk a snapshot even if
     * clips are added meanwhile.
     */
    private CopyOnWriteArrayList<Clip> clips = new CopyOnWriteArrayList<>();
    private int maxDuration;
    private int gop;
    /**
     * Running sum of the clips' durations in milliseconds. addClip2 and removeLastClip keep it in
     * step, and clearClips resets it to 0.
     */
    private int durationMilli;
    private JSONSupportImpl jsonSupport;
    private File projectDir;

    /**
     * maxDuration starts at Integer.MAX_VALUE. The project directory is named from the current
     * time and created if it is missing.
     */
    public ClipManager(Context context) {
        this.maxDuration = Integer.MAX_VALUE;
        this.jsonSupport = new JSONSupportImpl();

        // create project dir
        this.projectDir = ProjectUtil.newProjectDir(context, System.currentTimeMillis());
        if (!projectDir.exists()) {
            projectDir.mkdirs();
        }
    }

    @Override
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Override
    public void setGop(int gop) {
        this.gop = gop;
    }

    @Override
    public int getDuration() {
        return this.durationMilli;
    }

    /**
     * Nothing happens on an empty list. Otherwise the last clip's duration is subtracted, the
     * project drops its last clip, and the clip file is queued for deletion.
     */
    @Override
    public void removeLastClip() {
        if (clips.size() == 0) {
            return;
        }
        Clip c = clips.remove(clips.size() - 1);
        durationMilli -= c.getDurationMilli();
        removeLastClipFromProject();
        deleteFilesAsync(c.getPath());
    }

    @Override
    public void clearClips() {
        // The project file is deleted first, then each clip file is queued for deletion, and only
        // then are the list and duration reset.
        deleteProjectFile();
        for (Clip c : clips) {
            deleteFilesAsync(c.getPath());
        }
        clips.clear();
        durationMilli = 0;
    }

    @Override
    public int getMaxDuration() {
        return this.maxDuration;
    }

    @Override
    public int getGop() {
        return this.gop;
    }

    private void deleteFilesAsync(String... files) {
        // SERIAL_EXECUTOR runs the delete tasks one at a time, in the order they were queued.
        new DeleteFilesTask(this, files).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public void addClip2(Clip clip) {
        clips.add(clip);
        durationMilli += clip.getDurationMilli();
        appendClipToProject(clip);
    }

    public Uri getProjectUri() {
        return Uri.fromFile(Project.getProjectFile(projectDir));
    }

    /**
     * Returns the live list itself, so changes the caller makes reach this manager.
     */
    public CopyOnWriteArrayList<Clip> getClips() {
        return clips;
    }

    private void appendClipToProject(Clip c) {
        // If no project can be read yet, the first clip sets the new project's canvas size, GOP,
        // bitrate and quality; later clips are only appended.
        Project project = ProjectUtil.readProject(Project.getProjectFile(projectDir), jsonSupport);
        if (project == null) {
            project = new Project();
            project.setCanvasSize(c.getMediaWidth(), c.getMediaHeight());
            project.setGop(c.getGop());
            project.setBps(c.getBitrate());
            project.setVideoQuality(c.getQuality());
        }
        project.getPrimaryTrack().addClip(c);
        ProjectUtil.writeProject(project, Project.getProjectFile(projectDir), jsonSupport);
    }

    private void removeLastClipFromProject() {
        Project project = ProjectUtil.readProject(Project.getProjectFile(projectDir), jsonSupport);
        if (project == null) {
            return;
        }
        project.getPrimaryTrack().removeLastClip();
        // When the last clip is removed, the project file is deleted rather than written with an
        // empty track.
        if(project.getPrimaryTrack().getClipList().size() == 0) {
            FileUtils.deleteFile(Project.getProjectFile(projectDir));
        }else{
            ProjectUtil.writeProject(project, Project.getProjectFile(projectDir), jsonSupport);
        }
    }

    private void deleteProjectFile() {
        FileUtils.deleteFile(Project.getProjectFile(projectDir));
    }


    /**
     * Does nothing if no project can be read, as is the case before the first clip is added.
     */
    protected void setRequestId(String requestId) {
        Project project = ProjectUtil.readProject(Project.getProjectFile(projectDir), jsonSupport);
        if (project == null) {
            return ;
        }
        project.setRequestID(requestId);
        ProjectUtil.writeProject(project, Project.getProjectFile(projectDir), jsonSupport);
    }

    @Override
    public List<String> getClipPaths() {
        List<String> result = new ArrayList<>();
        for (Clip clip : clips) {
            result.add(clip.getPath());
        }
        return result;
    }
}
