/*
 * Connects the annotated fields of GetTheRightOfGroundLockActivity to views under a root view and
 * routes clicks from three of them to its onclick method. The one-argument constructor uses the
 * window's decor view as that root. Each required lookup throws if its id is missing or has the
 * wrong type. unbind clears the fields and listeners and may run only once per binding.
 */
package com.synovex.alock.activity.groundlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class GetTheRightOfGroundLockActivity_ViewBinding implements Unbinder {
  private GetTheRightOfGroundLockActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131296622;

  private View view2131297418;

  private View view2131297103;

  @UiThread
  public GetTheRightOfGroundLockActivity_ViewBinding(GetTheRightOfGroundLockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetTheRightOfGroundLockActivity_ViewBinding(final GetTheRightOfGroundLockActivity target,
      View source) {
    this.target = target;

    View view;
    // tv_refresh is both a field and a click source, so it is found once, cast, and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onclick'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    view2131297418 = view;
    // Clicks pass through Butter Knife's DebouncingOnClickListener to onclick, which also applies
    // its own isFast check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.llNoLease = Utils.findRequiredViewAsType(source, R.id.ll_no_lease, "field 'llNoLease'", LinearLayout.class);
    target.tvDeviceOwner1 = Utils.findRequiredViewAsType(source, R.id.tv_device_owner_1, "field 'tvDeviceOwner1'", TextView.class);
    target.tvDeviceOwner = Utils.findRequiredViewAsType(source, R.id.tv_device_owner, "field 'tvDeviceOwner'", TextView.class);
    // rl_lease_info gets the same treatment: a field plus a click listener.
    view = Utils.findRequiredView(source, R.id.rl_lease_info, "field 'rlLeaseInfo' and method 'onclick'");
    target.rlLeaseInfo = Utils.castView(view, R.id.rl_lease_info, "field 'rlLeaseInfo'", RelativeLayout.class);
    view2131297103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.tvLeaseParkingFloor = Utils.findRequiredViewAsType(source, R.id.tv_lease_parking_floor, "field 'tvLeaseParkingFloor'", TextView.class);
    target.tvLeaseExpense = Utils.findRequiredViewAsType(source, R.id.tv_lease_expense, "field 'tvLeaseExpense'", TextView.class);
    target.tvLeaseAddress = Utils.findRequiredViewAsType(source, R.id.tv_lease_address, "field 'tvLeaseAddress'", TextView.class);
    target.tvLeaseInterval = Utils.findRequiredViewAsType(source, R.id.tv_lease_interval, "field 'tvLeaseInterval'", TextView.class);
    target.tvGetAccessRight = Utils.findRequiredViewAsType(source, R.id.tv_get_access_right, "field 'tvGetAccessRight'", TextView.class);
    // iv_back has no field, only a click listener, so the view is kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onclick'");
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetTheRightOfGroundLockActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRefresh = null;
    target.ivRefresh = null;
    target.llBottom = null;
    target.llNoLease = null;
    target.tvDeviceOwner1 = null;
    target.tvDeviceOwner = null;
    target.rlLeaseInfo = null;
    target.tvLeaseParkingFloor = null;
    target.tvLeaseExpense = null;
    target.tvLeaseAddress = null;
    target.tvLeaseInterval = null;
    target.tvGetAccessRight = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    view2131297418.setOnClickListener(null);
    view2131297418 = null;
    view2131297103.setOnClickListener(null);
    view2131297103 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
  }
}
