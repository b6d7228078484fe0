/*
 * Assigns each view that DeviceManagerActivity marks with @BindView to that activity's matching
 * field, and clears those fields again in unbind. The one-argument constructor searches the
 * activity window's decor view, while the two-argument one searches whatever root view it is
 * given. Each lookup through Utils.findRequiredViewAsType fails with an exception that names the
 * quoted field if the view is missing or has the wrong type.
 */
package com.synovex.alock.activity.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.widget.MyScrollView;

import io.rong.imkit.R;

public class DeviceManagerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value means the bindings have already been
   * cleared.
   */
  private DeviceManagerActivity target;

  @UiThread
  public DeviceManagerActivity_ViewBinding(DeviceManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceManagerActivity_ViewBinding(DeviceManagerActivity target, View source) {
    this.target = target;

    // The iv_back id is read from io.rong.imkit.R, which this file imports as R. Every other id is
    // written out in full as com.synovex.alock.R.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.iv_info, "field 'ivInfo'", ImageView.class);
    target.recy = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.recy, "field 'recy'", RecyclerView.class);
    target.tvTishi = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_tishi, "field 'tvTishi'", TextView.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.my_scrollView, "field 'myScrollView'", MyScrollView.class);
    target.rlScroll = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.rl_scroll, "field 'rlScroll'", RelativeLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.title_tv, "field 'titleTv'", TextView.class);
    target.llClick = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.click_ll, "field 'llClick'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManagerActivity target = this.target;
    // A second call to unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to its views, so later use of
    // them after unbind finds null.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivInfo = null;
    target.recy = null;
    target.tvTishi = null;
    target.myScrollView = null;
    target.rlScroll = null;
    target.titleTv = null;
    target.llClick = null;
  }
}
