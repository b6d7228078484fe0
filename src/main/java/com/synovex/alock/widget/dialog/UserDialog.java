/*
 * Builds one bottom-anchored, full-width dialog that callers reuse for several fixed layouts: one-
 * and two-button prompts, a hint, a map-choice sheet, a share sheet and a parking-lock connection
 * menu. Each show method first replaces the content view, then binds fresh listeners to that
 * layout's views, then calls show(). The first show() triggers onCreate, which sets the window's
 * gravity and width. Choices are handed back by caller listeners, by tagged EventBus posts or by
 * starting an activity directly.
 */
package com.synovex.alock.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bj.baselibrary.utils.JumperUtils;
import com.bj.baselibrary.utils.ToastUtils;
import com.synovex.alock.R;
import com.synovex.alock.activity.groundlock.ScanParkingLockActivity;
import com.synovex.alock.activity.groundlock.SearchGroundBlockDeviceActivity;
import com.synovex.alock.activity.groundlock.SharedParkingActivity;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

import org.simple.eventbus.EventBus;

public class UserDialog extends Dialog {

    /**
     * Only assigned here; showDialogOfConnectParkingLock takes its own Activity parameter of the
     * same name, which shadows this field inside that method.
     */
    private Context mContext;

    public UserDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs on the first show(), after the show method has already set the content view, so the
        // window settings below apply to every layout this instance later shows.
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Matching the display width removes the side margins of the dialog style, so the sheet
        // spans the screen edge to edge.
        p.width = d.getWidth();    //设置dialog宽度为屏幕宽度
        getWindow().setAttributes(p);
    }

    /**
     * 只有一个按钮对话框
     *
     * @param message
     */
    public void showDialogOfOneButton(String message, String btnText) {
        setContentView(R.layout.layout_dialog_one_btn);
        TextView tvTitle = findViewById(R.id.tv_hint);
        TextView tvOk = findViewById(R.id.tv_ok);
        tvOk.setText(btnText);
        tvTitle.setText(message);
        // The only way out besides the system back or cancel handling is this button, which just
        // closes the dialog.
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }

    public void showDialogOfOneButton(String title, String btnText, View.OnClickListener onClickListener) {
        setContentView(R.layout.layout_dialog_one_btn);
        TextView tvTitle = findViewById(R.id.tv_hint);
        TextView tvOk = findViewById(R.id.tv_ok);
        tvOk.setText(btnText);
        tvTitle.setText(title);
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before calling the caller's listener, which receives the button view;
                // a null listener throws NullPointerException after the dialog has closed.
                dismiss();
                onClickListener.onClick(v);
            }
        });
        show();
    }

    public void showDialogOfTwoButton(String title, String leftText, String rightText, View.OnClickListener onClickListener) {
        setContentView(R.layout.layout_dialog_two_btn);
        TextView tvTitle = findViewById(R.id.tv_hint);
        TextView tvOk = findViewById(R.id.tv_ok);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvTitle.setText(title);
        tvOk.setText(rightText);
        tvCancel.setText(leftText);
        // The caller's listener is attached as-is, so the right button does not close the dialog;
        // the caller must dismiss it. Only the left button dismisses on its own.
        tvOk.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        show();
    }

    public void showDialogOfTwoButton(String title, String leftText, String rightText, View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        setContentView(R.layout.layout_dialog_two_btn);
        TextView tvTitle = findViewById(R.id.tv_hint);
        TextView tvOk = findViewById(R.id.tv_ok);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvTitle.setText(title);
        tvOk.setText(rightText);
        tvCancel.setText(leftText);
        // Neither button dismisses here. Note the order: the first listener goes to the left
        // (cancel) view and the second to the right (ok) view.
        tvOk.setOnClickListener(onClickListener2);
        tvCancel.setOnClickListener(onClickListener1);
        show();
    }
    public void showDialogOfHint(String title, String content) {
        setContentView(R.layout.layout_dialog_hint);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        tvTitle.setText(title);
        tvContent.setText(content);
        // Tapping the title view closes the hint; the content text has no listener.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }


    /**
     * 显示导航
     *
     *
     */
    public void showDialogOfNavigation() {
        setContentView(R.layout.layout_dialog_navigation);
        TextView ivBaiduMap = findViewById(R.id.tv_baidu_map);
        TextView ivAmap = findViewById(R.id.tv_amap);
        TextView ivTencentMap = findViewById(R.id.tv_tencentmap);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ivBaiduMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the string under the tag "ground_lock_navigation", so only subscribers
                // registered with that tag receive "baiduMap". The dialog stays open; only cancel
                // dismisses it.
                EventBus.getDefault().post("baiduMap","ground_lock_navigation");

            }
        });

        ivAmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post("aMap","ground_lock_navigation");
            }
        });

        ivTencentMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post("tencentMap","ground_lock_navigation");

            }
        });
        show();
    }

    /**
     * Both share listeners are bound directly and do not dismiss; only the ok view closes the
     * sheet.
     */
    public void showDialogOfShare(View.OnClickListener wechatListener, View.OnClickListener wechatCircleListener) {
        setContentView(R.layout.layout_dialog_share);
        TextView tvWxCircle = findViewById(R.id.tv_wx_circle);
        TextView tvWxFriend = findViewById(R.id.tv_wx_friend);
        TextView tvOk = findViewById(R.id.tv_ok);
        tvWxFriend.setOnClickListener(wechatListener);
        tvWxCircle.setOnClickListener(wechatCircleListener);
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }


    /**
     *  停车锁连接相关
     * @param mContext
     */
    public void showDialogOfConnectParkingLock(final Activity mContext) {
        // Reuses the navigation layout and relabels its three rows, so the map view ids here stand
        // for device search, scan connect and shared parking.
        setContentView(R.layout.layout_dialog_navigation);
        TextView ivBaiduMap = findViewById(R.id.tv_baidu_map);
        TextView ivAmap = findViewById(R.id.tv_amap);
        TextView ivTencentMap = findViewById(R.id.tv_tencentmap);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ivBaiduMap.setText("搜索我的设备");
        ivAmap.setText("扫码直连");
        ivTencentMap.setText("附近的共享车位");
        ivBaiduMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option dismisses before starting its activity, so the dialog is not left
                // over the new screen.
                dismiss();
                JumperUtils.JumpTo(mContext, SearchGroundBlockDeviceActivity.class);
            }
        });

        ivAmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // From API 23 (M) camera access must be granted at runtime, so the scanner opens
                // only from onGranted; on denial a toast asks the user to re-enable the
                // permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Acp.getInstance(mContext).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.CAMERA)
                            .build(), new AcpListener() {
                        @Override
                        public void onGranted() {
                            JumperUtils.JumpTo(mContext, ScanParkingLockActivity.class);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            ToastUtils.INSTANCE.show(mContext, "您已禁止权限，需要重新开启~");
                        }
                    });
                    // Prevents the unconditional jump below from also running, which would open
                    // the scanner even when permission is denied.
                    return;
                }
                // Below API 23 the manifest permission is granted at install time, so the scanner
                // opens directly.
                JumperUtils.JumpTo(mContext, ScanParkingLockActivity.class);
            }
        });

        ivTencentMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                JumperUtils.JumpTo(mContext, SharedParkingActivity.class);

            }
        });
        show();
    }
}
