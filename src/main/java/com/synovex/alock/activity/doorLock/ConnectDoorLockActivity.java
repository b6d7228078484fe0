/*
 * Collects a name, a six-character password and an optional location for the door lock passed in
 * through the launching intent, then posts them with the "slock.door.lock.device.edit" call.
 * initData reads the device bean and fills the ID label and a default name. The location row opens
 * SetCityActivity with request code 3, and onActivityResult stores the returned province, city,
 * area and coordinates in fields that connectLock later copies into the request. While the request
 * runs, the connect button is swapped for a spinning loading image, and both callbacks swap it
 * back; a response that carries a number result closes the screen.
 */
package com.synovex.alock.activity.doorLock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bj.baselibrary.base.BaseBarActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.synovex.alock.R;
import com.synovex.alock.activity.SetCityActivity;
import com.synovex.alock.bean.DoorLockInfoBean;
import com.synovex.alock.bean.NumberResultBean;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ConnectDoorLockActivity extends BaseBarActivity {

    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_password)
    EditText mEtPassWord;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_lock_id)
    TextView mTvId;
    @BindView(R.id.tv_refresh)
    TextView mBtRefresh;
    @BindView(R.id.tv_con_door_lock)
    TextView mBtCon;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;

    /**
     * Loaded once in initUI, attached to the loading image only while a request is in flight, and
     * cleared again by either callback.
     */
    private Animation rotate;

    /**
     * Taken from the intent extra "device_bean"; it stays null when the extra is missing, and the
     * connect click then does nothing.
     */
    private DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean deviceBean;
    /**
     * These location values stay null until SetCityActivity returns, and connectLock sends each
     * one only when it is non-empty.
     */
    private String mProvince;
    private String mCity;
    private String mArea;
    private String mLongitude;
    private String mLatitude;

    @Override
    protected void initUI() {
        rotate = AnimationUtils.loadAnimation(this, R.anim.anim_loading_white);
        // The clear icon is visible only while the name field has text. This also reacts to the
        // setText in initData, so a default name shows the icon.
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadTopBarRes(R.color.cf3f3f3);
    }

    @OnClick({R.id.iv_back, R.id.rl_location, R.id.iv_clear, R.id.tv_con_door_lock})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                mEtName.setText("");
                break;
            case R.id.rl_location:
                // Request code 3 must match the check in onActivityResult, or the picked location
                // is ignored.
                jumpToForResult(SetCityActivity.class, 3);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_con_door_lock:
                // Checks run in this order: name, then password, then password length. The first
                // failure shows a toast and returns before any request is made.
                String name = mEtName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    toast("请输入设备名称");
                    return;
                }
                String s1 = mEtPassWord.getText().toString().trim();
                if (TextUtils.isEmpty(s1)) {
                    toast("请设置开锁密码");
                    return;
                }
                // Only the length of the trimmed password is checked. For example, "12345" and
                // "1234567" are rejected and "123456" passes.
                if (s1.length() != 6) {
                    toast("设置密码格式错误");
                    return;
                }
                // connectLock calls deviceBean.getDevice_no() with no check of its own, so this
                // guard must stay ahead of it; it returns without any message.
                if (deviceBean == null || deviceBean.getDevice_no() == null) return;
                connectLock();
                break;
        }
    }

    @Override
    protected int initLayoutid() {
        return R.layout.activity_connect_door_lock;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            deviceBean = (DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean) intent.getSerializableExtra("device_bean");
            if (deviceBean != null && deviceBean.getDevice_no() != null) {
                mTvId.setText("ID：" + deviceBean.getDevice_no());
                // The default name is "ZNMS-" plus the last four characters. For example,
                // device_no "LK20381234" gives "ZNMS-1234"; a number of four characters or fewer
                // leaves the name field empty.
                if (deviceBean.getDevice_no().length() > 4) {
                    mEtName.setText("ZNMS-" + deviceBean.getDevice_no().substring(deviceBean.getDevice_no().length()-4, deviceBean.getDevice_no().length()));
                }
            }
        }
    }

    private void connectLock() {
        // Hiding the connect button keeps it from being tapped again until a callback restores it.
        mBtCon.setVisibility(View.GONE);
        mBtRefresh.setVisibility(View.VISIBLE);
        mIvLoading.setVisibility(View.VISIBLE);
        mIvLoading.setAnimation(rotate);
        // The field values are read again here rather than passed in, using the same trimming as
        // the checks in onViewClick.
        String name = mEtName.getText().toString().trim();
        String s1 = mEtPassWord.getText().toString().trim();
        String device_no = deviceBean.getDevice_no();
        Map<String, String> map = new HashMap<>();
        map.put("device_no", device_no);
        map.put("device_name", name);
        map.put("family_password", s1);
        // Optional keys are added only when set, so a request made without choosing a location
        // carries none of the five location keys.
        if (!TextUtils.isEmpty(mProvince)) map.put("province", mProvince);
        if (!TextUtils.isEmpty(mCity)) map.put("city", mCity);
        if (!TextUtils.isEmpty(mArea)) map.put("area", mArea);
        if (!TextUtils.isEmpty(mLongitude)) map.put("longitude", mLongitude);
        if (!TextUtils.isEmpty(mLatitude)) map.put("latitude", mLatitude);
        post("slock.door.lock.device.edit", map, new HttpCallback<NumberResultBean>() {
            @Override
            public void success(NumberResultBean bean) {
                // The loading state is undone before the result is examined, so the button returns
                // whatever the outcome.
                mBtCon.setVisibility(View.VISIBLE);
                mBtRefresh.setVisibility(View.GONE);
                mIvLoading.setVisibility(View.GONE);
                mIvLoading.clearAnimation();
                // Success means only that number_result_response is present; its value is not
                // inspected.
                if (bean != null && bean.getNumber_result_response() != null) {
                    finish();
                } else {
                    toast("服务器异常");
                }
            }

            @Override
            public void error(@NotNull String message) {
                mBtCon.setVisibility(View.VISIBLE);
                mBtRefresh.setVisibility(View.GONE);
                mIvLoading.setVisibility(View.GONE);
                mIvLoading.clearAnimation();
                toast(message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 with extras is handled, so a return without data keeps any earlier
        // location.
        if (requestCode == 3 && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            String province = bundle.getString("province");
            String city = bundle.getString("city");
            String area = bundle.getString("area");
            String longitude = bundle.getString("longitude");
            String latitude = bundle.getString("latitude");
            mProvince = province;
            mCity = city;
            mArea = area;
            //更改地址信息
            mLongitude = longitude;
            mLatitude = latitude;
            // The label shows "city area", with a missing part replaced by an empty string. For
            // example, a null city and area "X" give " X".
            mTvLocation.setText((TextUtils.isEmpty(city) ? "" : city)
                    + " " + (TextUtils.isEmpty(area) ? "" : area));
        }
    }
}
