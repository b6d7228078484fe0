/*
 * Password reset screen. It shows the phone number passed in the "phone" extra, sends an SMS
 * verification code for it while a 60-second countdown runs on the request button, and posts
 * phone, code and new password to a reset endpoint after local checks. On a "true" result it
 * closes and posts true on the EventBus under the tag "setPwdSuccess". All button clicks go
 * through the one onClick switch.
 */
package com.synovex.alock.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.EasyUtil;
import com.bj.baselibrary.utils.ToastUtils;
import com.synovex.alock.R;
import com.synovex.alock.bean.PackResponse;
import com.synovex.alock.utils.CountDownTimerUtil;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_info)
    ImageView ivInfo;
    @BindView(R.id.rela1)
    RelativeLayout rela1;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.tv_phone_error)
    TextView tvPhoneError;
    @BindView(R.id.user_short)
    EditText userShort;
    @BindView(R.id.user_pwd)
    EditText userPwd;
    @BindView(R.id.user_yanzheng)
    TextView userYanzheng;
    @BindView(R.id.find_password)
    Button findPassword;
    @BindView(R.id.r1)
    RelativeLayout r1;
    @BindView(R.id.v1)
    View v1;
    @BindView(R.id.v2)
    View v2;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_clear_edit)
    ImageView ivClearEdit;
    /**
     * Replaced with a new instance on each code request.
     */
    private CountDownTimerUtil countDownTimerUtil;

    @Override
    protected int initLayoutid() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void initUI() {
        tvTitle.setText("设置密码");
        ivClearEdit.setOnClickListener(this);
        userYanzheng.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        findPassword.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Without extras the phone label keeps its layout text.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String phone = getIntent().getExtras().getString("phone");
            Log.e("TAG", "initData: phone-->" + phone);
            if (!TextUtils.isEmpty(phone)) {
                userPhone.setText(phone);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_password:
                userFindPassword();

                break;
            case R.id.user_yanzheng:
                // A code is requested only when a phone number is shown.
                if (!TextUtils.isEmpty(userPhone.getText().toString())) {
                    userVerification();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void ifPhoneExit() {
        if (TextUtils.isEmpty(userPhone.getText().toString()))
            return;

        post("tordero.user.exist", EasyUtil.getParamsMap("content", userPhone.getText().toString(), "type", "1"),
                new HttpCallback<PackResponse>() {
                    @Override
                    public void success(PackResponse packResponse) {
                        if (packResponse != null && packResponse.getBool_result_response() != null
                                && packResponse.getBool_result_response().getBool_result().equals("true")) {
                            ToastUtils.INSTANCE.show(SetPasswordActivity.this, "该手机号已被注册，请直接登录");
                        } else if (packResponse != null && packResponse.getBool_result_response() != null
                                && packResponse.getBool_result_response().getBool_result().equals("false")) {
                            userVerification();
                        }
                    }

                    @Override
                    public void error(String s) {

                    }
                });
    }

    /**
     * Checks run in order and the first failure shows its message in tvPhoneError and returns: the
     * code must be exactly 6 characters, then the password must be non-empty, then at least 6
     * long. Example: code "12345" fails the first check; code "123456" with password "abc" fails
     * the third.
     */
    private void userFindPassword() {
        if (TextUtils.isEmpty(userShort.getText().toString()) || userShort.getText().toString().length() != 6) {
            tvPhoneError.setVisibility(View.VISIBLE);
            tvPhoneError.setText(R.string.hint_input_userlogin_short);
            return;
        }
        if (TextUtils.isEmpty(userPwd.getText().toString())) {
            tvPhoneError.setVisibility(View.VISIBLE);
            tvPhoneError.setText("*登录密码不能为空");
            return;
        }

        if (userPwd.getText().toString().length() < 6) {
            tvPhoneError.setVisibility(View.VISIBLE);
            tvPhoneError.setText("*登录密码为6~12位请重输");
            return;
        }
        String pwd;

        pwd = userPwd.getText().toString();


        post("chenggou.user.password.reset", EasyUtil.getParamsMap("phone", userPhone.getText().toString()
                , "code", userShort.getText().toString()
                , "password", userPwd.getText().toString()), new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse packResponse) {
                Log.e("TAG", "error: --->00000000000000");
                if (packResponse != null && packResponse.getBool_result_response() != null
                        && packResponse.getBool_result_response().getBool_result().equals("true")) {
                    ToastUtils.INSTANCE.show(SetPasswordActivity.this, "设置密码成功");
                    // finish() only schedules closing, so the event post after it still runs in
                    // this callback.
                    finish();
                    EventBus.getDefault().post(true, "setPwdSuccess");
                }


            }

            @Override
            public void error(String s) {
                Log.e("TAG", "error: --->" + s);
                // Failures keep the screen open with the entered values.
                ToastUtils.INSTANCE.show(SetPasswordActivity.this, "设置密码失败");

            }
        });


    }

    /**
     * Starts the countdown on userYanzheng (60000 ms total, ticking every 1000 ms) before the
     * request, so it runs whether sending succeeds or not; the phone number is sent both as
     * user_flag and as target.
     */
    private void userVerification() {
        countDownTimerUtil = new CountDownTimerUtil(this, userYanzheng,
                60000, 1000);
        countDownTimerUtil.start();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_flag", userPhone.getText().toString());
        params.put("send_type", "SMS");
        params.put("target", userPhone.getText().toString());
        params.put("action_name", "绑定手机号");
        post("tordero.user.verificationcode.send", params, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse packResponse) {
                ToastUtils.INSTANCE.show(SetPasswordActivity.this, "验证码发送成功");
            }

            @Override
            public void error(String s) {
                ToastUtils.INSTANCE.show(SetPasswordActivity.this, "验证码发送失败");
            }
        });


    }



}
