/*
 * Helpers for recording, uploading, inspecting and playing short videos, plus an instance-level
 * queue that uploads many videos one after another. The static upload path reuses or creates a
 * task in the SnapVideoUploadManager, keyed by task id. If that task's init rejects its
 * credentials, it fetches STS credentials through post and retries once. The instance queue keeps
 * LocalMedia items in videoList and caches one set of STS credentials in mAuthInfo. Call addTask
 * first and then next(); each finished or failed upload calls next() again until the list is
 * empty. Frame and duration helpers read the file with MediaMetadataRetriever.
 */
package com.synovex.alock.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.aliyun.demo.recorder.AliyunVideoRecorder;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.bj.baselibrary.base.BaseApplication;
import com.bj.baselibrary.utils.ImageCropUtils;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.GenericUtil;
import com.bj.baselibrary.utils.GsonUtil;
import com.bj.baselibrary.utils.JumperUtils;
import com.synovex.alock.MyApp;
import com.synovex.alock.bean.AliyunSTSInfoResponse;
import com.synovex.alock.video.VideoActivity;
import com.tordero.grj.sosoliuda.upload.AuthInfo;
import com.tordero.grj.sosoliuda.upload.InvalidAuthInfoException;
import com.tordero.grj.sosoliuda.upload.SnapVideoUploadAliImp;
import com.tordero.grj.sosoliuda.upload.SnapVideoUploadApi;
import com.tordero.grj.sosoliuda.upload.SnapVideoUploadCallback;
import com.tordero.grj.sosoliuda.upload.SnapVideoUploadManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SnapVideoUtils {

    /*本demo所需动态申请的权限*/
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            //OSS 依赖的权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Request code handed to the recorder, so the calling activity can match the recording result
     * in onActivityResult.
     */
    public static final int REQUEST_RECORD = 2018;

    /**
     * Asks for every permission in PERMISSIONS and, only if all are granted, starts the recorder.
     * Recording runs from 1 to 30 seconds, the final composed video is kept between 4 and 29
     * seconds, trimming may not go below 3 seconds, and capture runs at 25 fps. If permission is
     * denied, a toast is shown and nothing starts.
     */
    public static void startRecordForResult(final Activity activity, Bundle bundle) {
        try {
            Acp.getInstance(activity).request(new AcpOptions.Builder()
                            .setPermissions(PERMISSIONS).build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            VideoQuality videoQuality = VideoQuality.LD;

                            //设置录制Scene
                            AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                                    //录制的分辨率
                                    .setResolutionMode(0)
                                    //视频比例
                                    .setRatioMode(0)
                                    //拍摄模式
                                    .setRecordMode(2)
                                    .setBeautyLevel(80)
                                    .setBeautyStatus(true)
                                    .setCameraType(CameraType.BACK)
                                    .setFlashType(FlashType.OFF)
                                    //视频时长是否可编辑
                                    .setNeedClip(true)
                                    //录制的最大时长
                                    .setMaxDuration(30 * 1000)
                                    //录制的最小时长
                                    .setMinDuration(1000)
                                    //视频质量
                                    .setVideoQuality(videoQuality)
                                    //gop
                                    .setGop(5)
                                    //最小视频时长(最终视频，也就是合成后的视频)
                                    .setMinVideoDuration(4 * 1000)
                                    //最大视频时长(最终视频，也就是合成后的视频)
                                    .setMaxVideoDuration(29 * 1000)
                                    //最小裁剪时长(视频编辑)
                                    .setMinCropDuration(3 * 1000)
                                    //录制的fps
                                    .setFrameRate(25)
                                    //录制的视频裁剪模式
                                    .setCropMode(ScaleMode.PS)
                                    .setSortMode(1)
                                    .build();

                            AliyunVideoRecorder.startRecordForResult(activity, REQUEST_RECORD, recordParam);

                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            showToast("拒绝权限无法录制视频~");
                        }
                    });
        } catch (ActivityNotFoundException | NullPointerException e) {
            // The recorder launch runs inside the permission callback, which may fire after this
            // try block has returned, so this catch covers only failures raised while the request
            // is being made.
            Log.e("JumperUtils", e.getMessage());
        }
    }

    /**
     * Results always reach callback, either through the wrapper built in addUploadTask or directly
     * from the credential-fetch branch. Failure codes are "200" for a missing STS payload, "201"
     * for an empty access key id, and "202" for other local errors or a failed request.
     */
    public static void upload(Context context, String taskId, String coverUrl, String path, SnapVideoUploadCallback callback) {
        SnapVideoUploadManager mUploadManager = SnapVideoUploadManager.getInstance();
        SnapVideoUploadApi mSnapVideoUploadTask = mUploadManager.getUploadTask(taskId);
        try {
            // A task that is already registered under taskId is reused without calling init again,
            // so calling twice with the same id attaches to the running upload instead of starting
            // a second one.
            if (mSnapVideoUploadTask == null) {
                mSnapVideoUploadTask = new SnapVideoUploadAliImp(coverUrl, path);
                Log.d("video","SnapVideoUtil.upload--新建上传任务---taskid："+taskId +"----------->");

                mSnapVideoUploadTask.init(context);
            }else{
                Log.d("video","SnapVideoUtil.upload-获取到已添加的上传任务---taskid："+taskId +"----------->");
            }

            // Reached only when init did not throw, meaning the new task could start without
            // fetching credentials.
            addUploadTask(taskId,callback,mUploadManager,mSnapVideoUploadTask);

        } catch (InvalidAuthInfoException e) {
            // mSnapVideoUploadTask is reassigned above, so it is not effectively final; this copy
            // lets the anonymous callback below refer to it.
            SnapVideoUploadApi finalMSnapVideoUploadTask = mSnapVideoUploadTask;
            post("yun.aliyun.sts.info.get", new HashMap<>(), new HttpCallback<AliyunSTSInfoResponse>() {
                @Override
                public void success(AliyunSTSInfoResponse responses) {
                    // Any missing level of the response is treated as a credential failure and
                    // reported with code "200", with no retry.
                    if (responses == null || responses.get_aliyun_sts_info_response == null || responses.get_aliyun_sts_info_response.sts_info == null) {
                        callback.onUploadFailed("200", "获取阿里云上传鉴权信息失败");
                        return;
                    }

                    AliyunSTSInfoResponse.GetAliyunStsInfoResponseBean.StsInfoBean sts_info = responses.get_aliyun_sts_info_response.sts_info;

                    AuthInfo authInfo = new AuthInfo();
                    authInfo.accessKeyId = sts_info.access_key_id;
                    authInfo.accessKeySecret = sts_info.access_key_secret;
                    authInfo.expriedTime = sts_info.expiration;
                    authInfo.securityToken = sts_info.security_token;
                    try {
                        // An empty access key id is thrown on purpose, so it lands in the "201"
                        // branch together with a second init failure.
                        if(TextUtils.isEmpty(authInfo.accessKeyId)){
                            throw new InvalidAuthInfoException("102","getAuthInfo failure");
                        }

                        finalMSnapVideoUploadTask.setAuthInfo(authInfo);
                        finalMSnapVideoUploadTask.init(context);
                        addUploadTask(taskId,callback,mUploadManager,finalMSnapVideoUploadTask);

                    } catch (InvalidAuthInfoException e) {
                        Log.d("video","SnapVideoUtil.upload--getAliCloudAuthInfo--上传任务第二次初始化失败-not get sts token--taskid："+taskId +"----------->");

                        callback.onUploadFailed("201","获取阿里云上传鉴权信息失败2");
                        return;
                    }catch (Exception exception){
                        Log.d("video","SnapVideoUtil.upload--getAliCloudAuthInfo--本地错误:"+exception.toString() +"---->");
                        callback.onUploadFailed("202","获取阿里云上传鉴权信息失败3");
                        return;
                    }
                }

                @Override
                public void error(String result) {
                    callback.onUploadFailed("202","获取阿里云上传鉴权信息失败3");
                    Log.d("video","SnapVideoUtil.upload--getAliCloudAuthInfo--onError-获取阿里云上传鉴权信息失败--taskid："+taskId +"----------->");
                }
            });
        }
    }

    //获取视频文件截图
    //Bitmap: 返回的bitmap对象

    public static Bitmap getVideoFrame(String uri) {
        // getFrameAtTime with no argument lets the platform choose the frame. The retriever is
        // released before returning, and the bitmap it produced stays usable afterwards.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(uri);
        Bitmap bitmap = retriever.getFrameAtTime();
        try {
            // release() declares IOException on newer SDKs.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The cover image name comes from the current time in milliseconds, so two covers made in the
     * same millisecond get the same name. The returned path is whatever
     * ImageCropUtils.compressImage reports.
     */
    public static String getVideoFrameImgPath(String dstVideoPath) {
        Bitmap bitmap = getVideoFrame(dstVideoPath);
        return ImageCropUtils.compressImage(bitmap, String.valueOf(System.currentTimeMillis()) + ".jpg", true, 100.0F);
    }

    /**
     * Wraps the caller's callback so the manager drops the taskId entry before forwarding success
     * or failure. Once the entry is gone, a later upload() with the same id builds a fresh task.
     */
    private static void addUploadTask(String taskId, SnapVideoUploadCallback callback, SnapVideoUploadManager mUploadManager, SnapVideoUploadApi mSnapVideoUploadTask) {
        mUploadManager.addUploadTask(taskId, mSnapVideoUploadTask, new SnapVideoUploadCallback() {
            @Override
            public void onUploadSucceed(String videoId, String imageUrl) {
                // Released before the caller is told, so code in the caller's callback can start a
                // new upload with the same taskId.
                mUploadManager.releaseUploadTask(taskId);
                Log.d("video","<---SnapVideoUtils--onUploadSucceed--上传任务---taskid："+taskId+"-----videoId:"+videoId +"---imageUrl:"+imageUrl);
                callback.onUploadSucceed(videoId, imageUrl);
            }

            @Override
            public void onUploadFailed(String code, String message) {
                mUploadManager.releaseUploadTask(taskId);
                Log.d("video","<---SnapVideoUtils--onUploadFailed--上传任务---taskid："+taskId+"------errcode:"+code +"---errmessage:"+message+"-->");
                callback.onUploadFailed(code, message);
            }

            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {
                Log.d("snap-upload-progress","SnapVideoUtils--onUploadProgress--上传任务---taskid："+taskId+"---uploadsize:"+uploadedSize+"---totalSize:"+totalSize+ "----->");
                callback.onUploadProgress(uploadedSize, totalSize);
            }
        });
    }

    /**
     * Only video_id is passed on, as the "vid" extra, after storage permission is granted. The
     * video is then opened from that id, not from a file path.
     */
    public static void playVedio(Activity context, String path, String video_id) {
        //申请存储权限
        Acp.getInstance(context).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        Bundle bundle = new Bundle();
                        bundle.putString("vid", video_id);
                        JumperUtils.JumpTo(context, VideoActivity.class, bundle);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        showToast("拒绝权限无法播放视频~");
                    }
                });
    }

    //视频的时长
    public static int getVideoDuration(String vurl)
    {
        int duration = 0;
        // Returns whole seconds. Any exception, including a missing or unreadable source where the
        // duration metadata is null, leaves the result at 0.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            if (vurl != null) {
                retr.setDataSource(vurl);
            }
            duration = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Adding 100 ms before integer division rounds up values within 0.1 s of the next
            // second. For example, 4950 ms becomes 5050 and then 5, while 4850 ms becomes 4950 and
            // then 4.
            duration += 100;
            try {
                duration /= 1000;
            } catch (Exception e) {
            }
        } catch (Exception ex) {
        } finally {
            try {
                retr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.e("video-duration","duration "+duration);

        return duration;
    }

    /**
     * STS credentials fetched once by getSTSToken and reused for every queued item. While this is
     * null, next() looks at the head item without removing it.
     */
    private AuthInfo mAuthInfo;
    /**
     * FIFO queue of pending items. The head is removed only when an upload starts with credentials
     * already present.
     */
    private List<LocalMedia> videoList = new ArrayList<>();
    private SnapVideoUploadAliImp uploadingTask;
    /**
     * Callback of the item currently uploading. It is replaced from media.callback each time
     * next() starts an item.
     */
    private LocalMedia.SnapVideoUploadCallback callback;
    private boolean isComplted = true;

    public void addTask(LocalMedia media) {
        videoList.add(media);
    }

    public int getTaskCount(){
        return videoList.size();
    }

    /**
     * Normal way to advance the queue, used both after an upload ends and after credentials
     * arrive.
     */
    public void next() {
            this.next(false);
    }

    /**
     * With upFail set, the head is only looked at, so the same item is tried again after the
     * credential fetch that follows. Without it, the head is removed only when mAuthInfo is
     * present.
     */
    public void next(boolean upFail) {
        isComplted = false;
        // An empty queue stops the chain here. This is how the success and failure callbacks end
        // the run after the last item.
        if (videoList.isEmpty()) {
            isComplted = true;
            return;
        }

        LocalMedia media = null;
        if (upFail) {
            if(videoList.isEmpty()){
                this.uploadingTask = null;
                isComplted = true;
                return;
            }else{
                media = videoList.get(0);
            }
        } else {
            // Without credentials the head stays in the list, so the next() call after a
            // successful fetch removes and uploads that same item.
            if(mAuthInfo == null){
                media = videoList.get(0);
            }else{
                media = videoList.remove(0);
            }
        }

        if (media == null) {
            this.uploadingTask = null;
            isComplted = true;
            return;
        }

        if (mAuthInfo != null) {
            callback = media.callback;

            String path = media.getPath();
            // A cover frame is pulled from the video and saved as a JPEG before upload, so each
            // item needs a readable local path.
            String coverPath = getVideoFrameImgPath(path);

            uploadingTask = new SnapVideoUploadAliImp(coverPath,path);

            // Every item gets the shared cached credentials; no new fetch is made per item.
            uploadingTask.setAuthInfo(mAuthInfo);
            try {
                uploadingTask.init(MyApp.getInstance());
                LocalMedia videoItem= media;

                // Success and failure both release the finished task and call next(). Each run
                // therefore handles one item at a time, and only ever starts the following one
                // from these callbacks.
                uploadingTask.upload(new SnapVideoUploadCallback(){
                    @Override
                    public void onUploadSucceed(String videoId,String imageUrl){
                        // Success releases the task and advances with next(), which removes the
                        // following head item. Failure also advances with next(), so the failed
                        // item is reported and not queued again.
                        SnapVideoUtils.this.callback.onUploadSucceed(videoId,imageUrl,videoItem);

                        Log.d("video","VideoListUploader--next--onUploadSucceed--curIndex：");
                        SnapVideoUtils.this.uploadingTask.release();
                        SnapVideoUtils.this.next();
                    }
                    @Override
                    public void onUploadFailed(String code, String message) {
                        SnapVideoUtils.this.callback.onUploadFailed(code, message, videoItem);
                        Log.d("video","VideoListUploader--next--onUploadFailed--curIndex：----code:"+code +"--message:"+message +"----->");
                        SnapVideoUtils.this.uploadingTask.release();
                        //上传失败继续上传
                        SnapVideoUtils.this.next();

                    }

                    @Override
                    public void onUploadProgress(long uploadedSize, long totalSize){
                        SnapVideoUtils.this.callback.onUploadProgress(uploadedSize, totalSize, videoItem);
                        // Logs progress as a percentage, for example 512 of 2048 bytes is 25.0%.
                        Log.d("video","VideoListUploader--next--onUploadProgress--curIndex：-----------:"+uploadedSize*1.0/totalSize*100.0+"%");
                    }
                });

            } catch (InvalidAuthInfoException e) {
                // Reported with code "1000" against the current item. The queue does not advance
                // from here.
                callback.onUploadFailed("1000","--InvalidAuthInfoException--",media);
                Log.d("video","VideoListUploader--InvalidAuthInfoException--curIndex：----------");

            }
        } else {
            // No credentials yet, so a fetch is started. Its success path calls next() again, and
            // its failure path calls next(true).
            getSTSToken(callback);
        }
    }

    /**
     * When a response lacks STS info this calls next(true) while mAuthInfo is still null, which
     * fetches again for the same head item. A request error does the same after a pause of three
     * seconds, so a lost network is not asked again without delay.
     */
    public void getSTSToken(LocalMedia.SnapVideoUploadCallback callback) {
        post("yun.aliyun.sts.info.get", new HashMap<>(), new HttpCallback<AliyunSTSInfoResponse>() {
            @Override
            public void success(AliyunSTSInfoResponse responses) {
                if (responses == null || responses.get_aliyun_sts_info_response == null || responses.get_aliyun_sts_info_response.sts_info == null) {
                    next(true);
                    Log.d("video","VideoListUploader--getSTSToken--onNext-获取阿里云上传鉴权信息失败--curIndex：");
                    return;
                }

                AliyunSTSInfoResponse.GetAliyunStsInfoResponseBean.StsInfoBean sts_info = responses.get_aliyun_sts_info_response.sts_info;

                // Cached on the instance, so every following item in the queue uploads without
                // another request.
                mAuthInfo = new AuthInfo();
                mAuthInfo.accessKeyId = sts_info.access_key_id;
                mAuthInfo.accessKeySecret = sts_info.access_key_secret;
                mAuthInfo.expriedTime = sts_info.expiration;
                mAuthInfo.securityToken = sts_info.security_token;

                // mAuthInfo is now set, so this call removes the head item and starts its upload.
                next();
            }

            @Override
            public void error(String result) {
                // The retry is posted to the main looper, so it runs on the main thread whatever
                // thread delivered the error.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        next(true);
                    }
                }, 3000);

                Log.d("video","VideoListUploader--getSTSToken--onError-获取阿里云上传鉴权信息失败--curIndex："+"----------->");
            }
        });
    }

    private static void showToast(String s) {
        Toast.makeText(MyApp.getInstance(), s, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends a form POST to BaseApplication.getHttpUrl() with the API method name, app version and
     * platform added to param. param must be mutable, because these keys are written into it.
     */
    private static void post(String action, Map<String, String> param, final HttpCallback callback) {
        param.put("method", action);
        param.put("app_version", "1.0");
        param.put("app_type", "Android");
        // The session is sent only when the cache holds a non-empty token; otherwise the request
        // goes out without one.
        String session = BaseApplication.getACache().getAsString(BaseApplication.getTokenTag());
        if (session != null && session.length() > 0) {
            param.put("session", session);
        }
        PostFormBuilder post = OkHttpUtils.post();
        post.url(BaseApplication.getHttpUrl()).params(param).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The type the JSON is parsed into comes from the callback's class through
                // GenericUtil. The parsed object, which may be null, is then passed to success.
                Class<?> clz = GenericUtil.getGenericUtil(callback.getClass());
                Object obj = GsonUtil.GsonToBean(response, clz);
                callback.success(obj);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                String error = e.toString();
                String msg = "网络连接不畅";
                // Maps the exception text to a user message: a DNS failure gives the network-check
                // text, a "Timeout" gives the timeout text, and anything else gives the general
                // poor-connection text.
                if (!TextUtils.isEmpty(error) && error.contains("No address associated with hostname")) {
                    msg = "网络异常 请检查网络";
                } else if (!TextUtils.isEmpty(error) && error.contains("Timeout")) {
                    msg = "网络连接超时";
                }
                callback.error(msg);
            }
        });
    }
}
