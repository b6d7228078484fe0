/*
 * Binds WithdrawActivity's annotated fields to views found under a source view. Taps on tv_all,
 * bt_bind and iv_back are routed to onCickView through debouncing click listeners. The
 * one-argument constructor uses the activity window's decor view as the search root. unbind clears
 * the fields and listeners and may be called only once.
 */
package com.synovex.alock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners. iv_back has no field
   * in the activity, so this is the only reference to it.
   */
  private View tvAllView;
  private View btConfirmView;
  private View ivBackView;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A required lookup fails with this description string if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onCickView'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    tvAllView = view;
    // The debouncing listener ignores a click that follows another too closely; onCickView also
    // applies its own isFast check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickView(p0);
      }
    });
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
    target.tvZFB = Utils.findRequiredViewAsType(source, R.id.tv_zfb, "field 'tvZFB'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_bind, "field 'btConfirm' and method 'onCickView'");
    target.btConfirm = Utils.castView(view, R.id.bt_bind, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onCickView'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // The first call nulls target, so any later call throws instead of clearing the bindings
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAll = null;
    target.tvChange = null;
    target.tvZFB = null;
    target.tvName = null;
    target.tvMoney = null;
    target.etMoney = null;
    target.btConfirm = null;

    // Detaching the listeners drops their captured references to the activity.
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
