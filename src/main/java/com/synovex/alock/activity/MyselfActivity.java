/*
 * Runs the user's profile and settings screen. On every resume it fetches the user record to fill
 * the name, title and avatar, and it reloads the stored appearance mode. On data init it asks the
 * server for the latest version and compares it with the installed one; the result decides whether
 * the update row opens an update dialog or briefly shows a notice. Clicks open sub-screens, close
 * the screen, or start sharing, and a scroll listener shows a compact title bar past a fixed
 * offset. Two event-bus subscribers close the screen when their tagged events arrive.
 */
package com.synovex.alock.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.EasyUtil;
import com.bj.baselibrary.utils.UiUtil;
import com.bj.baselibrary.utils.glide.GlideUtils;
import com.synovex.alock.R;
import com.synovex.alock.activity.myinfo.DeviceManagerActivity;
import com.synovex.alock.activity.myinfo.LeaseRecordActivity;
import com.synovex.alock.activity.myinfo.LockRecordActivity;
import com.synovex.alock.activity.myinfo.MessageListActivity;
import com.synovex.alock.activity.myinfo.SugestionActivity;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.bean.UserInfoResponse;
import com.synovex.alock.bean.UserResponse;
import com.synovex.alock.custom.MySelfItemCustomView;
import com.synovex.alock.utils.DeviceInfoUtils;
import com.synovex.alock.utils.PreferenceUtil;
import com.synovex.alock.utils.ShareUtils;
import com.synovex.alock.widget.MyScrollView;
import com.synovex.alock.widget.dialog.UserDialog;
import com.synovex.alock.widget.dialog.VersionUpdateDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.simple.eventbus.Subscriber;

