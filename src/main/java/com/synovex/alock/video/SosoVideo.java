/*
 * A JZVideoPlayerStandard subclass that adds a second back button, thumbnail, fullscreen button
 * and retry button from the soso_video layout. The host supplies a VideoListener that decides
 * which buttons show and handles back and retry. SetListener must be called before setUp, because
 * setUp and the click handlers use the listener. In the error state, the custom thumbnail and
 * retry button replace the stock ones so that clicks go to refresh.
 */
package com.synovex.alock.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bj.baselibrary.utils.ToastUtils;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;

import org.simple.eventbus.EventBus;

/**
 * 在播放器上的其他view
 */
public class SosoVideo extends JZVideoPlayerStandard {

    public SosoVideo(Context context) {
        super(context);
    }

    public SosoVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ImageView backButton2;
    ImageView backButton;
    ImageView thumbImageView2;
    ImageView fullscreenButton2;
    TextView mRetryBtn2;

    @Override
    public void init(Context context) {
        super.init(context);
        ACTION_BAR_EXIST=false;
        TOOL_BAR_EXIST=false;
        backButton2=(ImageView) findViewById(R.id.back2);
        // The stock back button posts "1" under the "videofinish" tag, which
        // VideoActivity.videofinish subscribes to.
        backButton=findViewById(R.id.back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("1","videofinish");
            }
        });
        mRetryBtn2=findViewById(R.id.retry_btn2);
        thumbImageView2=findViewById(R.id.thumb2);
        fullscreenButton2=findViewById(R.id.fullscreen2);
        backButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom back button goes through the listener instead of EventBus.
                mVideoListener.tihsFinish();
            }
        });
        mRetryBtn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom retry button and the custom thumbnail both call refresh.
                mVideoListener.refresh();
            }
        });
        thumbImageView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoListener.refresh();
            }
        });
        fullscreenButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom fullscreen button only shows a toast and does not change the screen
                // mode.
                ToastUtils.INSTANCE.show(MyApp.getInstance(), "放大");
            }
        });
    }

    /**
     * setUp dereferences mVideoListener, so SetListener must come first. initZoom may be called up
     * to three times, and a value other than 1 to 3 leaves both fullscreen buttons as they were.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {

        // 1 隐藏两个放大按钮 2 显示原放大按钮 3 显示自定义放大按钮
        if (mVideoListener.initZoom() == 1) {
            fullscreenButton.setVisibility(View.GONE);
            fullscreenButton2.setVisibility(View.GONE);
        } else if (mVideoListener.initZoom() == 2) {
            fullscreenButton.setVisibility(View.VISIBLE);
            fullscreenButton2.setVisibility(View.GONE);
        } else if (mVideoListener.initZoom() == 3) {
            fullscreenButton.setVisibility(View.GONE);
            fullscreenButton2.setVisibility(View.VISIBLE);
        }

        // The stock back button is hidden in both branches; only back2 is toggled.
        if (mVideoListener.isGoneBack()) {
            backButton.setVisibility(View.GONE);
            backButton2.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
            backButton2.setVisibility(View.VISIBLE);
        }
        // Restores the stock thumbnail before super.setUp, undoing the swap made by
        // changeUiToError.
        thumbImageView.setVisibility(VISIBLE);
        thumbImageView2.setVisibility(View.GONE);
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
    }

    @Override
    public int getLayoutId() {
        return R.layout.soso_video;
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void changeUiToError() {
        // Normal, list and fullscreen screens make the same calls; any other screen skips straight
        // to the retry swap below.
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
            case SCREEN_WINDOW_LIST:
                updateStartImage();
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                //注意setallcontrolvisiblity的参数要与播放器的状态对应
                updateStartImage();
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
                break;
        }
        // Shows the retry layout with the custom retry button and thumbnail in place of the stock
        // ones, so retry clicks reach the listener.
        mRetryLayout.setVisibility(View.VISIBLE);
        startButton.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(GONE);
        thumbImageView2.setVisibility(View.VISIBLE);
        mRetryBtn.setVisibility(GONE);
        mRetryBtn2.setVisibility(VISIBLE);
    }

    public interface VideoListener {//主界面控件的操作方法

        void tihsFinish();//视频显示退出界面

        void refresh();//视频加载失败刷新操作

        boolean isGoneBack();//是否隐藏返回键

        int initZoom();// 1 隐藏两个放大按钮 2 显示原放大按钮 3 显示自定义放大按钮

    }

    /**
     * Null until SetListener is called.
     */
    VideoListener mVideoListener;

    public void SetListener(VideoListener mVideoListener) {//为该视频界面设置监听
        this.mVideoListener = mVideoListener;
    }
}
