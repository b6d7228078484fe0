/*
 * Lets the user change the login password. When confirm is pressed, the two fields are checked in
 * order, only the first problem is shown in the error text, and the change request is sent only
 * when both fields pass. The old password is checked before the new one: first for being empty,
 * then for a length of 6 to 12 characters.
 */
package com.synovex.alock.activity.myinfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.utils.EasyUtil;
import com.bj.baselibrary.utils.ToastUtils;
import com.synovex.alock.R;
import com.synovex.alock.bean.PackResponse;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    @BindView(io.rong.imkit.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_info)
    ImageView ivInfo;
    @BindView(R.id.rela1)
    LinearLayout rela1;
    @BindView(R.id.error)
    TextView error;
    @BindView(R.id.confirm)
    Button confirm;
    @BindView(R.id.new_pwd)
    EditText newPwd;
    @BindView(R.id.old_pwd)
    EditText oldPwd;

    @Override
    protected int initLayoutid() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        tvTitle.setText("修改密码");
        ivBack.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case io.rong.imkit.R.id.iv_back:
                finish();
                break;
            case R.id.confirm:
                modifyPwd();
                break;
        }
    }

    /**
     * Example: an old password of 8 characters and a new one of 4 pass the first three checks and
     * stop at the fourth, since 4 is below 6, so nothing is sent.
     */
    private void modifyPwd() {
        String oldStr = oldPwd.getText().toString();
        String newStr = newPwd.getText().toString();

        if (TextUtils.isEmpty(oldStr)) {
            error.setVisibility(View.VISIBLE);
            error.setText("*旧密码不能为空");
        } else if (oldStr.length() < 6 || oldStr.length() > 12) {
            error.setVisibility(View.VISIBLE);
            error.setText("*登录密码为6~12位请重输");
        } else if (TextUtils.isEmpty(newStr)) {
            error.setVisibility(View.VISIBLE);
            error.setText("*新密码不能为空");
        } else if (newStr.length() < 6 || newStr.length() > 12) {
            error.setVisibility(View.VISIBLE);
            error.setText("*登录密码为6~12位请重输");
        } else {
            // The server takes the old password under password and the new one under new_password.
            post("tordero.user.password.modify", EasyUtil.getParamsMap("password", oldStr, "new_password", newStr), new HttpCallback<PackResponse>() {
                @Override
                public void success(PackResponse data) {

                    // Success needs a reply whose bool_result is the string true. Any other reply
                    // ends here with no message and leaves the screen open.
                    if (data == null || data.getBool_result_response() == null || !data.getBool_result_response().getBool_result().equals("true")) {
                        return;
                    }
                    ToastUtils.INSTANCE.show(ModifyPwdActivity.this, "修改密码成功");
                    finish();
                }

                @Override
                public void error(String msg) {
                    // A request error shows a generic failure toast and leaves the entered text in
                    // place, so the user can try again.
                    ToastUtils.INSTANCE.show(ModifyPwdActivity.this, "修改密码失败");

                }
            });
        }


    }
}
