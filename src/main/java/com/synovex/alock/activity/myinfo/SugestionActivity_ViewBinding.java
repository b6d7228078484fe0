/*
 * Fills each view field of SugestionActivity by looking up its id under a root view, and clears
 * the fields again in unbind. The back icon's id comes from io.rong.imkit.R, the package the plain
 * R import points to here. Utils.findRequiredViewAsType throws when a view is missing or of the
 * wrong class.
 */
package com.synovex.alock.activity.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class SugestionActivity_ViewBinding implements Unbinder {
  private SugestionActivity target;

  /**
   * The decor view is the root, so this needs the content view to be set first.
   */
  @UiThread
  public SugestionActivity_ViewBinding(SugestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SugestionActivity_ViewBinding(SugestionActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.iv_info, "field 'ivInfo'", ImageView.class);
    target.etDetail = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.et_detail, "field 'etDetail'", EditText.class);
    target.etNumber = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.et_number, "field 'etNumber'", EditText.class);
    target.recy = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.recy, "field 'recy'", RecyclerView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.bt_confirm, "field 'btConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SugestionActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivInfo = null;
    target.etDetail = null;
    target.etNumber = null;
    target.recy = null;
    target.btConfirm = null;
  }
}
