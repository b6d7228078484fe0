/*
 * Attaches InitGroundLockActivity's view fields to views looked up by resource id and sends clicks
 * on five views to target.onclick through DebouncingOnClickListener. The constructor binds fields
 * and listeners in layout-id order, keeping each clickable view so unbind can detach its listener
 * later. unbind clears every field and listener and may be called only once.
 */
package com.synovex.alock.activity.groundlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class InitGroundLockActivity_ViewBinding implements Unbinder {
  private InitGroundLockActivity target;

  private View view2131296627;

  private View view2131297304;

  private View view2131296660;

  private View view2131297284;

  private View view2131296622;

  @UiThread
  public InitGroundLockActivity_ViewBinding(InitGroundLockActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InitGroundLockActivity_ViewBinding(final InitGroundLockActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is absent or the view has a different type, so a
    // layout change that drops one of these ids fails at bind time.
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
    // iv_clear is both a field and a click source; the view is cast once and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onclick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.etBuilding = Utils.findRequiredViewAsType(source, R.id.et_building, "field 'etBuilding'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_device_parking_floor, "field 'tvDeviceParkingFloor' and method 'onclick'");
    target.tvDeviceParkingFloor = Utils.castView(view, R.id.tv_device_parking_floor, "field 'tvDeviceParkingFloor'", TextView.class);
    view2131297304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.etParkingNumber = Utils.findRequiredViewAsType(source, R.id.et_parking_no, "field 'etParkingNumber'", EditText.class);
    target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_address, "field 'tvDeviceAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'tvConnect' and method 'onclick'");
    target.tvConnect = Utils.castView(view, R.id.tv_connect, "field 'tvConnect'", TextView.class);
    view2131297284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    // iv_back and iv_locate get click listeners but no field, so the kept view references are the
    // only handles to them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onclick'");
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_locate, "method 'onclick'");
    view2131296660 = view;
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
    InitGroundLockActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping references to its views after unbinding.
    target.tvDeviceId = null;
    target.etDeviceName = null;
    target.ivClear = null;
    target.etBuilding = null;
    target.tvDeviceParkingFloor = null;
    target.etParkingNumber = null;
    target.tvDeviceAddress = null;
    target.tvConnect = null;
    target.ivRefresh = null;

    // Each listener is removed before its view reference is dropped, so no click can reach the
    // activity afterwards.
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131297304.setOnClickListener(null);
    view2131297304 = null;
    view2131297284.setOnClickListener(null);
    view2131297284 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
  }
}
