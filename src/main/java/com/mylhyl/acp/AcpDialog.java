/*
 * Shows a bottom-anchored, full-width dialog that tells the user which permission groups a feature
 * needs, and reports the user's choice through AcpListener. showAcpDialog turns the given
 * permission names into distinct category codes, builds the prompt text, reveals one row per
 * category and then shows the dialog. When no name maps to a category, it skips the dialog and
 * calls onClickReturn instead. The listener passed to showAcpDialog is also kept in a field, so
 * onKeyDown can report a back press as a cancel, as the cancel button does.
 */
package com.mylhyl.acp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AcpDialog extends Dialog{
    private Context mContext;
    /**
     * These category codes are only compared with each other and with list entries, so each one
     * just has to differ from the rest.
     */
    private int camera=1;   //相机 CAMERA
    private int file=2;     //文件 WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE
    private int location=3; //定位 ACCESS_FINE_LOCATION,ACCESS_COARSE_LOCATION
    private int phone=4;    //获取手机状态 READ_PHONE_STATE
    private int audio=5;    //录音 RECORD_AUDIO

    private AcpListener acpListener;

    public AcpDialog(Context context) {
        // The context is kept for dip2px, which reads its display density.
        super(context, R.style.dialog);
        mContext = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);  //设置dialog显示在底部
        Display d = getWindow().getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The window takes the display's full pixel width, so the bottom-gravity dialog spans the
        // screen.
        p.width = d.getWidth(); //宽度设置全屏
        getWindow().setAttributes(p);     //设置生效
        setCanceledOnTouchOutside(false);    //点击外部Dialog不消失
        setCancelable(true);  //允许取消Dialog
    }

    /**
     * A null or empty permissions list behaves like a list with no recognized names and ends in
     * onClickReturn. Names outside the seven permissions checked below are ignored.
     */
    public void showAcpDialog(List<String> permissions,AcpListener acpListener){
        // Holds each category code once, in the order its first permission appears; for example,
        // [CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE] gives [camera, file].
        List<Integer> list = new ArrayList<>();
        this.acpListener = acpListener;

        //判断权限类别
        if (permissions != null && permissions.size()>0){
            for(String s:permissions) {
                Log.i("AcpManager",s+"");
                // Read and write storage share one category, as do fine and coarse location, so
                // either name adds the code only once.
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(s) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(s)) {
                    if (!list.contains(file))
                       list.add(file);
                }
                if (Manifest.permission.CAMERA.equals(s)){
                    if (!list.contains(camera))
                    list.add(camera);
                }
                if (Manifest.permission.READ_PHONE_STATE.equals(s)){
                    if (!list.contains(phone))
                    list.add(phone);
                }
                if (Manifest.permission.RECORD_AUDIO.equals(s)){
                    if (!list.contains(audio))
                    list.add(audio);
                }
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(s) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(s)){
                    if (!list.contains(location))
                    list.add(location);
                }
            }
        }
        //弹出提示框
        if (list.size()>0) {
            // The layout is set only when there is something to show; only the rows whose category
            // is in the list are made visible here.
            setContentView(R.layout.acp_dialog);
            LinearLayout ll_camera = (LinearLayout) findViewById(R.id.camera);
            LinearLayout ll_file = (LinearLayout) findViewById(R.id.file);
            LinearLayout ll_location = (LinearLayout) findViewById(R.id.location);
            LinearLayout ll_phone = (LinearLayout) findViewById(R.id.phone);
            LinearLayout ll_record = (LinearLayout) findViewById(R.id.record);
            TextView tv_cancle = (TextView) findViewById(R.id.tv_cancel);
            TextView tv_set = (TextView) findViewById(R.id.tv_set);
            TextView tv_content = (TextView) findViewById(R.id.tv_content);

            StringBuilder stringBuilder = new StringBuilder();
            // The text follows list order, joined by "/": [camera, file] yields 拍摄/读写文件, followed
            // by the fixed suffix appended after the loop.
            for(int i = 0;i <list.size();i ++) {
                if (i!=0)
                 stringBuilder.append("/");
                int j = list.get(i);
                if (j == camera) {
                    stringBuilder.append("拍摄");
                    ll_camera.setVisibility(View.VISIBLE);
                    // With exactly two categories, each visible row gets 25dp left and right
                    // margins; with one row, or three or more, the layout's own margins stay.
                    if (list.size() == 2) {
                        setMargins(ll_camera, dip2px(25), 0, dip2px(25), 0);
                    }
                }
                if (j == file) {
                    stringBuilder.append("读写文件");
                    ll_file.setVisibility(View.VISIBLE);
                    if (list.size() == 2) {
                        setMargins(ll_file, dip2px(25), 0, dip2px(25), 0);
                    }
                }
                if (j == location) {
                    stringBuilder.append("定位");
                    ll_location.setVisibility(View.VISIBLE);
                    if (list.size() == 2) {
                        setMargins(ll_location, dip2px(25), 0, dip2px(25), 0);
                    }
                }
                if (j == phone) {
                    stringBuilder.append("获取手机状态");
                    ll_phone.setVisibility(View.VISIBLE);
                    if (list.size() == 2) {
                        setMargins(ll_phone, dip2px(25), 0, dip2px(25), 0);
                    }
                }
                if (j == audio) {
                    stringBuilder.append("录音");
                    ll_record.setVisibility(View.VISIBLE);
                    if (list.size() == 2) {
                        setMargins(ll_record, dip2px(25), 0, dip2px(25), 0);
                    }
                }
            }
            stringBuilder.append("功能，需要开启以下权限：");

            tv_content.setText(stringBuilder.toString());
            // The click handlers capture the method parameter, which holds the same listener as
            // the field at this point. Neither handler calls dismiss itself.
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (acpListener != null)
                        acpListener.onClickCancel();
                }
            });
            tv_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (acpListener != null)
                        acpListener.onClickSet();
                }
            });
            // Showing the dialog for the first time also runs onCreate, which applies the bottom
            // gravity and the full width.
            show();
        }else {
            // With no recognized permission the dialog is not shown, and the caller gets
            // onClickReturn instead.
            if (acpListener != null)
                acpListener.onClickReturn();
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel: at density 2.0, 25dp gives
     * (int)(50 + 0.5) = 50; at density 1.5 it gives (int)(37.5 + 0.5) = 38.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Margins are applied only when the view's layout params support them; otherwise the call does
     * nothing. requestLayout makes the new margins take effect.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * onClickReturn fires when no recognized permission is passed, onClickCancel fires from the
     * cancel text or a back key-down, and onClickSet fires from the settings text.
     */
    interface AcpListener{
        void onClickReturn();
        void onClickCancel();
        void onClickSet();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down reports a cancel and is consumed here without calling the base handler;
        // every other key or action falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (acpListener != null) {
                    acpListener.onClickCancel();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
