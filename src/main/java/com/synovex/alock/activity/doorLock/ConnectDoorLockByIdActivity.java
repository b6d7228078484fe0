/*
 * Lets the user type a lock's device number, looks the lock up with "slock.door.lock.device.get"
 * and picks the next screen from the ownership data. holdLockInfo routes a lock whose is_owner
 * flag is false to BindDoorLockActivity. A flagged lock owned by the cached "user_id" opens
 * ConnectDoorLockActivity when it has no name yet. A flagged lock owned by someone else goes to
 * isMember, which fetches the user's device list and either reports membership or opens
 * CallDoorLockOwnerActivity. Every next screen receives the device bean under "device_bean", the
 * key ConnectDoorLockActivity reads.
 */
package com.synovex.alock.activity.doorLock;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bj.baselibrary.base.BaseBarActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.bean.DoorDeviceListBean;
import com.synovex.alock.bean.DoorLockInfoBean;
import com.synovex.alock.widget.FixedCursorEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ConnectDoorLockByIdActivity extends BaseBarActivity {

    @BindView(R.id.input_et_name)
    FixedCursorEditText etId;
    @BindView(R.id.bt_confirm)
    TextView btConnect;

    @Override
    protected int initLayoutid() {
        return R.layout.activity_connect_lock_by_id;
    }

    @Override
    protected void initUI() {
        loadTopBarRes(R.color.cf3f3f3);
        // The button background only reflects whether the trimmed text is non-empty; clickView
        // repeats that check before sending anything.
        etId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String device_no = s.toString().trim();
                if (TextUtils.isEmpty(device_no)) {
                    btConnect.setBackground(getResources().getDrawable(R.drawable.bg_ffd4c3_r25));
                } else {
                    btConnect.setBackground(getResources().getDrawable(R.drawable.bg_ff7800_ff4800_r25));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.bt_confirm})
    public void clickView(View view) {
        if (isFast()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_confirm:
                // Input that is empty after trimming sends no request and shows no message.
                if (!TextUtils.isEmpty(etId.getText().toString().trim()))
                    getLockInfo(etId.getText().toString().trim());
                break;
        }
    }

    private void getLockInfo(String deviceNo) {
        Map<String, String> map = new HashMap<>();
        map.put("device_no", deviceNo);
        post("slock.door.lock.device.get", map, new HttpCallback<DoorLockInfoBean>() {
            @Override
            public void success(DoorLockInfoBean bean) {
                // The device is used only when all three nested levels are present; otherwise the
                // server's sub_msg is shown if there is one, or a generic toast.
                if (bean != null && bean.getGet_door_lock_device_response() != null && bean.getGet_door_lock_device_response().getDoor_lock_device() != null) {
                    DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean doorLockDevice = bean.getGet_door_lock_device_response().getDoor_lock_device();
                    holdLockInfo(doorLockDevice);
                } else {
                    if (bean != null && bean.getError_response() != null && bean.getError_response().getSub_msg() != null) {
                        toast(bean.getError_response().getSub_msg());
                    } else {
                        toast("服务器异常");
                    }
                }
            }

            @Override
            public void error(@NotNull String message) {
                toast(message);
            }
        });
    }

    private void holdLockInfo(DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean bean) {
        // When the flag is set, the owner id decides the route; otherwise the admin binding screen
        // opens.
        if (bean.isIs_owner()) {
            int owner_user_id = bean.getOwner_user_id();
            //判断当前的锁是不是自己的
            if (MyApp.getACache().getAsString("user_id").equals("" + owner_user_id)) {
                // An owner whose lock has no name yet is sent on to set the name and password; an
                // owner whose lock is already named only gets a toast.
                if (TextUtils.isEmpty(bean.getDevice_name())) {
                    //去管理员绑定界面
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device_bean", bean);
                    jumpTo(ConnectDoorLockActivity.class, bundle);
                } else {
                    toast("已经是锁主人了，直接使用就可以");
                }
                // This return keeps the owner case from falling through into the member check
                // below.
                return;
            }
            //去成员界面绑定锁
            isMember(bean);
        } else {
            //去管理员绑定界面
            Bundle bundle = new Bundle();
            bundle.putSerializable("device_bean", bean);
            jumpTo(BindDoorLockActivity.class, bundle);
        }
    }

    private void isMember(DoorLockInfoBean.GetDoorLockDeviceResponseBean.DoorLockDeviceBean deviceBean) {
        // The list request is posted with an empty parameter map.
        post("slock.door.lock.user.device.list.get", new HashMap<String, String>(), new HttpCallback<DoorDeviceListBean>() {
            @Override
            public void success(DoorDeviceListBean bean) {
                // A missing or empty device list is handled like a list without a match: the
                // apply-to-owner screen opens.
                if (bean != null
                        && bean.getGet_user_device_list_response() != null
                        && bean.getGet_user_device_list_response().getUser_device_list() != null
                        && bean.getGet_user_device_list_response().getUser_device_list().getUser_device() != null
                        && bean.getGet_user_device_list_response().getUser_device_list().getUser_device().size() > 0) {
                    List<DoorDeviceListBean.GetUserDeviceListResponseBean.UserDeviceListBean.UserDeviceBean> userDevices = bean.getGet_user_device_list_response().getUser_device_list().getUser_device();
                    String deviceNo = deviceBean.getDevice_no();
                    for (DoorDeviceListBean.GetUserDeviceListResponseBean.UserDeviceListBean.UserDeviceBean userDeviceBean : userDevices) {
                        // Matching is by device number, and the first match shows a toast and
                        // returns before any screen opens.
                        if (deviceNo.equals(userDeviceBean.getDevice_no())) {
                            //已经是锁成员了
                            toast("已经是锁成员了，直接使用就可以");
                            return;
                        }
                    }
                    //去申请成员界面
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device_bean", deviceBean);
                    jumpTo(CallDoorLockOwnerActivity.class, bundle);
                } else {
                    //去申请成员界面
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device_bean", deviceBean);
                    jumpTo(CallDoorLockOwnerActivity.class, bundle);
                }
            }

            @Override
            public void error(String message) {
                toast(message);
            }
        });
    }
}
