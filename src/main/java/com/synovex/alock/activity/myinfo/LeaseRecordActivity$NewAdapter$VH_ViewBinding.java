/*
 * Generated ButterKnife binder that fills the eight row views of a lease record list holder by
 * their layout ids and later clears them. The constructor looks up each view at once, and unbind()
 * nulls the same fields. A binder can be unbound only once.
 */
package com.synovex.alock.activity.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class LeaseRecordActivity$NewAdapter$VH_ViewBinding implements Unbinder {
  private LeaseRecordActivity.NewAdapter.VH target;

  @UiThread
  public LeaseRecordActivity$NewAdapter$VH_ViewBinding(LeaseRecordActivity.NewAdapter.VH target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class fails at construction,
    // and the text names the field that failed.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.leaseName = Utils.findRequiredViewAsType(source, R.id.lease_name, "field 'leaseName'", TextView.class);
    target.leaseStatus = Utils.findRequiredViewAsType(source, R.id.lease_status, "field 'leaseStatus'", TextView.class);
    target.adapterUserName = Utils.findRequiredViewAsType(source, R.id.adapter_user_name, "field 'adapterUserName'", TextView.class);
    target.adapterReleation = Utils.findRequiredViewAsType(source, R.id.adapter_releation, "field 'adapterReleation'", TextView.class);
    target.adapterMoney = Utils.findRequiredViewAsType(source, R.id.adapter_money, "field 'adapterMoney'", TextView.class);
    target.adapterTime = Utils.findRequiredViewAsType(source, R.id.adapter_time, "field 'adapterTime'", TextView.class);
    target.rlTimeMoney = Utils.findRequiredViewAsType(source, R.id.rl_time_money, "field 'rlTimeMoney'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaseRecordActivity.NewAdapter.VH target = this.target;
    // A second unbind() on the same binder throws, because the target reference was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so any later unbind() call hits the check above.
    this.target = null;

    target.llItem = null;
    target.leaseName = null;
    target.leaseStatus = null;
    target.adapterUserName = null;
    target.adapterReleation = null;
    target.adapterMoney = null;
    target.adapterTime = null;
    target.rlTimeMoney = null;
  }
}
