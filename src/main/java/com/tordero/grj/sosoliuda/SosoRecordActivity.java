/*
 * A recording screen built on AliyunVideoRecorder that changes only the layout. After the parent's
 * onCreate, the preview is resized to fill its RelativeLayout parent, and the timeline becomes a
 * 5dp strip placed directly above the record control area. startRecordForResult copies each
 * setting of an AliyunSnapVideoParam into a string-keyed intent extra and starts this activity for
 * a result. The caller then gets the outcome through onActivityResult with the request code it
 * passed in.
 */
package com.tordero.grj.sosoliuda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aliyun.demo.recorder.AliyunSVideoGlSurfaceView;
import com.aliyun.demo.recorder.AliyunVideoRecorder;
import com.aliyun.quview.RecordTimelineView;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.tordero.grj.sosoliuda.snapvideo.R;

/**
 * 视频录制界面
 */

public class SosoRecordActivity extends AliyunVideoRecorder {

    private AliyunSVideoGlSurfaceView mPreview;
    private RecordTimelineView mTimeLine;
    private FrameLayout mRecordLayout;

    //重写AliyunVideoRecorder的onCreate来自定义录制界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the three views looked up below need to be in the window already, and
        // this class inflates no layout of its own.
        super.onCreate(savedInstanceState);

        // A transparent window background shows whatever lies behind the window wherever no view
        // draws.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        mPreview = (AliyunSVideoGlSurfaceView) findViewById(R.id.aliyun_preview);
        mTimeLine = (RecordTimelineView) findViewById(R.id.aliyun_record_timeline);
        mRecordLayout = (FrameLayout) findViewById(R.id.aliyun_record_layout);

        // The views are assumed to sit in a RelativeLayout, since RelativeLayout params are given
        // to them.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // An anchor of 0 clears the ABOVE rule, so the preview is no longer held above a sibling
        // and spans the whole parent.
        layoutParams.addRule(RelativeLayout.ABOVE, 0);
        mPreview.setLayoutParams(layoutParams);

        // Converts 5dp to pixels and truncates; at density 3.0 this gives 15 px, at 1.5 it gives 7
        // px.
        int addHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                .getDisplayMetrics());
        RelativeLayout.LayoutParams timeLineLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, addHeight);
        // As above, 0 clears BELOW, so the only vertical rule left is the ABOVE rule on the next
        // line.
        timeLineLayoutParam.addRule(RelativeLayout.BELOW, 0);
        timeLineLayoutParam.addRule(RelativeLayout.ABOVE, mRecordLayout.getId());
        mTimeLine.setLayoutParams(timeLineLayoutParam);
    }

    /**
     * The context must be an Activity because the result is delivered to it through requestCode.
     */
    public static void startRecordForResult(Activity context, int requestCode, AliyunSnapVideoParam projectConfig) {
        Intent intent = new Intent(context, SosoRecordActivity.class);
        intent.putExtra("video_resolution", projectConfig.getResolutionMode());
        intent.putExtra("video_ratio", projectConfig.getRatioMode());
        intent.putExtra("record_mode", projectConfig.getRecordMode());
        intent.putExtra("filter_list", projectConfig.getFilterList());
        intent.putExtra("beauty_level", projectConfig.getBeautyLevel());
        intent.putExtra("beauty_status", projectConfig.getBeautyStatus());
        intent.putExtra("camera_type", projectConfig.getCameraType());
        intent.putExtra("falsh_type", projectConfig.getFlashType());
        intent.putExtra("need_clip", projectConfig.isNeedClip());// 是否需要支持片段录制
        intent.putExtra("max_duration", projectConfig.getMaxDuration());// 设置总录制时长
        intent.putExtra("min_duration", projectConfig.getMinDuration());// 最短录制时长
        intent.putExtra("video_quality", projectConfig.getVideoQuality());// 视频质量
        intent.putExtra("video_gop", projectConfig.getGop());// 关键帧间隔
        intent.putExtra("video_bitrate", projectConfig.getVideoBitrate());// 视频码率
        intent.putExtra("sort_mode", projectConfig.getSortMode());//滤镜排序类型
        intent.putExtra("video_framerate", projectConfig.getFrameRate());// 视频帧率
        intent.putExtra("crop_mode",projectConfig.getScaleMode());//视频的裁剪方式
        intent.putExtra("min_crop_duration", projectConfig.getMinCropDuration());
        intent.putExtra("min_video_duration", projectConfig.getMinVideoDuration());//最短录制时间
        intent.putExtra("max_video_duration",projectConfig.getMaxVideoDuration());
        intent.putExtra("sort_mode",projectConfig.getSortMode());
        context.startActivityForResult(intent, requestCode);
    }
}
