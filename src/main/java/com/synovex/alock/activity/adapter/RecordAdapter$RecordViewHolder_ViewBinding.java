/*
 * Looks up the six text views of an open-record row by id and assigns them to a RecordViewHolder's
 * fields. Each lookup is required, so a row layout missing any of these ids fails when the holder
 * is created. unbind sets all six fields back to null and may run only once.
 */
package com.synovex.alock.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class RecordAdapter$RecordViewHolder_ViewBinding implements Unbinder {
  private RecordAdapter.RecordViewHolder target;

  @UiThread
  public RecordAdapter$RecordViewHolder_ViewBinding(RecordAdapter.RecordViewHolder target,
      View source) {
    this.target = target;

    // The description string names the field in the failure message if adapter_name is missing
    // from the layout.
    target.adapterName = Utils.findRequiredViewAsType(source, R.id.adapter_name, "field 'adapterName'", TextView.class);
    target.adapterStatus = Utils.findRequiredViewAsType(source, R.id.adapter_status, "field 'adapterStatus'", TextView.class);
    target.adapterUserName = Utils.findRequiredViewAsType(source, R.id.adapter_user_name, "field 'adapterUserName'", TextView.class);
    target.adapterReleation = Utils.findRequiredViewAsType(source, R.id.adapter_releation, "field 'adapterReleation'", TextView.class);
    target.adapterPhone = Utils.findRequiredViewAsType(source, R.id.adapter_phone, "field 'adapterPhone'", TextView.class);
    target.adapterTime = Utils.findRequiredViewAsType(source, R.id.adapter_time, "field 'adapterTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAdapter.RecordViewHolder target = this.target;
    // target is nulled on the first unbind, so calling it again throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adapterName = null;
    target.adapterStatus = null;
    target.adapterUserName = null;
    target.adapterReleation = null;
    target.adapterPhone = null;
    target.adapterTime = null;
  }
}
