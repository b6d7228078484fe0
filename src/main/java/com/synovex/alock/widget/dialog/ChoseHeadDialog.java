/*
 * Shows a bottom-anchored dialog where the user picks a head image from the camera or from local
 * images. Tapping either option first asks for runtime permissions through Acp. When they are
 * granted, the dialog closes and ImageCropUtils opens the camera or the image picker on the
 * activity; when they are denied, a toast appears and the dialog stays open. The constructor casts
 * its context to Activity, so the dialog must be built from an Activity.
 */
package com.synovex.alock.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bj.baselibrary.utils.ImageCropUtils;
import com.bj.baselibrary.utils.ToastUtils;
import com.synovex.alock.R;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class ChoseHeadDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Activity used for permission requests, toasts and launching the pickers; it is taken from
     * the constructor's context by a cast.
     */
    private Activity activity;

    public ChoseHeadDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        // Throws ClassCastException when the context is not an Activity, such as an application
        // context.
        this.activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chose_head);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_img).setOnClickListener(this);
        findViewById(R.id.rl_cancel).setOnClickListener(this);
    }

    @Override
    public void show() {
        // The window is adjusted only after super.show(): full screen width, pinned to the bottom,
        // with the AnimBottom animation style.
        super.show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom); //添加动画
    }

    @Override
    public void onClick(View v) {
        // Only the three wired view IDs react; any other click is ignored.
        switch (v.getId()) {
            case R.id.rl_cancel:
                dismiss();
                break;
            case R.id.tv_camera:
                requestCameraRuntimePermissions();
                break;
            case R.id.tv_img:
                requestReadStorageRuntimePermission();
                break;
        }
    }

    /**
     * Asks for read and write storage together; on grant the dialog is dismissed before the local
     * image picker is opened.
     */
    public void requestReadStorageRuntimePermission() {
        try {
            Acp.getInstance(activity).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            dismiss();
                            ImageCropUtils.openLocalImage(activity);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            // On denial the dialog stays open, so the user can retry or cancel.
                            ToastUtils.INSTANCE.show(activity, "拒绝权限，无法读取相册");
                        }
                    });
        } catch (ActivityNotFoundException | NullPointerException e) {
        }
    }

    /**
     * Asks for camera plus both storage permissions in one request; on grant the dialog is
     * dismissed, then the camera is opened.
     */
    public void requestCameraRuntimePermissions() {
        try {
            Acp.getInstance(activity).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            dismiss();
                            ImageCropUtils.openCameraImage(activity);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            ToastUtils.INSTANCE.show(activity, "拒绝权限，无法拍照");
                        }
                    });
        } catch (ActivityNotFoundException | NullPointerException e) {

        }
    }
}
