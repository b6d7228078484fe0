/*
 * Lets the user withdraw part of a balance to an Alipay account. The balance arrives in the
 * launching intent as the double extra "money". initData reads that balance. initUI attaches a
 * text watcher that keeps the enable flag and the confirm button's background in step with the
 * typed amount. onResume fetches the bound account each time the screen comes back, so a change
 * made on BindZFBActivity shows on return. The confirm tap sends the withdrawal request only while
 * enable is true, and a positive server result closes the screen.
 */
package com.synovex.alock.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bj.baselibrary.base.BaseBarActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.synovex.alock.R;
import com.synovex.alock.bean.PackResponse;
import com.synovex.alock.utils.MoneyValueFilter;
import com.synovex.alock.utils.ToastCustom;

import java.util.HashMap;

public class WithdrawActivity extends BaseBarActivity
{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_zfb)
    TextView tvZFB;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.bt_bind)
    Button btConfirm;

    /**
     * Balance that may be withdrawn, read from the intent in initData. It is the upper bound the
     * text watcher checks and the value that the "all" tap writes into the field.
     */
    private double money = 0.00;
    /**
     * Only the text watcher writes this flag. While it is false the confirm tap does nothing, and
     * the grey button background is the only visible sign of that.
     */
    boolean enable = false;//判断确认按钮是否可用


    @Override
    protected int initLayoutid()
    {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initUI()
    {
        tvTitle.setText("提现");
        loadTopBarRes(R.color.cf3f3f3);
        //全部提现设置点击事件
        tvAll.setMovementMethod(LinkMovementMethod.getInstance());
        tvAll.setHighlightColor(Color.TRANSPARENT);    //设置点击后的颜色为透明
        // The span's own click handler is empty. A tap on this label reaches onCickView through
        // the listener bound to tv_all, and that branch fills in the whole balance.
        tvAll.setText(getAllSpan());

        tvChange.setMovementMethod(LinkMovementMethod.getInstance());
        tvChange.setHighlightColor(Color.TRANSPARENT);    //设置点击后的颜色为透明
        tvChange.setText(getChangeSpan());

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Enabled only for 1.00 <= amount <= money, e.g. with money 50.0, "0.5" and "60"
                // disable and "20" enables. Both bounds are inclusive, and an empty field
                // disables, as does a lone ".".
                if (TextUtils.isEmpty(charSequence.toString()) || ".".equals(charSequence.toString()) || Double.parseDouble(charSequence.toString()) < 1.00 || Double.parseDouble(charSequence.toString()) > money)
                {
                    // Grey background for the disabled state; the gradient drawable below marks
                    // the enabled one.
                    btConfirm.setBackground(getResources().getDrawable(R.drawable.shape_bg_cdcdcdc_r46));
                    enable = false;
                } else
                {
                    btConfirm.setBackground(getResources().getDrawable(R.drawable.bg_ff7800_ff4800_r25));
                    enable = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //设置输入框小数位数
        etMoney.setFilters(new InputFilter[]{new MoneyValueFilter()});
    }

    @Override
    protected void initData()
    {
        // The balance is shown by plain string concatenation of the double, so a balance of 50
        // appears as "50.0".
        if (getIntent() != null)
        {
            money = getIntent().getExtras().getDouble("money");
            tvMoney.setText(""+ money);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_all, R.id.bt_bind})
    public void onCickView(View view)
    {
        // Taps that isFast reports are dropped before any branch runs.
        if (isFast())
        {
            return;
        }
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_all:
                // setText fires the text watcher, which recomputes enable from the new text. With
                // a balance of 0.5 the full amount is still below 1.00, so the button stays
                // disabled.
                etMoney.setText(""+ money);
                break;
            case R.id.bt_bind:
                if (enable)
                {
                    apply();
                }
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Fetching on every resume, not once, makes an account edited on the bind screen appear as
        // soon as the user returns.
        getZFB();
    }


    private void apply()
    {
        HashMap<String, String> map = new HashMap<>();
        // The amount is sent as the trimmed field text exactly as typed, not as the parsed double,
        // and the withdrawal method is fixed to alipay.
        map.put("money",etMoney.getText().toString().trim());
        map.put("withdrawal_type","alipay");
        post("slock.user.apply.withdrawal.add", map, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                if (response != null && response.getNumber_result_response() != null)
                {
                    // Success needs number_result to parse to a value above zero. If
                    // number_result_response is present but its value is zero or less, neither
                    // else branch runs, so no toast appears and the screen stays open.
                    if (!TextUtils.isEmpty(response.getNumber_result_response().getNumber_result()) && Integer.parseInt(response.getNumber_result_response().getNumber_result()) > 0)
                    {
                        ToastCustom.getInstance().show("提现申请提交成功", 1500);
                        finish();
                    }
                }else if (response !=null && response.getError_response() != null && response.getError_response().getSub_msg()!= null){
                    ToastCustom.getInstance().show(response.getError_response().getSub_msg(), 1500);
                    
                }else {
                    ToastCustom.getInstance().show( "申请提交失败，联系客服",1500);
                }
            }
            @Override
            public void error(String msg) {
                toast(msg);
            }
        });
    }

    /**
     * 获取支付宝信息
     */
    private void getZFB() {
        post("yun.user.alipay.info.get", new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response)
            {
                if (response != null && response.getGet_alipay_info_response()!= null && response.getGet_alipay_info_response().getAlipay_info() != null)
                {
                    String account = response.getGet_alipay_info_response().getAlipay_info().getAccount();
                    String name = response.getGet_alipay_info_response().getAlipay_info().getName();
                    //账号
                    if (!TextUtils.isEmpty(account))
                    {
                        // Accounts longer than six characters keep their first three and last
                        // three characters with four stars between, so "abcdefghij" becomes
                        // "abc****hij". Accounts of six or fewer characters are shown whole.
                        int length = account.length();
                        String account2 =account;
                        if (length > 6)
                        {
                            account2 = account.substring(0,3) + "****" + account.substring(length-3,length);
                        }
                        tvZFB.setText("到账支付宝：" + account2);
                        // The name line is updated only when the account is non-empty, so a
                        // response with a name but no account leaves both lines unchanged.
                        if (!TextUtils.isEmpty(name))
                        {
                            //真实名称
                            if (name.length() >1)
                            {
                                int size =name.length()-1;
                                String name2 = "";
                                for (int i =0;i<size;i++)
                                {
                                    name2 = name2 +"*";
                                }
                                name = name.substring(0,1) + name2;
                            }
                            tvName.setText("真实姓名："+name);
                        }
                    }
                }
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }
        });
    }

    
    
    //全部提现处设置点击事件
    private SpannableString getAllSpan() {
        SpannableString spanString = new SpannableString("全部提现");
        // The underline, click and colour spans all cover indices 0 to 4, the full length of the
        // four-character label. Changing the label text means changing these bounds too.
        spanString.setSpan(new UnderlineSpan(), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view)
            {

            }
        };
        spanString.setSpan(clickableSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c006cff));
        spanString.setSpan(foregroundColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    //修改点设置点击事件
    private SpannableString getChangeSpan()
    {
        SpannableString spanString = new SpannableString("修改");
        // Span bounds 0 to 2 cover exactly the two-character label and must track its length.
        spanString.setSpan(new UnderlineSpan(), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view)
            {
                // Opens the account-binding screen; onResume refreshes the shown account after the
                // user comes back.
                jumpTo(BindZFBActivity.class);
            }
        };
        spanString.setSpan(clickableSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c006cff));
        spanString.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
