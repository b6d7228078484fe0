/*
 * Shows ground-lock devices in a RecyclerView, one row per GroundLockDeviceBean. The list is held
 * by reference and swapped whole through setData, which redraws every row. onCreateViewHolder
 * inflates a row and onBindViewHolder fills its name, its device number and, for beans flagged
 * isNotOther, an end-side icon. Tapping a row posts that row's bean on the default EventBus under
 * the tag "connectGroundLock", so subscribers to that tag receive the chosen device.
 */
package com.synovex.alock.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.synovex.alock.bean.GroundLockDeviceBean;

import java.util.List;

import org.simple.eventbus.EventBus;

public class GroundClockDevicesAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<GroundLockDeviceBean> mLeScanDevices;

    public GroundClockDevicesAdapter(Context context, List<GroundLockDeviceBean> scanDevices) {
        mContext = context;
        mLeScanDevices = scanDevices;
    }


    /**
     * Keeps the caller's list itself rather than a copy, then redraws all rows; later edits to
     * that list appear only after another notify.
     */
    public void setData(List<GroundLockDeviceBean> scanDevices) {
        mLeScanDevices = scanDevices;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_scan_ground_lock_item, parent, false);
        GroundClockViewHolder clockViewHolder = new GroundClockViewHolder(view);
        return clockViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroundClockViewHolder groundClockViewHolder = (GroundClockViewHolder) holder;
        if (mLeScanDevices != null && mLeScanDevices.size() > 0) {
            final GroundLockDeviceBean model = mLeScanDevices.get(position);
            groundClockViewHolder.tvDeviceMac.setText(model.device_no);

            // The name falls back in two steps: device_name if non-empty, else "ZNDS-" plus
            // characters 8 to 11 of device_no with colons removed, else empty. Example:
            // "ABCD:1234:WXYZ" becomes "ABCD1234WXYZ", substring(8, 12) gives "WXYZ", and the row
            // reads "ZNDS-WXYZ".
            groundClockViewHolder.tvDeviceName.setText(TextUtils.isEmpty(model.device_name) ? (TextUtils.isEmpty(model.device_no) ? "" : "ZNDS-" + model.device_no.replace(":", "").substring(8, 12)) : model.device_name);

            Drawable endDrawable = mContext.getResources().getDrawable(R.drawable.ic_ground_lock_mine);
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // to its minimum size first.
            endDrawable.setBounds(0, 0, endDrawable.getMinimumWidth(), endDrawable.getMinimumHeight());
            // Both branches set drawables because holders are recycled; without the else, a reused
            // row could keep another device's icon.
            if (model.isNotOther) {
                groundClockViewHolder.tvDeviceName.setCompoundDrawables(null, null, endDrawable, null);

            } else {
                groundClockViewHolder.tvDeviceName.setCompoundDrawables(null, null, null, null);
            }

            // Set again on every bind so a recycled row posts the bean it now shows; model is
            // final so the listener can capture it.
            groundClockViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(model, "connectGroundLock");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mLeScanDevices != null ? mLeScanDevices.size() : 0;
    }

    /**
     * Its fields stay non-private so ButterKnife.bind in the constructor can assign them.
     */
    class GroundClockViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_device_mac)
        TextView tvDeviceMac;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;

        public GroundClockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