public class MyselfActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(io.rong.imkit.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_info)
    ImageView ivInfo;
    @BindView(R.id.cs_device_manager)
    MySelfItemCustomView csDeviceManager;
    @BindView(R.id.cs_lock_record)
    MySelfItemCustomView csLockRecord;
    @BindView(R.id.cs_rent_record)
    MySelfItemCustomView csRentRecord;
    @BindView(R.id.cs_buy_device)
    MySelfItemCustomView csBuyDevice;
    @BindView(R.id.cs_my_shop)
    MySelfItemCustomView csMyShop;
    @BindView(R.id.cs_my_wallot)
    MySelfItemCustomView csMyWallot;
    @BindView(R.id.cs_model)
    MySelfItemCustomView csModel;
    @BindView(R.id.cs_msg)
    MySelfItemCustomView csMsg;
    @BindView(R.id.cs_product)
    MySelfItemCustomView csProduct;
    @BindView(R.id.cs_sugestion)
    MySelfItemCustomView csSugestion;
    @BindView(R.id.cs_update)
    RelativeLayout csUpdate;
    @BindView(R.id.cs_share_app)
    MySelfItemCustomView csShareApp;
    @BindView(R.id.cs_exit)
    MySelfItemCustomView csExit;
    @BindView(R.id.rl_scroll)
    RelativeLayout rlScroll;
    @BindView(R.id.click_ll)
    LinearLayout llClick;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.my_scrollView)
    MyScrollView myScrollView;


    /**
     * Latest version sent by the server. It stays null until a version check succeeds with a
     * version present, and new_version uses it to build the update dialog.
     */
    private UserResponse.GetTheLatestVersionRequestBean.VersionBean versionBean;
    /**
     * Scroll threshold in pixels, taken from 70 dp in initUI. The scroll listener compares scrollY
     * against it.
     */
    private int distance = 0;
    /**
     * Passed unchanged, together with content, to both share actions in onClick.
     */
    private String title = "一把锁满足N种使用场景，轻松共享车位赚零花";//分享标题


    private String content = "我正在使用SSLOD智能门锁/地锁，推荐给你，一起共享车位赚零花";//分享内容

    /**
     * Stays empty until a user fetch succeeds. Sharing returns early while it is empty or null.
     */
    private String userName = "";//用户名
    /**
     * Replaced only when the fetched avatar is non-empty and contains "http"; otherwise it keeps
     * its earlier value, so it can still be empty when sharing.
     */
    private String userPhoto = ""; //用户头像

    /**
     * True while the tvVersion notice is visible. It stops repeated taps from queuing extra
     * DISMISS messages, and the handler resets it.
     */
    private boolean isShow = false;

    @Override
    protected void initUI() {
        // Converting dp to pixels keeps the threshold the same physical height on every screen
        // density.
        distance = UiUtil.dip2px(this, 70);
        Log.e("TAG", "onScroll: distance-->" + distance);
        ivBack.setOnClickListener(this);
        ivInfo.setOnClickListener(this);
        csBuyDevice.setOnClickListener(this);
        csMyShop.setOnClickListener(this);
        csExit.setOnClickListener(this);
        csDeviceManager.setOnClickListener(this);
        csLockRecord.setOnClickListener(this);
        csUpdate.setOnClickListener(this);
        csSugestion.setOnClickListener(this);
        llClick.setOnClickListener(this);
        rlTop.setOnClickListener(this);
        csModel.setOnClickListener(this);
        csMyWallot.setOnClickListener(this);
        csRentRecord.setOnClickListener(this);
        csShareApp.setOnClickListener(this);
        csMsg.setOnClickListener(this);
        // Suppose distance came out as 210. Then scrollY 210 hides the compact bar, and 211 shows
        // it, because the test is strictly greater than.
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                Log.e("TAG", "onScroll: -->" + scrollY);
                if (scrollY > distance) {
                    rlScroll.setVisibility(View.VISIBLE);
                } else {
                    rlScroll.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from screens opened here, so the name and
        // avatar are fetched again each time. Errors are ignored and leave the earlier values on
        // screen.
        post("tordero.user.get", new HttpCallback<UserInfoResponse>() {
            @Override
            public void success(UserInfoResponse userInfoResponse) {
                setUserInfo(userInfoResponse);
            }

            @Override
            public void error(String message) {

            }
        });
        // Values 1 and 3 each pick their own drawable. Any other value, 2 included, falls back to
        // the model-two drawable. Reading it on every resume picks up a change made in
        // SurfaceModelActivity.
        final int surfaceModel = PreferenceUtil.getInstance().getSurfaceModel();
        if (surfaceModel == 1) {
            csModel.setRightImg(getResources().getDrawable(R.drawable.shape_model_one));
        } else if (surfaceModel == 3) {
            csModel.setRightImg(getResources().getDrawable(R.drawable.shape_model_three));
        } else {
            csModel.setRightImg(getResources().getDrawable(R.drawable.shape_model_two));
        }

    }

    @Override
    protected void initData() {
        // The installed version is shown with a "v" prefix first. The asynchronous check can later
        // hide it in favour of the new-version label.
        tvVersionCode.setText("v" + DeviceInfoUtils.getVersionName());
        checkAppVersion();
    }


    private void setUserInfo(UserInfoResponse userInfoResponse) {
        // Expects the response to carry get_user_response and its user; neither is null-checked
        // before the fields are read.
        UserInfoResponse.GetUserResponseBean.UserBean user = userInfoResponse.get_user_response.user;
        tvName.setText(EasyUtil.getString(user.real_name));
        titleTv.setText(EasyUtil.getString(user.real_name));
        // Stores the raw real_name, not the EasyUtil-wrapped text, so a null name keeps sharing
        // disabled.
        userName = user.real_name;
        // If the avatar is absent or lacks "http", ivHead keeps whatever image it already had.
        if (!TextUtils.isEmpty(user.avatar) && user.avatar.contains("http")) {
            userPhoto = user.avatar;
            GlideUtils.INSTANCE.showCircleImage(this, ivHead, EasyUtil.getString(user.avatar), R.drawable.icon_default);
        }

    }

    @Override
    protected int initLayoutid() {
        return R.layout.activity_myself;
    }


    @Override
    public void onClick(View v) {
        // Every click first goes through the base class's isFast check, and the click is dropped
        // when it returns true.
        if (super.isFast()) {
            return;
        }
        switch (v.getId()) {
            // The info icon and the top bar both open the same MyInfoActivity.
            case R.id.iv_info:
                //进入我的信息
                jumpTo(MyInfoActivity.class);
                break;
            case R.id.rl_top:
                //进入我的信息
                jumpTo(MyInfoActivity.class);
                break;
            case io.rong.imkit.R.id.iv_back:
                finish();
                break;
            case R.id.cs_device_manager:
                //进入设备管理
                jumpTo(DeviceManagerActivity.class);
                break;
            case R.id.cs_lock_record:
                //进入开锁记录
                jumpTo(LockRecordActivity.class);
                break;
            case R.id.cs_rent_record:
                //进入租用记录
                jumpTo(LeaseRecordActivity.class);
                break;

            case R.id.cs_my_wallot:
                //跳转到钱包记录
                jumpTo(WalletActivity.class);
                break;
            case R.id.cs_share_app:
                //分享应用
                if (TextUtils.isEmpty(userName)) {
                    return;
                }
                // The share link carries userName and userPhoto as query values. userPhoto may
                // still be empty if no avatar has loaded.
                final String shareUrl = "https://app.share-host.example/app/floorlock/static/share.html?username="
                        + userName + "&src=" + userPhoto;
                // Both dialog buttons dismiss the dialog first, then hand the same link, title and
                // content to ShareUtils with an empty fourth argument. Outcomes are reported
                // through shareListener.
                final UserDialog userDialog = new UserDialog(this);
                userDialog.showDialogOfShare(new View.OnClickListener() {//分享到微信
                    @Override
                    public void onClick(View view) {
                        userDialog.dismiss();
                        Log.d("ShareLog", "shareUrl:" + shareUrl);
                        ShareUtils.share2WeChat(MyselfActivity.this, shareUrl, title, content,
                                "", shareListener);
                    }
                }, new View.OnClickListener() {//分享到朋友圈
                    @Override
                    public void onClick(View view) {
                        userDialog.dismiss();
                        ShareUtils.share2WexinCircle(MyselfActivity.this, shareUrl, title, content,
                                "", shareListener);
                    }
                });
                break;
            case R.id.cs_msg:
                //消息中心
                jumpTo(MessageListActivity.class);
                break;
            case R.id.cs_model:
                //手机外观模式：
                jumpTo(SurfaceModelActivity.class);
                break;
            case R.id.cs_sugestion:
                //意见反馈
                jumpTo(SugestionActivity.class);
                break;
            case R.id.cs_update:
                //检查更新
                new_version();
                break;
            // This row closes the screen, the same as the back icon.
            case R.id.click_ll:
                finish();
                break;

        }

    }

    /**
     * The message code the handler reacts to; it only needs to differ from other codes sent to
     * that handler.
     */
    public static final int DISMISS = 110;
    /**
     * Created during field initialisation, so it runs on the thread that built the activity. On
     * DISMISS it clears isShow and hides the notice.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DISMISS) {
                isShow = false;
                tvVersion.setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "A--onDestroy: -->");
        if (handler != null) {
            // Dropping pending messages stops a queued DISMISS from touching views after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    /**
     * Set only by tishi. It stays false until a version check succeeds, so tapping update before
     * then shows the up-to-date notice.
     */
    boolean isNeedUpdate = false;

    private void new_version() {
        Log.e("TAG", "new_version: -->00" + isNeedUpdate);
        // The dialog needs both the update flag and a stored version bean.
        if (isNeedUpdate && versionBean != null) {
            Log.e("TAG", "new_version: -->11");
            new VersionUpdateDialog(this, versionBean).show();
        } else {//不需要升级
            // While the notice is visible, further taps are ignored, so at most one DISMISS is
            // pending and the notice hides 2000 ms after the first tap.
            if (isShow) {
                return;
            }
            isShow = true;
            Log.e("TAG", "new_version: -->22");
            tvVersion.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(DISMISS, 2000);
        }

    }

    /**
     * 检查版本
     */
    public void checkAppVersion() {
        // Sends type "1" and sys_id "1". Failures are ignored, which leaves isNeedUpdate false and
        // the installed version label showing.
        post("tordero.site.version.latest.get", EasyUtil.getParamsMap("type", "1", "sys_id", "1"), new HttpCallback<UserResponse>() {
            @Override
            public void success(UserResponse userResponse) {
                if (userResponse != null && userResponse.getGet_the_latest_version_request() != null) {
                    if (userResponse.getGet_the_latest_version_request().getVersion() != null) {
                        // Stored before the comparison, so it is kept even when no update is
                        // needed.
                        versionBean = userResponse.getGet_the_latest_version_request().getVersion();
                        // Versions are compared as the digits with dots removed, right-padded with
                        // zeros to equal length. For the installed "1.0.0" against "1.1", 100 is
                        // compared with 11 scaled to 110, so an update is flagged.
                        String appVersion = DeviceInfoUtils.getVersionName().replace(".", "");
                        String serverVersion = versionBean.getVersion().replace(".", "");
                        // parseInt throws if either version contains anything other than digits
                        // and dots, for example a suffix after the numbers.
                        Integer appCode = Integer.parseInt(appVersion);
                        Integer serverCode = Integer.parseInt(serverVersion);
                        if (appVersion.length() > serverVersion.length()) {//服务器的必须扩大到与appVersion也就是app本地一样的长度
                            serverCode = serverCode * (int) Math.pow(10, (appVersion.length() - serverVersion.length()));
                        } else if (appVersion.length() < serverVersion.length()) {
                            appCode = appCode * (int) Math.pow(10, (serverVersion.length() - appVersion.length()));
                        }
                        // Equal codes count as no update. For example, "1.1" against "1.1.0" gives
                        // 110 against 110.
                        if (serverCode > appCode) {
                            tishi(true);
                        } else {
                            tishi(false);
                        }
                    }
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }


    /**
     * A true argument flags an update and swaps the installed version label for the new-version
     * label. A false argument reverses both.
     */
    private void tishi(boolean isshow) {
        if (isshow) {
            isNeedUpdate = true;
            tvVersionCode.setVisibility(View.GONE);
            tvNewVersion.setVisibility(View.VISIBLE);
        } else {//不显示
            isNeedUpdate = false;
            tvVersionCode.setVisibility(View.VISIBLE);
            tvNewVersion.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a toast when a share succeeds, fails or is cancelled. The start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            toast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            toast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            toast("分享取消");
        }
    };

    /**
     * 操作锁
     */
    @Subscriber(tag = "home_page_ground_lock_operate")
    public void groundLockOperate(GroundLockDeviceBean deviceBean) {
        finish();
    }

    /**
     * This overload takes a parameter, so its inner call goes to the no-argument Activity.finish
     * rather than back into itself.
     */
    @Subscriber(tag = "LeaserConnectParkingLockDevice")
    public void finish(GroundLockDeviceBean groundLockDeviceBean) {
        finish();
    }

}
