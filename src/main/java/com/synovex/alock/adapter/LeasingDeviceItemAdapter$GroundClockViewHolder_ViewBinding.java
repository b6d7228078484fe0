/*
 * Connects a LeasingDeviceItemAdapter row holder to its four views. The constructor finds the
 * name, time, price and row views in source and stores them in the holder, and unbind sets each of
 * them back to null.
 */
package com.synovex.alock.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class LeasingDeviceItemAdapter$GroundClockViewHolder_ViewBinding implements Unbinder {
  private LeasingDeviceItemAdapter.GroundClockViewHolder target;

  @UiThread
  public LeasingDeviceItemAdapter$GroundClockViewHolder_ViewBinding(
      LeasingDeviceItemAdapter.GroundClockViewHolder target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of another class throws, and the error names the
    // quoted field.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeasingDeviceItemAdapter.GroundClockViewHolder target = this.target;
    // Fails on a repeat call, because target is nulled by the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.tvTime = null;
    target.tvPrice = null;
    target.rlItem = null;
  }
}
