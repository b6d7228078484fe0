/*
 * Process-wide registry that maps a group id to its upload task. addUploadTask stores a task and
 * starts it. pause and resume look the task up, while cancel and releaseUploadTask act on it and
 * remove its entry. getInstance lazily creates one shared instance, though the public constructor
 * still allows others.
 */
package com.tordero.grj.sosoliuda.upload;

import java.util.HashMap;
import java.util.Map;

/**
 * 短视频上传类的全局管理类
 *
 */

public class SnapVideoUploadManager {
    private static  SnapVideoUploadManager instance;
    private Map<String,SnapVideoUploadApi> uploadClientMap;
    public SnapVideoUploadManager(){
        uploadClientMap=new HashMap<>();
    }
    public static SnapVideoUploadManager getInstance(){
        if(instance==null){
            instance=new SnapVideoUploadManager();
        }
        return instance;
    }

    /**
     * The groupId must be registered; for an unknown id, get returns null and the call throws
     * NullPointerException.
     */
    public void cancel(String groupId){
        uploadClientMap.get(groupId).cancel();
        uploadClientMap.remove(groupId);
    }
    public void pause(String groupId){
        uploadClientMap.get(groupId).pause();
    }
    public void resume(String groupId){
        uploadClientMap.get(groupId).resume();
    }
    public void addUploadTask(String groupId,SnapVideoUploadApi task,SnapVideoUploadCallback callback){
        // An existing task with the same id is replaced without being stopped or released.
        uploadClientMap.put(groupId,task);
        task.upload(callback);
    }
    public void releaseUploadTask(String groupId){
        // remove returns null for an unknown id, so release then throws.
        SnapVideoUploadApi task=uploadClientMap.remove(groupId);
        task.release();
    }

    public SnapVideoUploadApi getUploadTask(String groupId) {
        return uploadClientMap.get(groupId);
    }

}
