/*
 * Lets the user enter a name, an account and a six-character SMS code, then sends them to the
 * server to add or update the stored account. initData loads the user's mobile into tvPhone and
 * calls getZFB. The reply to getZFB fills the fields and sets tvTitle. From then on the title text
 * works as the mode flag that onCickView reads to choose bindZFB or updateZFB. The send-code
 * button reads the phone from tvPhone, so a failed user lookup leaves it with whatever text it
 * already had. Every request goes through the inherited post method and reports back through
 * HttpCallback success or error.
 */
package com.synovex.alock.activity;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bj.baselibrary.base.BaseBarActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.ToastUtils;
import com.synovex.alock.R;
import com.synovex.alock.bean.PackResponse;
import com.synovex.alock.bean.UserInfoResponse;
import com.synovex.alock.utils.CheckTextUtil;
import com.synovex.alock.utils.CountDownTimerUtil;
import com.synovex.alock.utils.ToastCustom;

import java.util.HashMap;

public class BindZFBActivity extends BaseBarActivity {

    /**
     * These fields are filled by BindZFBActivity_ViewBinding, which must run before initUI uses
     * them. The back button id comes from another package's R class.
     */
    @BindView(io.rong.imkit.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_problem)
    TextView tvProblem;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_user_id)
    EditText etUserId;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_clear_user_id)
    ImageView ivCleanUserId;
    @BindView(R.id.iv_clear_name)
    ImageView ivCleanName;
    @BindView(R.id.user_yanzheng)
    TextView userYanzheng;
    @BindView(R.id.tv_phone_error)
    TextView tvPhoneError;
    @BindView(R.id.et_short)
    EditText etShort;
    /**
     * A new instance replaces this one on every send-code click, so only the latest timer is
     * referenced here.
     */
    private CountDownTimerUtil countDownTimerUtil;

    @Override
    protected int initLayoutid() {
        return R.layout.activity_bind_zfb;
    }

    @Override
    protected void initUI() {
        loadTopBarRes(R.color.cf3f3f3);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod, so without
        // this line the help link set below would do nothing.
        tvProblem.setMovementMethod(LinkMovementMethod.getInstance());
        //解决点击点击时背景颜色变灰
        tvProblem.setHighlightColor(0x000000);

        tvProblem.setText(getCorrectSpan());

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so a whitespace-only name such as two spaces hides
                // the clear icon, while any visible character shows it.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    ivCleanName.setVisibility(View.VISIBLE);
                } else {
                    ivCleanName.setVisibility(View.GONE);
                }
            }
        });

        etUserId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the name field: the account's clear icon shows only for non-blank
                // text.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    ivCleanUserId.setVisibility(View.VISIBLE);
                } else {
                    ivCleanUserId.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        //获取用户信息
        post("tordero.user.get", new HttpCallback<UserInfoResponse>() {
            @Override
            public void success(UserInfoResponse response) {
                // Any level of the reply may be null. If one is, or the mobile is empty, tvPhone
                // keeps its current text.
                if (response != null && response.get_user_response != null && response.get_user_response.user != null) {
                    String mobile = response.get_user_response.user.mobile;
                    if (!TextUtils.isEmpty(mobile)) {
                        tvPhone.setText(mobile);
                    }
                }
            }

            // Failures are ignored and tvPhone stays unchanged, and tvPhone later decides whether
            // CheckPhoneNumber lets a code be sent.
            @Override
            public void error(String message) {

            }
        });

        //查询有没有绑定过支付宝
        getZFB();
    }

    @OnClick({io.rong.imkit.R.id.iv_back, R.id.iv_clear_user_id, R.id.iv_clear_name, R.id.user_yanzheng, R.id.bt_bind})
    public void onCickView(View view) {

        // Returns before any branch when isFast() reports true, so no button acts on that click.
        if (isFast()) {
            return;
        }

        switch (view.getId()) {
            case io.rong.imkit.R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear_user_id:
                etUserId.setText("");
                break;
            case R.id.iv_clear_name:
                etName.setText("");
                break;
            // A code is requested only when CheckPhoneNumber accepts the trimmed text of tvPhone.
            // Otherwise the click does nothing and shows no message.
            case R.id.user_yanzheng:
                //发送验证码
                if (CheckTextUtil.CheckPhoneNumber(tvPhone.getText().toString().trim())) {
                    userVerification();
                }

                break;
            case R.id.bt_bind:

                // Checks run in order and stop at the first failure: blank name, then blank
                // account, then the code, which must be exactly 6 characters after trimming. For
                // example, "12345" or "1234567" falls through to the error label below.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    toast("请输入真实姓名");
                } else if (TextUtils.isEmpty(etUserId.getText().toString().trim())) {
                    toast("请输入支付宝账号");
                } else if (!TextUtils.isEmpty(etShort.getText().toString().trim()) && etShort.getText().toString().trim().length() == 6) {
                    // The mode comes from the title text that getZFB sets. Only the exact bind
                    // title calls bindZFB. Any other title, including whatever it shows before
                    // getZFB answers, calls updateZFB.
                    if ("绑定支付宝".equals(tvTitle.getText())) {
                        bindZFB();
                    } else {
                        updateZFB();
                    }
                } else {
                    tvPhoneError.setVisibility(View.VISIBLE);
                    // The error label shows for 500 ms and is then made INVISIBLE rather than
                    // GONE, so it keeps its layout space and nothing shifts.
                    tvPhoneError.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvPhoneError.setVisibility(View.INVISIBLE);
                        }
                    }, 500);
                }
                break;
            default:
                break;
        }
    }

    private SpannableString getCorrectSpan() {
        // The text is 13 characters long, so the three spans over 0 to 13 cover all of it and the
        // whole line becomes one underlined, coloured link.
        SpannableString ss = new SpannableString("提现和支付宝有问题？点这里");
        ss.setSpan(new UnderlineSpan(), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap anywhere in the text opens HelpZFBActivity.
                jumpTo(HelpZFBActivity.class);
            }

        }, 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c333333)), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void userVerification() {
        // The countdown starts before the request is sent. It runs for 1000 * 60 = 60,000 ms with
        // 1,000 ms ticks whether or not the send succeeds.
        countDownTimerUtil = new CountDownTimerUtil(this, userYanzheng, 1000 * 60, 1000);
        countDownTimerUtil.start();
        HashMap<String, String> params = new HashMap<>();
        // The same trimmed phone number is sent as both user_flag and target.
        params.put("user_flag", tvPhone.getText().toString().trim());
        params.put("send_type", "SMS");
        params.put("target", tvPhone.getText().toString().trim());
        params.put("action_name", "绑定支付宝");
        // Both outcomes only show a toast, and the countdown keeps running either way.
        post("tordero.user.verificationcode.send", params, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                ToastUtils.INSTANCE.show(BindZFBActivity.this, "验证码发送成功");
            }

            @Override
            public void error(String message) {
                ToastUtils.INSTANCE.show(BindZFBActivity.this, "验证码发送失败");
            }
        });
    }

    private void bindZFB() {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", etName.getText().toString().trim());
        params.put("account", etUserId.getText().toString().trim());
        // vcode is the code typed into etShort, which onCickView has already checked is 6
        // characters.
        params.put("vcode", etShort.getText().toString().trim());
        post("yun.user.alipay.info.add", params, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                // A reply with number_result_response counts as success only when number_result
                // parses to an integer above 0, e.g. "1". An empty value or "0" does nothing and
                // the screen stays open, and a non-numeric value makes Integer.parseInt throw.
                if (response != null && response.getNumber_result_response() != null) {
                    if (!TextUtils.isEmpty(response.getNumber_result_response().getNumber_result())) {
                        if (Integer.parseInt(response.getNumber_result_response().getNumber_result()) > 0) {
                            ToastCustom.getInstance().show("支付宝绑定成功", 1500);
                            finish();
                        }
                    }
                } else if (response != null && response.getError_response() != null && response.getError_response().getSub_msg() != null) {
                    // Without a result object, the server's sub_msg is shown if present, and
                    // otherwise a generic server-error toast.
                    toast(response.getError_response().getSub_msg());
                } else {
                    toast("服务器异常");
                }
            }

            @Override
            public void error(String message) {
                // Request errors show the given message unchanged.
                toast(message);
            }
        });
    }

    /**
     * Sends the same three fields as bindZFB, but to the update method. The reply is handled the
     * same way, and only the success text differs.
     */
    private void updateZFB() {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", etName.getText().toString().trim());
        params.put("account", etUserId.getText().toString().trim());
        params.put("vcode", etShort.getText().toString().trim());
        post("yun.user.alipay.info.update", params, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                if (response != null && response.getNumber_result_response() != null) {
                    if (!TextUtils.isEmpty(response.getNumber_result_response().getNumber_result())) {
                        if (Integer.parseInt(response.getNumber_result_response().getNumber_result()) > 0) {
                            ToastCustom.getInstance().show("支付宝修改成功", 1500);
                            finish();
                        }
                    }
                } else if (response != null && response.getError_response() != null && response.getError_response().getSub_msg() != null) {
                    toast(response.getError_response().getSub_msg());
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

    private void getZFB() {
        HashMap<String, String> params = new HashMap<>();
        // Sent with an empty parameter map.
        post("yun.user.alipay.info.get", params, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                // There are three outcomes. A stored record fills both fields and sets the edit
                // title. A reply wrapper with no record sets the bind title. Anything else shows a
                // server-error toast and leaves the title as it was, and onCickView treats that
                // title as edit mode unless it already equals the bind title.
                if (response != null && response.getGet_alipay_info_response() != null && response.getGet_alipay_info_response().getAlipay_info() != null) {
                    String account = response.getGet_alipay_info_response().getAlipay_info().getAccount();
                    String name = response.getGet_alipay_info_response().getAlipay_info().getName();
                    // These setText calls also fire the watchers added in initUI, so the clear
                    // icons appear for non-blank stored values.
                    etName.setText(name);
                    etUserId.setText(account);
                    tvTitle.setText("修改支付宝");
                } else if (response != null && response.getGet_alipay_info_response() != null) {
                    tvTitle.setText("绑定支付宝");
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
}
