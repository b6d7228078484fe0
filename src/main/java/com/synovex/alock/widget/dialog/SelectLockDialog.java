/*
 * Full-screen dialog that lists a user's lock devices and reports which one was chosen. The caller
 * passes the current device and the list through setData before showing, and onCreate then builds
 * the list and shows the current device's name. A row tap, a tap on rl_select_device and the back
 * key all dismiss the dialog and hand currentDeviceBean to the dismissCallBack; only a row tap
 * changes that device. The constructor also hooks a layout listener on the activity's content
 * view. When the device reports a navigation bar, it moves the title block between a 70 dp and a
 * 100 dp top margin according to the screen's aspect ratio.
 */
package com.synovex.alock.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bj.baselibrary.utils.UiUtil;
import com.synovex.alock.R;
import com.synovex.alock.bean.DoorDeviceListBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SelectLockDialog extends AlertDialog{
    private TextView mTvnamel;
    private RecyclerView                                                mRvDevice;
    private Activity                                                    activity;
    private NewAdapter                                                  adapter;
    /**
     * Device shown as checked and handed to the callback on every dismiss path; a row tap replaces
     * it.
     */
    private DoorDeviceListBean.GetUserDeviceListResponseBean.UserDeviceListBean.UserDeviceBean currentDeviceBean;
    /**
     * Owned list. setData copies the given elements into it, so later additions or removals in the
     * caller's list do not reach it.
     */
    private List<DoorDeviceListBean.GetUserDeviceListResponseBean.UserDeviceListBean.UserDeviceBean> userDeviceBeans = new ArrayList<>();
    private dismissCallBack callBack;
    private RelativeLayout mRlTitle;
    /**
     * upTitle and downTitle alternate so the title moves once per change of direction, not on
     * every layout pass.
     */
    boolean upTitle = true;
    boolean downTitle = true;

    public SelectLockDialog(Activity activity, dismissCallBack callBack) {
        super(activity, R.style.MyDialogStyle );
        this.activity = activity;
        this.callBack = callBack;
        initListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
           setContentView(R.layout.dialog_select_lock);
        mTvnamel = findViewById(R.id.tv_d_lock_name);
        mRvDevice = findViewById(R.id.rv_device);
        adapter = new NewAdapter();
        mRvDevice.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        mRvDevice.setAdapter(adapter);
        findViewById(R.id.rl_select_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectLockDialog.this.dismiss();
                // Reports the device as it stands, which stays null if setData was never called.
                callBack.dismiss(currentDeviceBean);
            }
        });
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        // onCreate runs once per dialog instance, so the title text reflects the device set before
        // the first show.
        if(currentDeviceBean!=null&&!TextUtils.isEmpty(currentDeviceBean.getDevice_name())){
            mTvnamel.setText(currentDeviceBean.getDevice_name());
        }
    }

    /**
     * Call this before the first show, because the adapter is not notified here. A null list keeps
     * the previous rows. A non-null checkDeviceBean is needed whenever rows exist, because
     * onBindViewHolder reads its device number.
     */
    public void setData(DoorDeviceListBean.GetUserDeviceListResponseBean.UserDeviceListBean.UserDeviceBean checkDeviceBean, List<DoorDeviceListBean.GetUserDeviceListResponseBean.UserDeviceListBean.UserDeviceBean> data) {
        this.currentDeviceBean = checkDeviceBean;
        if (data != null) {
            this.userDeviceBeans.clear();
            this.userDeviceBeans.addAll(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back consumes the event, dismisses the dialog and reports the unchanged current
            // device.
            dismiss();
            callBack.dismiss(currentDeviceBean);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show(), once the window's content exists; setting both dimensions
        // to MATCH_PARENT makes the dialog cover the screen.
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
            final DoorDeviceListBean.GetUserDeviceListResponseBean.UserDeviceListBean.UserDeviceBean deviceBean = userDeviceBeans.get(position);
            holder.cityTv.setText(deviceBean.getDevice_name());
            // The comparison calls equals on the current device's number, so that number must not
            // be null.
            if (currentDeviceBean.getDevice_no().equals(deviceBean.getDevice_no())) {
                holder.checkIv.setVisibility(View.VISIBLE);
            } else {
                holder.checkIv.setVisibility(View.GONE);
            }
            holder.cityItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped device becomes current before dismiss, so it is what the callback
                    // receives.
                    currentDeviceBean = deviceBean;
                    SelectLockDialog.this.dismiss();
                    callBack.dismiss(currentDeviceBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list is initialised at declaration and never reassigned, so this returns its
            // size, 0 when empty.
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
        void dismiss(DoorDeviceListBean.GetUserDeviceListResponseBean.UserDeviceListBean.UserDeviceBean deviceBean);
    }


    private void initListener() {
        // mRlTitle is only assigned in onCreate. A global layout before the dialog is created
        // is skipped.
        activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRlTitle == null) {
                    return;
                }
                // Nothing changes when the system reports no navigation bar.
                if (hasNavigationBar(activity)) {
                    if (isNavigationBarShow()) {
                        int navigationBarHeight = getNavigationBarHeight(activity);


                    }

                    Display ddd = activity.getWindowManager().getDefaultDisplay();
                    int width = ddd.getWidth();
                    int height = ddd.getHeight();
                    // Height over width of the default display. For example, 1080×1794 gives 1.66,
                    // which is below 1.7, so the title moves up; 1080×1920 gives 1.78 and takes
                    // the other branch.
                    double rHeightDivideWidth = (double) height / width;
                    if (rHeightDivideWidth < 1.7) {
                        Log.d("luobott", "h:上移动");
                        RelativeLayout.LayoutParams zoomCODEParams = null;
                        // Starts from the title's current size and sets a 20 dp left margin and a
                        // 70 dp top margin.
                        zoomCODEParams = new RelativeLayout.LayoutParams(mRlTitle.getLayoutParams());
                        int heightTitle = UiUtil.dip2px(activity, 70);
                        zoomCODEParams.setMargins(UiUtil.dip2px(activity, 20), heightTitle, 0, 0);
                        // setLayoutParams requests a new layout, which fires this listener again.
                        // Flipping the flags stops the same move from repeating and arms the next
                        // down move.
                        if (upTitle) {
                            upTitle = false;
                            downTitle = true;
                            Log.d("luobott", "h:上移动了一次");
                            mRlTitle.setLayoutParams(zoomCODEParams);
                        }

                    } else {
                          // If upTitle is still true, the title has not been moved up, so there is
                          // nothing to move back down.
                          if(upTitle) {

                              return;

                        }
                        RelativeLayout.LayoutParams zoomCODEParams = null;
                        zoomCODEParams = new RelativeLayout.LayoutParams(mRlTitle.getLayoutParams());
                        // The lower position uses a 100 dp top margin with the same 20 dp left
                        // margin.
                        int heightTitle = UiUtil.dip2px(activity, 100);
                        zoomCODEParams.setMargins(UiUtil.dip2px(activity, 20), heightTitle, 0, 0);
                        // Applied once; upTitle is then re-armed so a later shorter ratio can move
                        // the title up again.
                        if (downTitle) {
                            downTitle = false;
                            upTitle = true;
                            Log.d("luobott", "h:下移了一次");
                            mRlTitle.setLayoutParams(zoomCODEParams);
                        }



                    }
                }


            }
        });
    }
    /**
     * On API 17 and later, the bar counts as shown when the real display height differs from the
     * height available to the app, for example 1920 against 1794. Older versions return true only
     * when the device has neither a permanent menu key nor a hardware back key.
     */
    public boolean isNavigationBarShow() {

        boolean hasNavigationBar = false;
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            android.graphics.Point realSize = new android.graphics.Point();
            android.graphics.Point size = new android.graphics.Point();

            display.getSize(size);
            display.getRealSize(realSize);

            int realHeight = realSize.y;
            int l = size.y;
            if (realSize.y != size.y) {
                return true;
            } else {
                return false;
            }

        } else {

            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();

            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            if (!menu && !back) {

                return true;

            }

        }
        return hasNavigationBar;
    }

    /**
     * 判断是否存在虚拟按键
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }
    /**
     * 获取底部虚拟按键的高度
     */
    public int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            navigationBarHeight = rs.getDimensionPixelSize(id);
        }
        return navigationBarHeight;
    }

}
