/*
 * Uploads one video file and its cover image to Alibaba Cloud VOD using temporary credentials.
 * Calls must come in order: setAuthInfo, then init(context), which builds the session info and the
 * client once, then upload. resume, pause, cancel and release go straight to the client, so init
 * must have run first. An inner SnapVideoUploader subclass sends success, failure and progress to
 * the caller's callback. When told the token expired, it pushes the stored credentials to the
 * client again. It turns the first retry into a failure and cancels the upload.
 */
package com.tordero.grj.sosoliuda.upload;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;

/**
 * 基于阿里顶帕上传的短视频上传
 */

public class SnapVideoUploadAliImp implements SnapVideoUploadApi {
    private AuthInfo authInfo;//授权凭证
    /**
     * Both defaults are overwritten by the only constructor.
     */
    private String videoPath="/sdcard/1.mp4";//视频地址，初始化时必须指定
    private String imagePath="/sdcard/1.png"; //封面地址
    private Context mContext;
    private SnapVideoUploadCallback callback;
    private VODSVideoUploadClient vodsVideoUploadClient;
    private VodSessionCreateInfo vodSessionCreateInfo;

    private SnapVideoUploader snapVideoUploader=new SnapVideoUploader(){
        @Override
        public void onSTSTokenExpried() {
            super.onSTSTokenExpried();
            Log.d("snapvideo","onSTSTokenExpried");
            // Sends whatever credentials authInfo holds right now; a new object given to
            // setAuthInfo before this fires is the one used.
            vodsVideoUploadClient.refreshSTSToken(authInfo.accessKeyId, authInfo.accessKeySecret, authInfo.securityToken, authInfo.expriedTime);
        }
        /**
         * 上传重试开始回调
         */
        @Override
        public void onUploadRetry(String code, String message) {
            Log.d("snapvideo","onUploadRetrycode"+code+"message"+message);
            // Calls the inherited onUploadFailed, so the caller sees code "300" and the upload is
            // abandoned on its first retry instead of using the configured retries.
            onUploadFailed("300","onUploadRetry----");
            vodsVideoUploadClient.cancel();//放弃上传
        }

        /**
         * 上传重试成功回调
         */
        @Override
        public void onUploadRetryResume() {
            Log.d("snapvideo","onUploadRetryResume");
        }
    };

    public SnapVideoUploadAliImp(String imagePath, String videoPath) {
        this.videoPath = videoPath;
        this.imagePath = imagePath;
    }

    @Override
    public void init(Context context) throws InvalidAuthInfoException {
        // Without credentials no session can be built, so this fails before anything is created.
        if(authInfo==null){
            Log.d("video","SnapVideoUploadAliImp.init--初始化上传类--未获取token---->");
            throw  new InvalidAuthInfoException("100","短视频上传未从服务器获取授权信息!");
        }
        // The null-context guard makes setup run only once; a later init call, even after new
        // credentials are set, changes nothing.
        if(this.mContext==null){
            Log.d("video","SnapVideoUploadAliImp.init--初始化上传类--已获取token--requestID='"+authInfo.requestID+"'---->");
            this.mContext=context;
            checkParameter();
            initUploadParam();
        }
    }

    @Override
    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo=authInfo;
    }

    @Override
    public void upload(SnapVideoUploadCallback callback) {
        if(vodsVideoUploadClient==null){
            throw new RuntimeException("call init() first");
        }
        // Only the first callback is kept; later upload calls reuse it and ignore the callback
        // they pass.
        if(this.callback==null){
            this.callback=callback;
            this.snapVideoUploader.setCallback(callback);
        }
        // Each call starts a new upload with the same session info built in init.
        vodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, snapVideoUploader);
    }

    private void initUploadParam(){
        // Two retries, and 8 * 1000 = 8000 ms for both the connect and the socket timeout.
        VodHttpClientConfig vodHttpClientConfig=new VodHttpClientConfig.Builder()
                .setMaxRetryCount(2)//最大重试次数
                .setConnectionTimeout(8*1000)//链接超时时间 ms
                .setSocketTimeout( 8*1000)//媒体流超时时间 ms
                .build();

        SvideoInfo videoInfo=new SvideoInfo();//设置上传短视频信息
        // The title is the bare file name, so "/sdcard/clip.mp4" becomes "clip.mp4".
        videoInfo.setTitle(new File(videoPath).getName());
        videoInfo.setDesc("");
        videoInfo.setCateId(1);

        vodSessionCreateInfo=new VodSessionCreateInfo.Builder().setImagePath(imagePath)//填写图片本地绝对路径
                .setVideoPath(videoPath)//填写视频本地绝对路径
                .setAccessKeyId(authInfo.accessKeyId)
                .setAccessKeySecret(authInfo.accessKeySecret)
                .setSecurityToken(authInfo.securityToken)
                .setExpriedTime(authInfo.expriedTime)
                .setIsTranscode(true)//是否转码 true：是
                .setSvideoInfo(videoInfo)
                .setVodHttpClientConfig(vodHttpClientConfig)//设置http配置参数
                .build();
        // The client is created only after the session info, so upload's null check on the client
        // also covers the session.
        vodsVideoUploadClient=new VODSVideoUploadClientImpl(mContext);
        vodsVideoUploadClient.init();
    }

    @Override
    public void resume() {
        vodsVideoUploadClient.resume();
    }

    @Override
    public void pause() {
        vodsVideoUploadClient.pause();
    }

    @Override
    public void cancel() {
        vodsVideoUploadClient.cancel();
    }

    @Override
    public void release() {
        vodsVideoUploadClient.release();
    }

    private void checkParameter(){
    }
}
