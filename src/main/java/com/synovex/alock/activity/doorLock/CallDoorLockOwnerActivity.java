/*
 * Tells a user that a door lock already has an owner and shows that owner's phone number with its
 * middle four digits masked. The device comes either as a bean in the "device_bean" extra or,
 * failing that, is fetched from "slock.door.lock.device.get" using the "device_no" extra. The
 * underlined link sends a door permission message through RongIMManager. The connect button posts
 * to "slock.door.lock.user.connect.build" and, when the reply marks the user as a member, restarts
 * the app at MainActivity in a fresh task.
 */
package com.synovex.alock.activity.doorLock;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bj.baselibrary.base.BaseBarActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.EasyUtil;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.activity.MainActivity;
import com.synovex.alock.bean.DoorLockInfoBean;
import com.synovex.alock.bean.NumberResultBean;
import com.synovex.alock.rongyun.RongIMManager;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CallDoorLockOwnerActivity extends BaseBarActivity {

    @BindView(R.id.tv_lock_owner)
    TextView mTvNum;
    @BindView(R.id.tv_call_us)
    TextView mTvCallUs;
    @BindView(R.id.tv_refresh)
    TextView mBtRefresh;
    @BindView(R.id.tv_con_door_lock)
    TextView mBtCon;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;

    private Animation rotate;
    /**
     * Comes from the intent or is later filled in by getLockInfo; until then it stays null, and
     * both the link and the connect button do nothing.
     */
    private DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean deviceBean;


    @Override
    protected void initUI() {
        // Without LinkMovementMethod the ClickableSpan never receives taps. The transparent
        // highlight hides the pressed-state background behind the link text.
        mTvCallUs.setMovementMethod(LinkMovementMethod.getInstance());
        mTvCallUs.setHighlightColor(Color.TRANSPARENT);
        mTvCallUs.setText(getClickableSpan());

        //加载动画
        rotate = AnimationUtils.loadAnimation(this, R.anim.anim_loading_white);

        loadTopBarRes(R.color.cf3f3f3);
    }

    @OnClick({R.id.iv_back, R.id.tv_con_door_lock})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_con_door_lock:
                if (deviceBean != null)
                    connectLock(deviceBean.getDevice_no());
                break;
        }
    }


    private SpannableString getClickableSpan() {
        SpannableString span = new SpannableString("申请授权使用");
        // The end index 6 equals the length of the six-character text, so the underline covers the
        // whole link.
        span.setSpan(new UnderlineSpan(), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The bean may still be null while getLockInfo is pending or after it failed.
                if (deviceBean == null) {
                    return;
                }
                RongIMManager.getInstance().sendDoorPermissionMessage(CallDoorLockOwnerActivity.this, deviceBean.getDevice_no());
            }

        }, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ce88e01)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new UnderlineSpan(), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            deviceBean = (DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean) getIntent().getSerializableExtra("device_bean");
            // The bare device number is used only when no bean was passed.
            String deviceNo = getIntent().getStringExtra("device_no");
            if (deviceBean != null) {
                //隐藏手机号中间四位
                String mobile = deviceBean.getOwner_mobile();
                // For "13812345678", substring(0,3) gives "138" and substring(7,11) gives "5678",
                // which shows "138****5678". Characters past the eleventh are dropped, and a null
                // or shorter number shows nothing after the label.
                String phone = mobile != null && mobile.length() >= 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7, 11) : "";
                mTvNum.setText("设备主人：" + phone);
            } else if (!TextUtils.isEmpty(deviceNo)) {
                getLockInfo(deviceNo);
            }
        }
    }


    /**
     * Dials the hotline cached under "hotline" after asking for CALL_PHONE permission; if no
     * hotline is cached, nothing happens.
     */
    private void callUs() {
        String hotline = MyApp.getACache().getAsString("hotline");
        if (!TextUtils.isEmpty(hotline)) {
            Acp.getInstance(this).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.CALL_PHONE)
                            .build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + hotline);
                            intent.setData(data);
                            // The permission is checked again just before the call; if it is not
                            // held at that moment, the method returns without dialing.
                            if (ActivityCompat.checkSelfPermission(CallDoorLockOwnerActivity.this,
                                    Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            toast("您已禁止权限，需要重新开启");
                        }
                    });
        }
    }

    private void getLockInfo(String deviceNo) {
        Map<String, String> map = new HashMap<>();
        map.put("device_no", deviceNo);
        post("slock.door.lock.device.get", map, new HttpCallback<DoorLockInfoBean>() {
            @Override
            public void success(DoorLockInfoBean result) {
                // Each level of the reply is checked for null before the device bean is read.
                if (result != null && result.getGet_door_lock_device_response() != null && result.getGet_door_lock_device_response().getDoor_lock_device() != null) {
                    DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean lockDeviceBean = result.getGet_door_lock_device_response().getDoor_lock_device();
                    // Storing the fetched bean lets the link and the connect button work from now
                    // on.
                    CallDoorLockOwnerActivity.this.deviceBean = lockDeviceBean;
                    if (deviceBean != null) {
                        // Same 11-character masking as in initData; short or null numbers show
                        // nothing.
                        String mobile = deviceBean.getOwner_mobile();
                        String phone = mobile != null && mobile.length() >= 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7, 11) : "";
                        mTvNum.setText("设备主人：" + phone);
                    }
                } else
                    toast("服务器异常");
            }

            @Override
            public void error(@NotNull String error) {
                toast(error);

            }
        });
    }

    private void connectLock(String deviceNo) {
        // The button stays hidden until either callback restores it, so one tap sends at most one
        // request at a time.
        mBtCon.setVisibility(View.GONE);
        mBtRefresh.setVisibility(View.VISIBLE);
        mIvLoading.setVisibility(View.VISIBLE);
        mIvLoading.setAnimation(rotate);
        post("slock.door.lock.user.connect.build", EasyUtil.getParamsMap("device_no", deviceNo), new HttpCallback<NumberResultBean>() {
            @Override
            public void success(NumberResultBean result) {
                mBtCon.setVisibility(View.VISIBLE);
                mBtRefresh.setVisibility(View.GONE);
                mIvLoading.setVisibility(View.GONE);
                mIvLoading.clearAnimation();
                // Navigation happens only when is_member is true. Any other successful reply
                // restores the button silently and keeps the user on this screen.
                if (result != null && result.getBuild_door_lock_connect_response() != null && result.getBuild_door_lock_connect_response().isIs_member()) {
                    Intent intent = new Intent();
                    intent.setClass(CallDoorLockOwnerActivity.this, MainActivity.class);
                    // Combined with NEW_TASK, CLEAR_TASK clears the existing task, including this
                    // activity, so MainActivity becomes its root.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void error(@NotNull String error) {
                mBtCon.setVisibility(View.VISIBLE);
                mBtRefresh.setVisibility(View.GONE);
                mIvLoading.setVisibility(View.GONE);
                mIvLoading.clearAnimation();
                toast(error);
            }

        });
    }


    @Override
    protected int initLayoutid() {
        return R.layout.activity_call_door_lock_owner;
    }
}
