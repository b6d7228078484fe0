/*
 * Lists lease orders in a RecyclerView, one row per LeaseOrderBean. Each row shows the device
 * name, the total rent followed by 元, and the time elapsed since the lease started. The list is
 * held by reference and swapped through setData, which redraws every row. Tapping a row posts its
 * order bean on the default EventBus under the tag "itemClick".
 */
package com.synovex.alock.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synovex.alock.R;
import com.synovex.alock.bean.LeaseRecordBean;
import com.synovex.alock.utils.DateUtil;
import com.synovex.alock.utils.StringUtils;

import java.util.List;

import org.simple.eventbus.EventBus;

public class LeasingDeviceItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<LeaseRecordBean.GetLeaseOrderListResponseBean.LeaseOrdersBean.LeaseOrderBean> mLeScanDevices;

    public LeasingDeviceItemAdapter(Context context, List<LeaseRecordBean.GetLeaseOrderListResponseBean.LeaseOrdersBean.LeaseOrderBean> scanDevices) {
        mContext = context;
        mLeScanDevices = scanDevices;
    }


    public void setData(List<LeaseRecordBean.GetLeaseOrderListResponseBean.LeaseOrdersBean.LeaseOrderBean> scanDevices) {
        mLeScanDevices = scanDevices;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_leasing_device_item, parent, false);
        GroundClockViewHolder clockViewHolder = new GroundClockViewHolder(view);
        return clockViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroundClockViewHolder groundClockViewHolder = (GroundClockViewHolder) holder;
        if (mLeScanDevices != null && mLeScanDevices.size() > 0) {
            final LeaseRecordBean.GetLeaseOrderListResponseBean.LeaseOrdersBean.LeaseOrderBean model = mLeScanDevices.get(position);
            groundClockViewHolder.tvDeviceName.setText(TextUtils.isEmpty(model.getDevice_name()) ? "" : model.getDevice_name());
            // The rent goes through DateUtil.getObjToString with "0.00" as its second argument,
            // and 元 is appended as the last character, which the next line relies on.
            groundClockViewHolder.tvPrice.setText(DateUtil.getObjToString(model.getTotal_rent_pay(), "0.00") + "元");
            // The range length-1 to length covers only the final character. For a text such as
            // "12.50元" (six characters) that is 5 to 6, the appended 元. The text is read back from
            // the view so that the range matches what was just set.
            StringUtils.setTextContentStyle(mContext, groundClockViewHolder.tvPrice, groundClockViewHolder.tvPrice.getText().toString(), R.color.c333333, groundClockViewHolder.tvPrice.getText().toString().length() - 1, groundClockViewHolder.tvPrice.getText().toString().length());
            if (!TextUtils.isEmpty(model.getLease_start_time())) {
                // Elapsed seconds: the current time in seconds minus the value
                // DateUtil.getStringToDate returns for the start time, which is therefore treated
                // as seconds. A lease started 5400 seconds ago gives 5400, which is cast to int
                // for formatTime2.
                long time = (System.currentTimeMillis() / 1000 - (DateUtil.getStringToDate(model.getLease_start_time())));
                groundClockViewHolder.tvTime.setText(DateUtil.formatTime2((int) time, 2, true));
            } else {
                // Cleared explicitly so a recycled row does not keep an earlier order's time.
                groundClockViewHolder.tvTime.setText("");
            }

            // Replaced on every bind so a recycled row posts the order it now shows.
            groundClockViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(model, "itemClick");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mLeScanDevices != null ? mLeScanDevices.size() : 0;
    }

    class GroundClockViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;

        public GroundClockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
