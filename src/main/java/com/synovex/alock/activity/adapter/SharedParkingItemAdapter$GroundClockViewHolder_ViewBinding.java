/*
 * Looks up each view of one parking-list row by its resource id and stores it in the matching
 * field of the holder, then clears those fields again on unbind. The constructor does every lookup
 * in one pass from the row's root view, and findRequiredViewAsType throws if an id is absent or
 * its view is not of the requested type. The quoted field name in each call is used only in that
 * error message.
 */
package com.synovex.alock.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class SharedParkingItemAdapter$GroundClockViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; set to null by unbind, which is how a second unbind call
   * is detected.
   */
  private SharedParkingItemAdapter.GroundClockViewHolder target;

  @UiThread
  public SharedParkingItemAdapter$GroundClockViewHolder_ViewBinding(
      SharedParkingItemAdapter.GroundClockViewHolder target, View source) {
    this.target = target;

    target.tvParkingNo = Utils.findRequiredViewAsType(source, R.id.tv_parking_no, "field 'tvParkingNo'", TextView.class);
    target.tvParkingExpense = Utils.findRequiredViewAsType(source, R.id.tv_parking_expense, "field 'tvParkingExpense'", TextView.class);
    target.tvParkingIntervalTime = Utils.findRequiredViewAsType(source, R.id.tv_parking_interval_time, "field 'tvParkingIntervalTime'", TextView.class);
    target.tvParkingAddress = Utils.findRequiredViewAsType(source, R.id.tv_parking_address, "field 'tvParkingAddress'", TextView.class);
    target.tvParkingDistance = Utils.findRequiredViewAsType(source, R.id.tv_parking_distance, "field 'tvParkingDistance'", TextView.class);
    target.tvParkingPlaceName = Utils.findRequiredViewAsType(source, R.id.tv_parking_place_name, "field 'tvParkingPlaceName'", TextView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharedParkingItemAdapter.GroundClockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the check above instead of touching the
    // holder again.
    this.target = null;

    target.tvParkingNo = null;
    target.tvParkingExpense = null;
    target.tvParkingIntervalTime = null;
    target.tvParkingAddress = null;
    target.tvParkingDistance = null;
    target.tvParkingPlaceName = null;
    target.rlItem = null;
  }
}
