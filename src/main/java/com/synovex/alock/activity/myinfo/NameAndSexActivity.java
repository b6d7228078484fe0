/*
 * Lets the user edit one profile value, chosen by the int "type" extra: 1 for nickname, 2 for real
 * name, 3 for sex. initData reads the extras, sets the titles and shows either the text-input row
 * or the sex row. onClick sends taps either to setSex or to confirm. The sex field is shared by
 * setSex and confirm. confirm hands the value back to the caller through setResult with
 * RESULT_CODE, under "set_name" or "set_sex", then finishes.
 */
package com.synovex.alock.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.utils.EasyUtil;
import com.bj.baselibrary.utils.ToastUtils;
import com.synovex.alock.R;
import com.synovex.alock.widget.FixedCursorEditText;

/**
 * 描述：修改昵称,修改姓名,修改性别
 */

public class NameAndSexActivity extends BaseActivity implements View.OnClickListener {

    @BindView(io.rong.imkit.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_info)
    ImageView ivInfo;
    @BindView(R.id.input_tv_name)
    TextView inputTvName;
    @BindView(R.id.input_et_name)
    FixedCursorEditText inputEtName;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.male_tv)
    TextView maleTv;
    @BindView(R.id.male_iv)
    ImageView maleIv;
    @BindView(R.id.rl_male)
    RelativeLayout rlMale;
    @BindView(R.id.female_tv)
    TextView femaleTv;
    @BindView(R.id.female_iv)
    ImageView femaleIv;
    @BindView(R.id.rl_femal)
    RelativeLayout rlFemal;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    /**
     * Stays 0 when the intent has no extras. In that case no branch of initData or confirm runs,
     * and the confirm button does nothing.
     */
    private int type;//修改昵称,修改姓名,修改性别
    /**
     * setSex writes 1 for male and 0 for female. For type 3, initData always calls setSex, so
     * confirm never returns the initial -1.
     */
    private int sex = -1;
    /**
     * This is passed to setResult instead of RESULT_OK, so a caller must compare the result code
     * with 110 to pick up the new value.
     */
    public static final int RESULT_CODE = 110;//回退状态码

    @Override
    protected int initLayoutid() {
        return R.layout.activity_name_and_sex;
    }

    @Override
    protected void initUI() {
        ivBack.setOnClickListener(this);
        rlMale.setOnClickListener(this);
        rlFemal.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        // Focus goes to the name field so it is ready for typing. For type 3 that row is hidden
        // anyway.
        inputEtName.setFocusable(true);
        inputEtName.setFocusableInTouchMode(true);
        inputEtName.requestFocus();
    }

    @Override
    protected void initData() {
        if (getIntent() == null || getIntent().getExtras() == null) return;
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        if (type == 1) {
            tvTitle.setText("昵称");
            inputTvName.setText("昵称");
            rlName.setVisibility(View.VISIBLE);
            llSex.setVisibility(View.GONE);
            // The nickname screen takes its hint from the "real_name" extra. An empty or missing
            // value falls back to the default prompt.
            String real_name = bundle.getString("real_name");
            if (!TextUtils.isEmpty(real_name) && real_name.length() != 0) {
                inputEtName.setCustomHint(EasyUtil.getString(real_name));
            } else {
                inputEtName.setCustomHint("请输入昵称");
            }
        } else if (type == 2) {
            tvTitle.setText("真实姓名");
            inputTvName.setText("姓名");
            rlName.setVisibility(View.VISIBLE);
            llSex.setVisibility(View.GONE);
            // The real-name screen takes its hint from the "nick_name" extra. An empty or missing
            // value falls back to the default prompt.
            String nick_name = bundle.getString("nick_name");
            if (!TextUtils.isEmpty(nick_name) && nick_name.length() != 0) {
                inputEtName.setCustomHint(EasyUtil.getString(nick_name));
            } else {
                inputEtName.setCustomHint("请输入姓名");
            }
        } else if (type == 3) {
            tvTitle.setText("性别");
            rlName.setVisibility(View.GONE);
            llSex.setVisibility(View.VISIBLE);
            // Any value other than 1 selects female. A missing extra reads as 0 and a stored 2
            // also ends up as sex 0.
            sex = bundle.getInt("user_sex");
            if (sex == 1) {
                setSex(true);
            } else {
                setSex(false);
            }
        }
    }

    /**
     * Names are returned exactly as typed. A whitespace-only entry passes, because
     * TextUtils.isEmpty checks only for null or zero length.
     */
    private void confirm() {
        if (type == 1 || type == 2) {
            String input = inputEtName.getText().toString();
            if (TextUtils.isEmpty(input)) {
                if (type == 1) {
                    ToastUtils.INSTANCE.show(this, "昵称不能为空");
                } else {
                    ToastUtils.INSTANCE.show(this, "姓名不能为空");
                }
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("set_name", input);
            setResult(RESULT_CODE, intent);
            finish();
        } else if (type == 3) {
            Intent intent = new Intent();
            intent.putExtra("set_sex", sex);
            setResult(RESULT_CODE, intent);
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_male://男
                setSex(true);
                break;
            case R.id.rl_femal://女
                setSex(false);
                break;
            case R.id.iv_clear://清除数据
                inputEtName.setText("");
                break;
            case R.id.bt_confirm://确认
                confirm();
                break;
            // Finishing without setResult leaves the platform default RESULT_CANCELED, so the
            // caller gets no extras.
            case io.rong.imkit.R.id.iv_back://返回
                finish();
                break;
        }
    }

    /**
     * Keeps the sex field and the row styling in step. The chosen row gets the dark text colour
     * and its check icon, and the other row is greyed with its icon gone.
     */
    private void setSex(boolean isMan) {
        if (isMan) {
            sex = 1;
            maleTv.setTextColor(getResources().getColor(R.color.c333333));
            femaleTv.setTextColor(getResources().getColor(R.color.cb0b0b0));
            maleIv.setVisibility(View.VISIBLE);
            femaleIv.setVisibility(View.GONE);
        } else {
            sex = 0;
            femaleTv.setTextColor(getResources().getColor(R.color.c333333));
            maleTv.setTextColor(getResources().getColor(R.color.cb0b0b0));
            femaleIv.setVisibility(View.VISIBLE);
            maleIv.setVisibility(View.GONE);
        }
    }

}
