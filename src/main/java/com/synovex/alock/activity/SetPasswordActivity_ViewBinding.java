/*
 * Looks up the set-password screen's views inside a root view and stores each one in the
 * activity's fields, then clears those fields again on unbind. The constructor does every lookup
 * at once, so each id must exist in the layout with the listed type or construction fails. Call
 * unbind at most once; after it, the activity's view fields are null.
 */
package com.synovex.alock.activity;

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

public class SetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null means the bindings are already cleared.
   */
  private SetPasswordActivity target;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
    // Set before any lookup so unbind can later reach the activity through this field.
    this.target = target;

    // The back arrow id comes from the io.rong.imkit R class and every other id from
    // com.synovex.alock.R; the layout must hold a view with that exact id.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.iv_info, "field 'ivInfo'", ImageView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.user_phone, "field 'userPhone'", TextView.class);
    target.ivClearEdit = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.iv_clear_edit, "field 'ivClearEdit'", ImageView.class);
    target.userShort = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.user_short, "field 'userShort'", EditText.class);
    // v1 and v2 are bound as plain View with no type check, so any view type carrying those ids is
    // accepted.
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
    SetPasswordActivity target = this.target;
    // A second unbind finds target null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, which are nulled through the local copy, so this binding
    // drops its reference to the activity.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivInfo = null;
    target.userPhone = null;
    target.ivClearEdit = null;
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
