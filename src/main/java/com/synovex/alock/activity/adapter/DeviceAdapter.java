/*
 * RecyclerView adapter that lists the devices a user manages, inflating one item_device row per
 * device. onBindViewHolder fills in the name, the last open time, the family/visitor counts and a
 * location. The location's label and format depend on device_type. A row tap stores the device
 * number in the app cache under a type-specific key, then opens the matching web view screen.
 * setData swaps the list and redraws every row.
 */
package com.synovex.alock.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bj.baselibrary.utils.EasyUtil;
import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.synovex.alock.activity.login.DoorWebViewActivity;
import com.synovex.alock.activity.login.LandWebViewActivity;
import com.synovex.alock.bean.DeviceBean;
import com.synovex.alock.custom.MySelfItemCustomView;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The list is held by the reference passed in and may be null; getItemCount then reports zero.
     */
    private List<DeviceBean.GetUserManageDeviceListResponseBean.UserManageDevicesBean.UserManageDeviceBean> deviceList;

    public DeviceAdapter(Context context, List<DeviceBean.GetUserManageDeviceListResponseBean.UserManageDevicesBean.UserManageDeviceBean> deviceList) {
        this.context = context;
        this.deviceList = deviceList;
    }

    public void setData(List<DeviceBean.GetUserManageDeviceListResponseBean.UserManageDevicesBean.UserManageDeviceBean> deviceList) {
        this.deviceList = deviceList;
        // notifyDataSetChanged redraws all rows rather than only the changed ones.
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_device, parent, false);
        return new DeviceViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Nothing is written for a null or empty list, so the row keeps whatever it showed before.
        if (deviceList != null && deviceList.size() > 0) {
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            DeviceBean.GetUserManageDeviceListResponseBean.UserManageDevicesBean.UserManageDeviceBean userManageDeviceBean = deviceList.get(position);
            deviceViewHolder.lockName.setText(EasyUtil.getString(userManageDeviceBean.device_name));
            // An empty last open time shows "--".
            if (TextUtils.isEmpty(userManageDeviceBean.last_open_time)) {
                deviceViewHolder.csRecentOpenlock.setRightText("--");
            } else {
                deviceViewHolder.csRecentOpenlock.setRightText(EasyUtil.getString(userManageDeviceBean.last_open_time));
            }
            // Two family members and three visitors show as "2/3".
            deviceViewHolder.csFamilyVistor.setRightText(userManageDeviceBean.family_count + "/" + userManageDeviceBean.visitor_count);


            //0 门锁  1 地锁
            if (userManageDeviceBean.device_type == 0) {
                deviceViewHolder.csDevicePlace.setLeftText("设备地点");

                // For a door lock, city and area are joined as "city-area" when both are present.
                // If only one is present it is shown alone, and if both are empty the row shows
                // "--".
                if (TextUtils.isEmpty(userManageDeviceBean.area)) {
                    if (TextUtils.isEmpty(userManageDeviceBean.city)) {

                        deviceViewHolder.csDevicePlace.setRightText("--");

                    } else {
                        deviceViewHolder.csDevicePlace.setRightText(userManageDeviceBean.city);

                    }

                } else {

                    if (TextUtils.isEmpty(userManageDeviceBean.city)) {
                        deviceViewHolder.csDevicePlace.setRightText(userManageDeviceBean.area);


                    } else {
                        deviceViewHolder.csDevicePlace.setRightText(userManageDeviceBean.city + "-" + userManageDeviceBean.area);


                    }


                }
            } else {
                deviceViewHolder.csDevicePlace.setLeftText("楼宇/车位");
                // A ground lock always shows "place/floor-no" with missing parts left empty, so a
                // place with no floor and no number shows as "place/-".
                String no = (TextUtils.isEmpty(userManageDeviceBean.parking_no) ? "" : userManageDeviceBean.parking_no);
                String floor = (TextUtils.isEmpty(userManageDeviceBean.parking_floor) ? "" : userManageDeviceBean.parking_floor);
                String placeName = (TextUtils.isEmpty(userManageDeviceBean.place_name) ? "" : userManageDeviceBean.place_name);
                deviceViewHolder.csDevicePlace.setRightText(placeName + "/" + floor + "-" + no);

            }


            //我的设备点击进入门锁还是地锁
            deviceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("TAG", "onClick: ---->type -->" + userManageDeviceBean.device_type);

                    if (userManageDeviceBean.device_type == 0) {
                        Intent intent = new Intent(context,DoorWebViewActivity.class);
                        // The device number is handed over through the app cache under a key
                        // chosen by type, not as an intent extra. device_type values other than 0
                        // and 1 make the tap do nothing.
                        MyApp.getACache().put("user_equipmentid",userManageDeviceBean.device_no);
                        context.startActivity(intent);
                    } else if(userManageDeviceBean.device_type == 1){
                        Intent intent2 = new Intent(context,LandWebViewActivity.class);
                        MyApp.getACache().put("ground_lock_macaddress",userManageDeviceBean.device_no);
                        context.startActivity(intent2);
                    }

                }
            });


        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked for one.
        return deviceList != null ? deviceList.size() : 0;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lock_name)
        TextView lockName;

        @BindView(R.id.cs_recent_openlock)
        MySelfItemCustomView csRecentOpenlock;

        @BindView(R.id.cs_device_place)
        MySelfItemCustomView csDevicePlace;

        @BindView(R.id.cs_family_vistor)
        MySelfItemCustomView csFamilyVistor;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; this must run before onBindViewHolder
            // touches them.
            ButterKnife.bind(this, itemView);
        }
    }
}
