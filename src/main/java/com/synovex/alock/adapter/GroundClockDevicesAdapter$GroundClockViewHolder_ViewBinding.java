/*
 * Connects a GroundClockDevicesAdapter row holder to its views and later releases them. The
 * constructor finds the device-name view, the device-number view and the row view in source, and
 * stores them in the holder. unbind sets each of them back to null.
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

public class GroundClockDevicesAdapter$GroundClockViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; nulled by unbind so a second call can be detected.
   */
  private GroundClockDevicesAdapter.GroundClockViewHolder target;

  @UiThread
  public GroundClockDevicesAdapter$GroundClockViewHolder_ViewBinding(
      GroundClockDevicesAdapter.GroundClockViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted field
    // name appears in that error.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceMac = Utils.findRequiredViewAsType(source, R.id.tv_device_mac, "field 'tvDeviceMac'", TextView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroundClockDevicesAdapter.GroundClockViewHolder target = this.target;
    // A repeat unbind fails loudly here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.tvDeviceMac = null;
    target.rlItem = null;
  }
}
