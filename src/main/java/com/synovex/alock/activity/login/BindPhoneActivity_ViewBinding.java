/*
 * Assigns each @BindView field of BindPhoneActivity by finding its id under a root view, and sets
 * them back to null on unbind. The constructors do all lookups at once, so every listed view must
 * already exist in the layout when binding runs.
 */
package com.synovex.alock.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
     */
    private BindPhoneActivity target;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        // The decor view is used as the root, so the activity's content view must already be set,
        // or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted field name is used in that error message.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivInfo = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.iv_info, "field 'ivInfo'", ImageView.class);
        target.userPhone = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.user_phone, "field 'userPhone'", EditText.class);
        target.ivClearEdit = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.iv_clear_edit, "field 'ivClearEdit'", ImageView.class);
        target.ivClearPassword = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.iv_clear_password, "field 'ivClearPassword'", ImageView.class);
        target.userShort = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.user_short, "field 'userShort'", EditText.class);
        // v1 and v2 are looked up without a type check because the fields are declared as plain
        // View.
        target.v1 = Utils.findRequiredView(source, com.synovex.alock.R.id.v1, "field 'v1'");
        target.userYanzheng = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.user_yanzheng, "field 'userYanzheng'", TextView.class);
        target.r1 = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.r1, "field 'r1'", RelativeLayout.class);
        target.v2 = Utils.findRequiredView(source, com.synovex.alock.R.id.v2, "field 'v2'");
        target.userPwd = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.user_pwd, "field 'userPwd'", EditText.class);
        target.rela1 = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.rela1, "field 'rela1'", RelativeLayout.class);
        target.tvPhoneError = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_phone_error, "field 'tvPhoneError'", TextView.class);
        target.findPassword = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.find_password, "field 'findPassword'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPhoneActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer keeps the activity
        // alive.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.ivInfo = null;
        target.userPhone = null;
        target.ivClearEdit = null;
        target.ivClearPassword = null;
        target.userShort = null;
        target.v1 = null;
        target.userYanzheng = null;
        target.r1 = null;
        target.v2 = null;
        target.userPwd = null;
        target.rela1 = null;
        target.tvPhoneError = null;
        target.findPassword = null;
    }
}
