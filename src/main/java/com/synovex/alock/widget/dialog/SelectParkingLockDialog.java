/*
 * Full-screen dialog that lists ground lock devices and reports which one was chosen. setData
 * stores the current device and the rows before the dialog is first shown. onCreate then builds
 * the list, shows the current device's name and picks the list icon from the saved surface model.
 * Tapping a row, tapping rl_select_device or pressing back dismisses the dialog and passes
 * currentDeviceBean to the dismissCallBack; only a row tap changes that device.
 */
package com.synovex.alock.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synovex.alock.R;
import com.synovex.alock.bean.GroundLockDeviceBean;
import com.synovex.alock.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectParkingLockDialog extends AlertDialog{
    private TextView tvDeviceName;
    private RecyclerView                                                mRvDevice;
    private Activity                                                    activity;
    private NewAdapter                                                  adapter;
    /**
     * Device marked as checked and reported on every dismiss. It may be null, which the row
     * binding tolerates.
     */
    private GroundLockDeviceBean currentDeviceBean;
    /**
     * Owned list that setData refills by copying the given elements.
     */
    private List<GroundLockDeviceBean> userDeviceBeans = new ArrayList<>();
    private dismissCallBack callBack;

    public SelectParkingLockDialog(Activity activity, dismissCallBack callBack) {
        super(activity, R.style.MyDialogStyle );
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
           setContentView(R.layout.dialog_select_parking_lock);
        tvDeviceName = findViewById(R.id.tv_device_name);
        mRvDevice = findViewById(R.id.rv_device);
        ImageView ivParkingList = findViewById(R.id.iv_parking_list);
        adapter = new NewAdapter();
        mRvDevice.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        mRvDevice.setAdapter(adapter);
        findViewById(R.id.rl_select_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectParkingLockDialog.this.dismiss();
                // Reports the current device unchanged, or null if none was ever set.
                callBack.dismiss(currentDeviceBean);
            }
        });
        // Set only here, so the name reflects the device given before the first show.
        if(currentDeviceBean!=null&&!TextUtils.isEmpty(currentDeviceBean.device_name)){
            tvDeviceName.setText(currentDeviceBean.device_name);
        }
        // Surface models 1 and 3 each select their own icon; every other value, 2 included, falls
        // back to the _2 icon.
        int surfaceModel = PreferenceUtil.getInstance().getSurfaceModel();
        if (surfaceModel == 1) {
            ivParkingList.setImageResource(R.drawable.ic_parking_list_up_1);
        } else if (surfaceModel == 3) {
            ivParkingList.setImageResource(R.drawable.ic_parking_list_up_3);
        } else {
            ivParkingList.setImageResource(R.drawable.ic_parking_list_up_2);
        }
    }

    /**
     * The adapter is not notified, so call this before the first show. A null list keeps the
     * previous rows.
     */
    public void setData(GroundLockDeviceBean checkDeviceBean, List<GroundLockDeviceBean> data) {
        this.currentDeviceBean = checkDeviceBean;
        if (data != null) {
            this.userDeviceBeans.clear();
            this.userDeviceBeans.addAll(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dismiss();
            // Back is consumed: the dialog closes and the unchanged current device is reported.
            callBack.dismiss(currentDeviceBean);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void show() {
        super.show();
        // After super.show() the window exists; MATCH_PARENT for both dimensions makes the dialog
        // fill the screen.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    public class NewAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.device_item, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
            VH holder = (VH) holders;
            final GroundLockDeviceBean deviceBean = userDeviceBeans.get(position);
            holder.cityTv.setText(deviceBean.device_name);
            // TextUtils.equals tolerates null device numbers; with no current device, no row is
            // checked.
            if (currentDeviceBean != null && TextUtils.equals(currentDeviceBean.device_no,deviceBean.device_no)) {
                holder.checkIv.setVisibility(View.VISIBLE);
            } else {
                holder.checkIv.setVisibility(View.GONE);
            }
            holder.cityItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped device becomes current before the dismiss, so the callback
                    // receives it.
                    currentDeviceBean = deviceBean;
                    SelectParkingLockDialog.this.dismiss();
                    callBack.dismiss(currentDeviceBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list is initialised at declaration and never reassigned, so this is its size, 0
            // when empty.
            return userDeviceBeans == null?0: userDeviceBeans.size();
        }

        class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.city_tv)
            TextView     cityTv;
            @BindView(R.id.city_item_rl)
            RelativeLayout cityItemRl;
            @BindView(R.id.line_view)
            View           line;
            @BindView(R.id.check_iv)
            ImageView      checkIv;

            public VH(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * 选择操作
     */
    public interface dismissCallBack {
        /**
         * Receives the current device, or null when none was set and no row was tapped.
         */
        void dismiss(GroundLockDeviceBean deviceBean);
    }
}
