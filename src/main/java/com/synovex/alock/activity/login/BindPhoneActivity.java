/*
 * Lets a user who signed in through a third-party account create a phone-number account and link
 * the two. initData copies the profile and identity extras into fields, and initUI wires the click
 * handlers and live checks that show phone and password errors in one shared label. Sending a code
 * first asks the server whether the phone is taken, and only a "false" answer starts the countdown
 * and requests the SMS. Submitting checks phone, code and password, then registers, caches the
 * returned token and user id, and binds the third-party identity. Only after the bind succeeds
 * does it register the push device id, set the login flag and open the main screen on a cleared
 * task.
 */
package com.synovex.alock.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.EasyUtil;
import com.bj.baselibrary.utils.LogUtils;
import com.bj.baselibrary.utils.ToastUtils;
import com.synovex.alock.MyApp;
import com.synovex.alock.activity.MainActivity;
import com.synovex.alock.bean.InfoBean;
import com.synovex.alock.bean.PackResponse;
import com.synovex.alock.bean.UserResponse;
import com.synovex.alock.utils.CheckTextUtil;
import com.synovex.alock.utils.CountDownTimerUtil;
import com.synovex.alock.utils.DeviceInfoUtils;
import com.google.gson.Gson;

import io.rong.imkit.R;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.synovex.alock.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.synovex.alock.R.id.iv_info)
    ImageView ivInfo;
    @BindView(com.synovex.alock.R.id.user_phone)
    EditText userPhone;
    @BindView(com.synovex.alock.R.id.iv_clear_edit)
    ImageView ivClearEdit;
    @BindView(com.synovex.alock.R.id.iv_clear_password)
    ImageView ivClearPassword;
    @BindView(com.synovex.alock.R.id.user_pwd)
    EditText userPwd;
    @BindView(com.synovex.alock.R.id.v1)
    View v1;
    @BindView(com.synovex.alock.R.id.tv_phone_error)
    TextView tvPhoneError;
    @BindView(com.synovex.alock.R.id.find_password)
    Button findPassword;
    @BindView(com.synovex.alock.R.id.user_yanzheng)
    TextView userYanzheng;
    @BindView(com.synovex.alock.R.id.rela1)
    RelativeLayout rela1;
    @BindView(com.synovex.alock.R.id.r1)
    RelativeLayout r1;
    @BindView(com.synovex.alock.R.id.v2)
    View v2;
    @BindView(com.synovex.alock.R.id.user_short)
    EditText userShort;
    /**
     * Values come from the launching intent's extras and stay null when it has none; realname and
     * avatar go into the register request, the other three into the bind request.
     */
    private String realname;
    private String avatar;
    private String common_info;
    private String oauthid;
    private String oauth2type;
    /**
     * A new timer replaces this one on each code request that passes the registration check.
     */
    private CountDownTimerUtil countDownTimerUtil;

    @Override
    protected void initUI() {
        // The clear-phone icon is wired twice below; a second setOnClickListener only replaces the
        // first with the same listener.
        tvTitle.setText("绑定手机号");
        ivClearEdit.setOnClickListener(this);
        userYanzheng.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        findPassword.setOnClickListener(this);
        ivClearEdit.setOnClickListener(this);
        ivClearPassword.setOnClickListener(this);
        //密码
        userPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text is trimmed before checking, so spaces alone count as empty: the clear icon
                // is hidden and the error label is hidden too.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    ivClearPassword.setVisibility(View.VISIBLE);
                    if (checkPassWord(editable.toString().trim())) {
                        tvPhoneError.setVisibility(View.INVISIBLE);
                        tvPhoneError.setText("");
                    } else {
                        tvPhoneError.setVisibility(View.VISIBLE);
                        tvPhoneError.setText(com.synovex.alock.R.string.user_register_min);
                    }
                } else {
                    ivClearPassword.setVisibility(View.GONE);
                    tvPhoneError.setVisibility(View.INVISIBLE);
                }
            }
        });
        //手机号
        userPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same pattern as the password watcher, but validity comes from
                // CheckTextUtil.CheckPhoneNumber and the error text is the invalid-phone hint.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    ivClearEdit.setVisibility(View.VISIBLE);
                    if (CheckTextUtil.CheckPhoneNumber(editable.toString().trim())) {
                        tvPhoneError.setVisibility(View.INVISIBLE);
                        tvPhoneError.setText("");
                    } else {
                        tvPhoneError.setVisibility(View.VISIBLE);
                        tvPhoneError.setText(com.synovex.alock.R.string.hint_input_true_phone);
                    }
                } else {
                    ivClearEdit.setVisibility(View.GONE);
                    tvPhoneError.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Both checks are needed: getExtras() can return null even when an intent exists.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            realname = extras.getString("realname");
            avatar = extras.getString("avatar");
            common_info = extras.getString("common_info");
            oauthid = extras.getString("oauthid");
            oauth2type = extras.getString("oauth2type");
        }
    }

    @Override
    protected int initLayoutid() {
        return com.synovex.alock.R.layout.activity_bind_phone;
    }

    //判断密码是否合法
    private boolean checkPassWord(String psw) {
        if (TextUtils.isEmpty(psw)) {
            return false;
        } else {
            return psw.length() >= 6 && psw.length() <= 12;
        }
    }

    @Override
    public void onClick(View view) {
        // Each id maps to one action; unknown ids fall through to default and do nothing.
        switch (view.getId()) {
            case com.synovex.alock.R.id.iv_clear_edit:
                //清空手机号
                userPhone.setText("");
                break;
            case com.synovex.alock.R.id.user_yanzheng:
                //发送验证码
                if (CheckTextUtil.CheckPhoneNumber(userPhone.getText().toString().trim())) {
                    //验证通过执行下面语句
                    ifPhoneExit();
                }
                break;
            case com.synovex.alock.R.id.find_password:
                //绑定
                userFindPassword();
                break;
            // This id is taken from the imported io.rong.imkit.R, while the other cases use the
            // app's own R class.
            case R.id.iv_back:
                finish();
                break;
            case com.synovex.alock.R.id.iv_clear_password:
                //清空密码
                userPwd.setText("");
                break;
            default:
                break;
        }
    }

    //判断手机是否被注册
    private void ifPhoneExit() {
        // The phone is sent as "content" with type "1"; the server's bool_result string decides
        // what happens next.
        Map<String, String> map = EasyUtil.getParamsMap("content", userPhone.getText().toString().trim(), "type", "1");
        post("tordero.user.exist", map, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                // Only the exact strings "true" and "false" trigger an action. With a null
                // response or null wrapper nothing happens, so no code is sent and no timer
                // starts.
                if (response != null && (response.getBool_result_response() != null) && (response.getBool_result_response().getBool_result()).equals("true")){
                    //该手机号已被注册，直接登录
                    toast("该手机号已被注册，请直接登录");
                }else if (response != null && (response.getBool_result_response() != null) && (response.getBool_result_response().getBool_result()).equals("false")){
                    //手机号未被注册
                    userVerification();
                }
            }
            @Override
            public void error(String message) {
                toast(message);
            }
        });
    }

    //绑定
    private void userFindPassword() {
        // Checks run as phone, then code, then password, and the first failure writes its message
        // and stops. For example, a valid phone with code "12345" shows the code hint even if the
        // password is also too short.
        if (!CheckTextUtil.CheckPhoneNumber(userPhone.getText().toString().trim())) {
            tvPhoneError.setVisibility(View.VISIBLE);
            tvPhoneError.setText(com.synovex.alock.R.string.hint_input_true_phone);
            return;
        }
        if (TextUtils.isEmpty(userShort.getText().toString().trim()) || userShort.getText().toString().trim().length() != 6) {
            tvPhoneError.setVisibility(View.VISIBLE);
            tvPhoneError.setText(com.synovex.alock.R.string.hint_input_userlogin_short);
            return;
        }
        if (!checkPassWord(userPwd.getText().toString().trim())) {
            tvPhoneError.setVisibility(View.VISIBLE);
            tvPhoneError.setText(com.synovex.alock.R.string.user_register_min);
            return;
        }
        // The register request sends trimmed phone, code and password plus the realname and avatar
        // fields from the intent.
        post("tordero.user.mobilephone.register", EasyUtil.getParamsMap("phone", userPhone.getText().toString().trim(), "code", userShort.getText().toString().trim(),
                "password", userPwd.getText().toString().trim(),"real_name",realname,"avatar",avatar), new HttpCallback<UserResponse>() {
            @Override
            public void success(UserResponse response) {
                if (response != null){
                    if (response.getLogin_response()!=null) {
                        // A login_response without a token is treated like a server error, so
                        // nothing is cached and no bind is attempted.
                        if (TextUtils.isEmpty(response.getLogin_response().getToken())) {
                            toast("服务器异常");
                        } else {
                            // Token and user id are cached before the bind request and are not
                            // removed if the bind later fails.
                            MyApp.getACache().put("token_id", response.getLogin_response().getToken());
                            MyApp.getACache().put("user_id", response.getLogin_response().getUser_id());
                            Map<String, String> stringStringMap = new HashMap<>();
                            stringStringMap.put("common_info",common_info);
                            stringStringMap.put("o_auth_id",oauthid);
                            stringStringMap.put("o_auth2_type",oauth2type);
                            //进行绑定接口请求
                            post("tordero.oauth2.user.bind", stringStringMap, new HttpCallback<PackResponse>() {
                                @Override
                                public void success(PackResponse response) {
                                    // Any result other than exactly "true", including a missing
                                    // one, shows the server-error toast and leaves the user on
                                    // this screen.
                                    if (response.getBool_result_response()!=null&&response.getBool_result_response().getBool_result()!=null) {
                                        if ("true".equals(response.getBool_result_response().getBool_result())){
                                            //跳转页面
                                            toast("绑定成功");
                                            //向服务器绑定apptoken
                                            createUserConenction();
                                            MyApp.getACache().put("login_flag", true);
                                            //跳转主页面
                                            Intent intent = new Intent();
                                            intent.setClass(BindPhoneActivity.this, MainActivity.class);
                                            // CLEAR_TASK only takes effect together with NEW_TASK;
                                            // together they empty the task, so Back from the main
                                            // screen cannot return to this screen.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }else {
                                            toast("服务器异常");
                                        }
                                    }else {
                                        toast("服务器异常");
                                    }
                                }
                                @Override
                                public void error(String message) {
                                    toast(message);
                                }
                            });
                        }
                    } else {
                        toast("服务器异常");
                    }
                } else {
                    toast("服务器异常");
                }
            }
            @Override
            public void error(String message) {
                toast(message);
            }
        });
    }
    //向服务器绑定apptoken
    private void createUserConenction() {
        // Describes the push channel: a fixed name plus the device id reported by the cloud push
        // service.
        InfoBean infoBean = new InfoBean();
        infoBean.name = "aliyun";
        infoBean.token = PushServiceFactory.getCloudPushService().getDeviceId();
        Map<String, String> map = new HashMap();
        map.put("deviceid", DeviceInfoUtils.getDeviceId());
        // The server expects a JSON array, so the single Gson object is wrapped in brackets,
        // giving a one-element list.
        map.put("outerdata", "[" + new Gson().toJson(infoBean) + "]");
        post("yun.device.initialization.info.create", map, new HttpCallback<UserResponse>() {
            @Override
            public void success(UserResponse response) {
                LogUtils.Companion.e("kds", "createUserConenction--success");
            }
            @Override
            public void error(String message) {
                LogUtils.Companion.e("kds", "createUserConenction--error-" + message);
            }
        });
    }
    /**
     * 发送验证码接口
     *
     */
    private void userVerification() {
        // Runs 60000 ms in 1000 ms ticks on the send control. It starts before the request is
        // sent, so it keeps counting even if sending fails.
        countDownTimerUtil = new CountDownTimerUtil(this, userYanzheng, 60000, 1000);
        countDownTimerUtil.start();
        Map<String, String> map = new HashMap<>();
        map.put("user_flag", userPhone.getText().toString().trim());
        map.put("send_type", "SMS");
        map.put("target", userPhone.getText().toString().trim());
        map.put("action_name","绑定手机号");
        post("tordero.user.verificationcode.send", map, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                // Any callback to success shows this toast; the response body is not inspected.
                ToastUtils.INSTANCE.show(BindPhoneActivity.this, "验证码发送成功");
            }

            @Override
            public void error(String message) {
                ToastUtils.INSTANCE.show(BindPhoneActivity.this, "验证码发送失败");
            }
        });
    }
}
