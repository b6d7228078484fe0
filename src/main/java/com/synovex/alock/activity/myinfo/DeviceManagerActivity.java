/*
 * Shows the devices the user manages in a list, and reloads that list from the
 * "slock.user.manage.devices.get" call every time the screen resumes. initUI wires two click
 * targets to close the screen and sets up a list that cannot scroll, so the surrounding
 * MyScrollView does all the scrolling. It also shows or hides rlScroll as that scroll view moves.
 * onResume replaces the contents of the shared deviceList with the response and passes it to the
 * adapter. If the response is empty or incomplete, it hides the list and shows the tvTishi hint
 * instead. initData is left empty.
 */
package com.synovex.alock.activity.myinfo;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.synovex.alock.activity.adapter.DeviceAdapter;
import com.synovex.alock.bean.DeviceBean;
import com.synovex.alock.widget.MyScrollView;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.synovex.alock.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.synovex.alock.R.id.iv_info)
    ImageView ivInfo;
    @BindView(com.synovex.alock.R.id.recy)
    RecyclerView recy;
    @BindView(com.synovex.alock.R.id.tv_tishi)
    TextView tvTishi;
    @BindView(com.synovex.alock.R.id.my_scrollView)
    MyScrollView myScrollView;
    @BindView(com.synovex.alock.R.id.rl_scroll)
    RelativeLayout rlScroll;
    @BindView(com.synovex.alock.R.id.title_tv)
    TextView titleTv;
    @BindView(com.synovex.alock.R.id.click_ll)
    LinearLayout llClick;
    private DeviceAdapter adapter;
    /**
     * The adapter is built with this same list object, and the list is refilled in place. It must
     * not be replaced by a new list, or the adapter would keep the old one.
     */
    private List<DeviceBean.GetUserManageDeviceListResponseBean.UserManageDevicesBean.UserManageDeviceBean> deviceList = new ArrayList<>();
    /**
     * This is the scroll offset above which rlScroll is shown. Nothing here changes it from 0.
     */
    private int distance = 0;

    @Override
    protected int initLayoutid() {
        return com.synovex.alock.R.layout.activity_device_manager;
    }

    @Override
    protected void initUI() {
        tvTitle.setText("设备管理");
        titleTv.setText("设备管理");
        ivBack.setOnClickListener(this);
        llClick.setOnClickListener(this);
        // Turning off vertical scrolling leaves the outer MyScrollView as the only thing that
        // scrolls, so its listener sees every movement of the page.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy.setLayoutManager(linearLayoutManager);

        adapter = new DeviceAdapter(this, deviceList);
        recy.setAdapter(adapter);


        // With distance at 0, scrollY 1 or more makes rlScroll visible, and scrollY 0 (the top of
        // the page) hides it.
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
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Both the back icon and click_ll finish the activity.
        switch (v.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case com.synovex.alock.R.id.click_ll:
                finish();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sending the request from onResume rather than initData means the list is fetched again
        // whenever the user returns to this screen.
        post("slock.user.manage.devices.get", new HttpCallback<DeviceBean>() {
            @Override
            public void success(DeviceBean deviceBean) {
                // Each level of the nested response must be non-null and the device list must hold
                // at least one entry. A missing level or a size of 0 takes the else branch and
                // shows the hint.
                if (deviceBean != null && deviceBean.get_user_manage_device_list_response != null
                        && deviceBean.get_user_manage_device_list_response.user_manage_devices != null
                        && deviceBean.get_user_manage_device_list_response.user_manage_devices.user_manage_device != null
                        && deviceBean.get_user_manage_device_list_response.user_manage_devices.user_manage_device.size() > 0
                ) {
                    recy.setVisibility(View.VISIBLE);
                    tvTishi.setVisibility(View.GONE);
                    // Clearing before addAll makes each resume replace the list rather than add
                    // the same devices again.
                    deviceList.clear();
                    deviceList.addAll(deviceBean.get_user_manage_device_list_response.user_manage_devices.user_manage_device);
                    adapter.setData(deviceList);
                    Log.e("TAG", "success: -->" + deviceBean.get_user_manage_device_list_response.user_manage_devices.user_manage_device.size());

                } else {
                    recy.setVisibility(View.GONE);
                    tvTishi.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(String info) {
                // On error, the message is only shown as a toast. The list and hint keep whatever
                // visibility they had before.
                toast(info);
            }
        });
    }
}
