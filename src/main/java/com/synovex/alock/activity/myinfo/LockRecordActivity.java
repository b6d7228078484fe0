/*
 * Lists unlock records from "slock.user.manage.open.record.devices.get", either for all devices or
 * filtered by a device_type parameter chosen in a popup. initData attaches RecordAdapter to the
 * shared list and loads the unfiltered records. Tapping tv_all opens RecoredTypePopWindow with the
 * current showType, and choosing an option clears the list before sending the matching request.
 * Both request methods add their results to the list and then pass it to the adapter, so that
 * clear is what keeps one choice's records from mixing with the previous one. The error callbacks
 * do nothing.
 */
package com.synovex.alock.activity.myinfo;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.EasyUtil;
import com.synovex.alock.activity.adapter.RecordAdapter;
import com.synovex.alock.bean.DeviceRecordBean;
import com.synovex.alock.widget.dialog.RecoredTypePopWindow;

import io.rong.imkit.R;

import java.util.ArrayList;

public class LockRecordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.synovex.alock.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.synovex.alock.R.id.iv_info)
    ImageView ivInfo;
    @BindView(com.synovex.alock.R.id.tv_all)
    TextView tvAll;
    @BindView(com.synovex.alock.R.id.ll_record)
    LinearLayout llRecord;
    @BindView(com.synovex.alock.R.id.recy)
    RecyclerView recy;
    private RecordAdapter adapter;
    /**
     * Holds the last popup choice: 0 means all records, 1 means device_type 0 and 2 means
     * device_type 1. It is passed to the popup's constructor each time the popup opens.
     */
    private int showType = 0;
    /**
     * This list is shared with the adapter and filled by the response callbacks. It is emptied
     * only in onChose.
     */
    private ArrayList<DeviceRecordBean.GetUserOpenRecordDeviceListResponseBean.OpenRecordDevicesBean.OpenRecordDeviceBean> list = new ArrayList<>();

    @Override
    protected int initLayoutid() {
        return com.synovex.alock.R.layout.activity_lock_record;
    }

    @Override
    protected void initUI() {
        tvTitle.setText("开锁记录");
        ivBack.setOnClickListener(this);
        tvAll.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The adapter has to exist before getData runs, because the success callback calls
        // adapter.setData.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy.setLayoutManager(linearLayoutManager);
        adapter = new RecordAdapter(this, list);
        recy.setAdapter(adapter);
        getData();
    }

    /**
     * 获取所有设备开锁记录
     */
    private void getData() {

        // This request is sent with no parameters, so it returns records for every device.
        post("slock.user.manage.open.record.devices.get", new HttpCallback<DeviceRecordBean>() {
            @Override
            public void success(DeviceRecordBean deviceRecordBean) {
                if (deviceRecordBean.get_user_open_record_device_list_response != null) {
                    if (deviceRecordBean.get_user_open_record_device_list_response.open_record_devices != null
                            && deviceRecordBean.get_user_open_record_device_list_response.open_record_devices.open_record_device != null
                            && deviceRecordBean.get_user_open_record_device_list_response.open_record_devices.open_record_device.size() > 0) {
                        // The records are added to the end of the list without replacing what is
                        // there; a caller that wants a fresh list has to clear it first.
                        list.addAll(deviceRecordBean.get_user_open_record_device_list_response.open_record_devices.open_record_device);
                    }
                }
                // setData runs even when nothing was added, so a cleared list followed by an empty
                // response reaches the adapter as empty.
                adapter.setData(list);
            }

            @Override
            public void error(String info) {

            }
        });
    }


    /**
     * 根据设备类型获取开锁记录
     */
    private void getLockData(int deviceType) {
        // The type number is sent as a string, so getLockData(1) sends device_type "1".
        post("slock.user.manage.open.record.devices.get", EasyUtil.getParamsMap("device_type", deviceType + "")
                , new HttpCallback<DeviceRecordBean>() {
            @Override
            public void success(DeviceRecordBean deviceRecordBean) {
                if (deviceRecordBean.get_user_open_record_device_list_response != null) {
                    if (deviceRecordBean.get_user_open_record_device_list_response.open_record_devices != null
                            && deviceRecordBean.get_user_open_record_device_list_response.open_record_devices.open_record_device != null
                            && deviceRecordBean.get_user_open_record_device_list_response.open_record_devices.open_record_device.size() > 0) {
                        list.addAll(deviceRecordBean.get_user_open_record_device_list_response.open_record_devices.open_record_device);
                    }
                }
                adapter.setData(list);
            }

            @Override
            public void error(String info) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case com.synovex.alock.R.id.tv_all:
                showPop();
                break;
        }
    }


    private void showPop() {
        RecoredTypePopWindow pop = new RecoredTypePopWindow(this, showType, new RecoredTypePopWindow.OnOperationAdapter() {
            @Override
            public void onChose(int type) {
                Log.e("TAG", "onChose: -->" + type);
                showType = type;
                list.clear();
                // Trace: type 0 calls getData, type 1 sends device_type "0", and type 2 sends
                // device_type "1". Any other value clears the list but sends no request.
                if (type == 0) {
                    getData();
                } else if (type == 1) {
                    getLockData(0);

                } else if (type == 2) {
                    getLockData(1);
                }
            }
        });
        // The popup is shown anchored to the tv_all text.
        pop.show(tvAll);
    }
}
