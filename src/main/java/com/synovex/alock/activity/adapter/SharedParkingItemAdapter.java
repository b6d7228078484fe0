/*
 * Shows a list of nearby parking spaces, one row per bean, and reports a tapped row through
 * EventBus. getItemCount and onBindViewHolder read the same list, which setData replaces whole
 * before redrawing every row; a null list shows no rows. Each bind fills floor and space number,
 * hourly fee, remaining lease time, address, distance and place name, and restyles the tail of the
 * fee and time text. Tapping a row posts its bean under the tag "parkingInfo" for whatever
 * subscriber listens to it.
 */
package com.synovex.alock.activity.adapter;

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
import com.synovex.alock.bean.BaiduNearbyListResponseBean;
import com.synovex.alock.utils.DateUtil;
import com.synovex.alock.utils.StringUtils;

import java.util.List;

import org.simple.eventbus.EventBus;

public class SharedParkingItemAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Held by reference as passed in; changes made to it directly appear only after the adapter is
     * notified. Null is allowed and counts as empty.
     */
    private List<BaiduNearbyListResponseBean.NearbyBean> mLeScanDevices;

    public SharedParkingItemAdapter(Context mContext, List<BaiduNearbyListResponseBean.NearbyBean> mLeScanDevices) {
        this.mContext = mContext;
        this.mLeScanDevices = mLeScanDevices;
    }

    /**
     * Swaps in a new list and redraws every row; passing null empties the list.
     */
    public void setData(List<BaiduNearbyListResponseBean.NearbyBean> mLeScanDevices) {
        this.mLeScanDevices = mLeScanDevices;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the parent's layout params apply while RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_shared_parking_item, parent, false);
        GroundClockViewHolder groundClockViewHolder = new GroundClockViewHolder(view);
        return groundClockViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroundClockViewHolder clockViewHolder = (GroundClockViewHolder) holder;
        // With a null or empty list getItemCount is zero, so this guard only protects the get
        // below.
        if (mLeScanDevices != null && mLeScanDevices.size() > 0) {
            BaiduNearbyListResponseBean.NearbyBean model = mLeScanDevices.get(position);
            // A missing part becomes empty but the dash stays, e.g. floor "B1" with no number
            // shows "B1-".
            clockViewHolder.tvParkingNo.setText((TextUtils.isEmpty(model.parking_floor) ? "" : model.parking_floor) + "-" + (TextUtils.isEmpty(model.parking_no) ? "" : model.parking_no));//层数-车位号
            clockViewHolder.tvParkingExpense.setText(DateUtil.getObjToString(model.lease_expense, "0.00") + "元/小时");//停车费
            // The span from the "元" sign to the end is passed with a 0.7 size factor, so the unit
            // is styled apart from the amount.
            StringUtils.setTextContentFontSize(mContext, clockViewHolder.tvParkingExpense, clockViewHolder.tvParkingExpense.getText().toString(), 0.7f, clockViewHolder.tvParkingExpense.getText().toString().indexOf("元"), clockViewHolder.tvParkingExpense.getText().toString().length());
            // With no end time the view is cleared, so a recycled holder shows no earlier text.
            if (!TextUtils.isEmpty(model.lease_end_time)) {
                // Current time in seconds; the remaining lease is the parsed end time minus this,
                // narrowed to int.
                long nowSeconds = System.currentTimeMillis() / 1000;
                int leaseTime = (int) (DateUtil.getStringToDate(model.lease_end_time) - nowSeconds);
                String time = DateUtil.formatTime2(leaseTime);
                clockViewHolder.tvParkingIntervalTime.setText("最多可租赁" + time);//间隔时间
                // The colour is applied from just after "赁" to the end, so only the duration part
                // is recoloured.
                StringUtils.setTextContentStyle(mContext, clockViewHolder.tvParkingIntervalTime, clockViewHolder.tvParkingIntervalTime.getText().toString(),
                        R.color.c333333, clockViewHolder.tvParkingIntervalTime.getText().toString().indexOf("赁") + 1, clockViewHolder.tvParkingIntervalTime.getText().length());
            } else {
                clockViewHolder.tvParkingIntervalTime.setText("");
            }
            clockViewHolder.tvParkingAddress.setText((TextUtils.isEmpty(model.address) ? "" : model.address));//地点
            // The distance is divided by 1000 and raised to at least 0.01, e.g. 5 gives 0.005,
            // shown as 0.01, and 2500 gives 2.5 before formatting.
            clockViewHolder.tvParkingDistance.setText("<" + DateUtil.getObjToString((model.distance / 1000.0 < 0.01) ? 0.01 : model.distance / 1000.0, "0.00") + "KM");//距离
            clockViewHolder.tvParkingPlaceName.setText((TextUtils.isEmpty(model.place_name) ? "" : model.place_name));//名称
            // A new listener is set on every bind, so a recycled row posts the bean of its current
            // position, not an earlier one.
            clockViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only subscribers registered for the "parkingInfo" tag receive this bean.
                    EventBus.getDefault().post(model, "parkingInfo");
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return mLeScanDevices != null ? mLeScanDevices.size() : 0;
    }

    /**
     * One row's views, filled by ButterKnife.bind in the constructor from the row's root view.
     */
    class GroundClockViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_parking_no)
        TextView tvParkingNo;//层数-车位号
        @BindView(R.id.tv_parking_expense)
        TextView tvParkingExpense;//停车费
        @BindView(R.id.tv_parking_interval_time)
        TextView tvParkingIntervalTime;//间隔时间
        @BindView(R.id.tv_parking_address)
        TextView tvParkingAddress;//地点
        @BindView(R.id.tv_parking_distance)
        TextView tvParkingDistance;//距离
        @BindView(R.id.tv_parking_place_name)
        TextView tvParkingPlaceName;//名称
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;

        public GroundClockViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
