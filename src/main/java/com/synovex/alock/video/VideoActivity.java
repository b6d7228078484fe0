/*
 * Plays a video full screen from either a "vid" id or a "url", both passed as intent extras.
 * initData picks the mode and registers the listener. It then either plays the url directly or
 * calls getVideo, which posts a request and plays the first returned play URL. There are two ways
 * to finish: the custom back button through the listener, and the stock back button through the
 * "videofinish" EventBus tag. onPause releases all players.
 */
package com.synovex.alock.video;

import android.content.pm.ActivityInfo;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.ToastUtils;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.bean.SayModuleBean;
import com.synovex.alock.bean.SayVideoBean;

import io.rong.imkit.FrescoUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 视频播放
 */

public class VideoActivity extends BaseActivity {
    @BindView(R.id.soso_video)
    SosoVideo sosoVideo;

    String id;

    String imgUrl;

    /**
     * Stays "" when there are no extras; initZoom then falls to its default of 1.
     */
    String type = "";

    String url;

    String title;

    long advance;

    @Override
    protected void initUI() {
        // Lets both the fullscreen and normal orientations follow the sensor.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

    @Override
    protected void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The id must be non-blank after trimming; a whitespace-only id falls into the url
            // branch.
            if (getIntent().getExtras().getString("vid") != null && getIntent().getExtras().getString("vid").trim().length() >= 1) {
                type = "vid";
                id = getIntent().getExtras().getString("vid");
                imgUrl = getIntent().getExtras().getString("imgUrl", "");
            } else {
                type = "url";
                url = getIntent().getExtras().getString("url");
                title = getIntent().getExtras().getString("title");
                advance = getIntent().getExtras().getLong("advance");
            }
        }
        sosoVideo.SetListener(new SosoVideo.VideoListener() {
            @Override
            public void tihsFinish() {//设置返回键功能
                finish();
            }

            @Override
            public int initZoom() {
                // In id mode both zoom buttons are hidden; in url mode the custom zoom button is
                // shown.
                switch (type) {
                    case "vid":
                        return 1;
                    case "url":
                        return 3;
                    default:
                        return 1;
                }

            }

            @Override
            public void refresh() {
                getVideo(id);
            }

            @Override
            public boolean isGoneBack() {
                // Returning false keeps back2 visible.
                return false;
            }
        });
        // The video is fetched by id, unless the intent carried "url"; in that case the url is
        // played directly and the advance extra is read but not used here.
        if ("url".equals(type)) {
            sosoVideo.setUp(url, JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, title);
            sosoVideo.startVideo();
        } else {
            getVideo(id);
        }
    }

    private void getVideo(String id) {
        Map<String, String> mMap = new HashMap<>();

        mMap.put("video_id", id);

        // Requests low-definition mp4 streams.
        mMap.put("definition", "LD");

        mMap.put("video_formats", "mp4");

        post("yun.aliyun.vod.videoinfo.get", mMap, new HttpCallback<SayModuleBean>() {

            @Override
            public void success(SayModuleBean resultBean) {
                // A null at any level, or an empty play-info list, counts as failure. The failure
                // path shows a toast and puts the player into its error state.
                if (resultBean == null || resultBean.get_video_info_response == null || resultBean.get_video_info_response.getVideo_info() == null
                        || resultBean.get_video_info_response.getVideo_info().getPlay_infos() == null
                        || resultBean.get_video_info_response.getVideo_info().getPlay_infos().getPlay_info().size() <= 0) {
                    ToastUtils.INSTANCE.show(MyApp.getInstance(),"视频加载失败");
                    sosoVideo.onStateError();
                } else {
                    // Turns off the library's saved-progress flag before setup.
                    JZVideoPlayer.SAVE_PROGRESS = false;
                    // Plays only the first play-info entry, using the response title as the player
                    // title.
                    sosoVideo.setUp(((SayVideoBean.VideoInfoBean.PlayInfosBean.PlayInfoBean) resultBean.get_video_info_response.getVideo_info().getPlay_infos().getPlay_info().get(0)).getPlay_url()
                            , JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN,
                            resultBean.get_video_info_response.getVideo_info().getTitle());
                    // The thumbnail is loaded only when the imgUrl extra is non-empty.
                    if (imgUrl != null && imgUrl.length() > 0) {
                        FrescoUtils.displayImageView(sosoVideo.thumbImageView, imgUrl);
                    }
                    sosoVideo.startVideo();
                }

            }

            @Override
            public void error(String errors) {
                ToastUtils.INSTANCE.show(MyApp.getInstance(),"视频加载失败");
                sosoVideo.onStateError();
            }

        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback whenever the activity leaves the
        // foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected int initLayoutid() {
        return R.layout.layout_soso_video;
    }

    /**
     * The tag matches the post made by the stock back button in SosoVideo.
     */
    @Subscriber(tag = "videofinish")
    public void videofinish(String str) {
        finish();
    }
}
