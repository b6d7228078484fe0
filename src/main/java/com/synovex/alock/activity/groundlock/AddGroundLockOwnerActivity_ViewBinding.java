/*
 * Binds the owner activity's views and click handlers to its layout by resource id, and undoes the
 * binding in unbind. The add-owner and back views both forward clicks to target.onclick through
 * debouncing listeners. The back view is kept only so its listener can be removed later.
 */
package com.synovex.alock.activity.groundlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class AddGroundLockOwnerActivity_ViewBinding implements Unbinder {
  private AddGroundLockOwnerActivity target;

  private View tvAddOwnerView;
  private View ivBackView;

  @UiThread
  public AddGroundLockOwnerActivity_ViewBinding(AddGroundLockOwnerActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGroundLockOwnerActivity_ViewBinding(final AddGroundLockOwnerActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout, so layout changes must keep
    // these ids.
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_owner, "field 'tvAddOwner' and method 'onclick'");
    target.tvAddOwner = Utils.castView(view, R.id.tv_add_owner, "field 'tvAddOwner'", TextView.class);
    tvAddOwnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    target.tvDeviceMac = Utils.findRequiredViewAsType(source, R.id.tv_device_mac, "field 'tvDeviceMac'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onclick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroundLockOwnerActivity target = this.target;
    // Clearing target first means a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRefresh = null;
    target.tvAddOwner = null;
    target.tvDeviceMac = null;

    // Listeners are detached so the views no longer hold references to the activity.
    tvAddOwnerView.setOnClickListener(null);
    tvAddOwnerView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
