/*
 * Shows the number of a door lock handed over in the "device_bean" intent extra and lets the user
 * claim that lock by tapping the connect button. The tap posts the device number to
 * "slock.door.lock.owner.add" while a spinning loader replaces the button. When the reply carries
 * a result, the same device bean is forwarded to ConnectDoorLockActivity and this screen closes.
 * Otherwise the button comes back and an error is toasted.
 */
package com.synovex.alock.activity.doorLock;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.synovex.alock.R;
import com.synovex.alock.bean.DoorLockInfoBean;
import com.synovex.alock.bean.NumberResultBean;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 绑定门锁
 */
public class BindDoorLockActivity extends BaseBarActivity {


    @BindView(R.id.tv_call_us)
    TextView mTvCallUs;
    @BindView(R.id.tv_lock_num)
    TextView mTvNum;
    @BindView(R.id.tv_refresh)
    TextView mBtRefresh;
    @BindView(R.id.tv_con_door_lock)
    TextView mBtCon;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;

    /**
     * Read from the intent in initData and left null if the extra is missing; while null, the
     * connect tap does nothing. It is also the object passed on to ConnectDoorLockActivity.
     */
    private DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean deviceBean;
    /**
     * Loaded once in initUI and attached to the loading image only while an owner request is
     * pending.
     */
    private Animation rotate;
    private String deviceId;

    @Override
    protected void initUI() {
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
                // Both the bean and its device number must be present, because the number is the
                // only request parameter.
                if (deviceBean != null && deviceBean.getDevice_no() != null)
                    becomeLockOwner(deviceBean.getDevice_no());
                break;
        }
    }

    private SpannableString getClickableSpan() {
        SpannableString span = new SpannableString("联系我们");
        span.setSpan(new UnderlineSpan(), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                toast("联系我们");
            }

        }, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ce88e01)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private void becomeLockOwner(String deviceId) {
        // Hiding the connect button stops a second tap from firing another request while this one
        // is pending; both callbacks bring it back.
        mBtCon.setVisibility(View.GONE);
        mBtRefresh.setVisibility(View.VISIBLE);
        mIvLoading.setVisibility(View.VISIBLE);
        mIvLoading.setAnimation(rotate);
        Map<String, String> map = new HashMap<>();
        map.put("device_no", deviceId);
        // The request carries one pair, "device_no" mapped to the number taken from deviceBean.
        post("slock.door.lock.owner.add", map, new HttpCallback<NumberResultBean>() {

            @Override
            public void success(NumberResultBean result) {
                mBtCon.setVisibility(View.VISIBLE);
                mBtRefresh.setVisibility(View.GONE);
                mIvLoading.setVisibility(View.GONE);
                mIvLoading.clearAnimation();
                // Any non-null number_result_response counts as success; the value inside it is
                // not inspected.
                if (result != null && result.getNumber_result_response() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device_bean", deviceBean);
                    jumpTo(ConnectDoorLockActivity.class, bundle);
                    // Closing here keeps the back button on the next screen from returning to this
                    // one.
                    finish();
                } else
                    toast("服务器异常");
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
    protected void initData() {

        if (getIntent() != null) {
            // The Serializable extra is cast to the bean type and is null when the caller did not
            // supply it.
            deviceBean = (DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean) getIntent().getSerializableExtra("device_bean");
            if (deviceBean != null && deviceBean.getDevice_no() != null) {
                mTvNum.setText("设备编号：" + deviceBean.getDevice_no());
            }
        }

    }


    @Override
    protected int initLayoutid() {
        return R.layout.activity_bind_door_lock;
    }


}
