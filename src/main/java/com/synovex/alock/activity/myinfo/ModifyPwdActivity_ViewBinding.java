/*
 * Fills the password screen's eight view fields by id from its layout and sets them all back to
 * null on unbind. Each lookup throws if the id is absent or the view is not of the requested type,
 * and names the field in the message.
 */
package com.synovex.alock.activity.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    // Uses the window's decor view as the root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target, View source) {
    this.target = target;

    // iv_back resolves through the imported io.rong.imkit.R, and the other ids are qualified with
    // com.synovex.alock.R.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.iv_info, "field 'ivInfo'", ImageView.class);
    target.rela1 = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.rela1, "field 'rela1'", LinearLayout.class);
    target.error = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.error, "field 'error'", TextView.class);
    // confirm is looked up as a Button and rela1 as a LinearLayout, so the layout must use those
    // view types for these ids.
    target.confirm = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.confirm, "field 'confirm'", Button.class);
    target.newPwd = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.new_pwd, "field 'newPwd'", EditText.class);
    target.oldPwd = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.old_pwd, "field 'oldPwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // The target is read and then cleared before the fields are nulled, so a second unbind throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivInfo = null;
    target.rela1 = null;
    target.error = null;
    target.confirm = null;
    target.newPwd = null;
    target.oldPwd = null;
  }
}
