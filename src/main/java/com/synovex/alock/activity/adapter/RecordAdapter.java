/*
 * RecyclerView adapter that shows one item_record row per open record. Each row's device name,
 * user name, relationship, phone and time are passed through EasyUtil.getString before display.
 * setData replaces the whole list and redraws every row, and a null list produces no rows.
 */
package com.synovex.alock.activity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bj.baselibrary.utils.EasyUtil;
import com.synovex.alock.R;
import com.synovex.alock.bean.DeviceRecordBean;

import java.util.ArrayList;

public class RecordAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by the reference passed to the constructor or to setData, and may be null.
     */
    private ArrayList<DeviceRecordBean.GetUserOpenRecordDeviceListResponseBean.OpenRecordDevicesBean.OpenRecordDeviceBean> list;

    public RecordAdapter(Context context, ArrayList<DeviceRecordBean.GetUserOpenRecordDeviceListResponseBean.OpenRecordDevicesBean.OpenRecordDeviceBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(ArrayList<DeviceRecordBean.GetUserOpenRecordDeviceListResponseBean.OpenRecordDevicesBean.OpenRecordDeviceBean> list) {
        this.list = list;
        // notifyDataSetChanged redraws every row after the swap.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        return new RecordViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For a null or empty list nothing is written, so the row keeps its previous text.
        if (list != null && list.size() > 0) {
            RecordViewHolder viewHolder = (RecordViewHolder) holder;
            DeviceRecordBean.GetUserOpenRecordDeviceListResponseBean.OpenRecordDevicesBean.OpenRecordDeviceBean deviceRecord = list.get(position);

            viewHolder.adapterName.setText(EasyUtil.getString(deviceRecord.device_name));
            viewHolder.adapterUserName.setText(EasyUtil.getString(deviceRecord.real_name));
            viewHolder.adapterReleation.setText(EasyUtil.getString(deviceRecord.relationship));
            viewHolder.adapterPhone.setText(EasyUtil.getString(deviceRecord.mobile));
            viewHolder.adapterTime.setText(EasyUtil.getString(deviceRecord.create_time));
        }
    }

    @Override
    public int getItemCount() {
        // Null counts as empty, so onBindViewHolder is never called for a missing list.
        return list == null ? 0 : list.size();
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.adapter_name)
        TextView adapterName;

        @BindView(R.id.adapter_status)
        TextView adapterStatus;

        @BindView(R.id.adapter_user_name)
        TextView adapterUserName;

        @BindView(R.id.adapter_releation)
        TextView adapterReleation;

        @BindView(R.id.adapter_phone)
        TextView adapterPhone;

         @BindView(R.id.adapter_time)
        TextView adapterTime;
        

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds the six annotated fields from itemView so onBindViewHolder can write to them.
            ButterKnife.bind(this, itemView);
        }
    }

}
