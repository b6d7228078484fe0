/*
 * Looks up the four views of a device-list row by id and assigns them to a DeviceViewHolder's
 * fields. Every lookup is required, so a row layout missing any of these ids fails at bind time.
 * unbind sets the fields back to null and may run only once.
 */
package com.synovex.alock.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;
import com.synovex.alock.custom.MySelfItemCustomView;

public class DeviceAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.DeviceViewHolder target;

  @UiThread
  public DeviceAdapter$DeviceViewHolder_ViewBinding(DeviceAdapter.DeviceViewHolder target,
      View source) {
    this.target = target;

    target.lockName = Utils.findRequiredViewAsType(source, R.id.lock_name, "field 'lockName'", TextView.class);
    target.csRecentOpenlock = Utils.findRequiredViewAsType(source, R.id.cs_recent_openlock, "field 'csRecentOpenlock'", MySelfItemCustomView.class);
    target.csDevicePlace = Utils.findRequiredViewAsType(source, R.id.cs_device_place, "field 'csDevicePlace'", MySelfItemCustomView.class);
    target.csFamilyVistor = Utils.findRequiredViewAsType(source, R.id.cs_family_vistor, "field 'csFamilyVistor'", MySelfItemCustomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAdapter.DeviceViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockName = null;
    target.csRecentOpenlock = null;
    target.csDevicePlace = null;
    target.csFamilyVistor = null;
  }
}
