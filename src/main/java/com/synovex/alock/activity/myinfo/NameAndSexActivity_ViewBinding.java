/*
 * Fills each view field of NameAndSexActivity by looking up its id under a root view, and clears
 * the fields again in unbind. The back icon's id comes from io.rong.imkit.R, the package the plain
 * R import points to here. The other ids are fully qualified with com.synovex.alock.R.
 * Utils.findRequiredViewAsType throws when a view is missing or of the wrong class, so the layout
 * must contain every one of these ids.
 */
package com.synovex.alock.activity.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.widget.FixedCursorEditText;

import io.rong.imkit.R;

public class NameAndSexActivity_ViewBinding implements Unbinder {
  private NameAndSexActivity target;

  /**
   * The window's decor view is used as the root, so this must run only after the activity's
   * content view has been set.
   */
  @UiThread
  public NameAndSexActivity_ViewBinding(NameAndSexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameAndSexActivity_ViewBinding(NameAndSexActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.iv_info, "field 'ivInfo'", ImageView.class);
    target.inputTvName = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.input_tv_name, "field 'inputTvName'", TextView.class);
    target.inputEtName = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.input_et_name, "field 'inputEtName'", FixedCursorEditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.maleTv = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.male_tv, "field 'maleTv'", TextView.class);
    target.maleIv = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.male_iv, "field 'maleIv'", ImageView.class);
    target.rlMale = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.rl_male, "field 'rlMale'", RelativeLayout.class);
    target.femaleTv = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.female_tv, "field 'femaleTv'", TextView.class);
    target.femaleIv = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.female_iv, "field 'femaleIv'", ImageView.class);
    target.rlFemal = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.rl_femal, "field 'rlFemal'", RelativeLayout.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.bt_confirm, "field 'btConfirm'", Button.class);
    target.rlName = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    target.llSex = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.ll_sex, "field 'llSex'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NameAndSexActivity target = this.target;
    // unbind works once. The target reference is cleared first, so a second call fails here
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree. Any use of these
    // fields after unbind meets null.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivInfo = null;
    target.inputTvName = null;
    target.inputEtName = null;
    target.ivClear = null;
    target.maleTv = null;
    target.maleIv = null;
    target.rlMale = null;
    target.femaleTv = null;
    target.femaleIv = null;
    target.rlFemal = null;
    target.btConfirm = null;
    target.rlName = null;
    target.llSex = null;
  }
}
