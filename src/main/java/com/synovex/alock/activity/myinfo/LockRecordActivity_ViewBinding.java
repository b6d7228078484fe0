/*
 * Assigns LockRecordActivity's back icon, title text, info icon, tv_all text, record header and
 * record list from the layout, and sets them back to null in unbind. Each lookup throws, naming
 * the field, if its view is missing or has the wrong type. A second unbind call throws instead of
 * running again.
 */
package com.synovex.alock.activity.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class LockRecordActivity_ViewBinding implements Unbinder {
  private LockRecordActivity target;

  @UiThread
  public LockRecordActivity_ViewBinding(LockRecordActivity target) {
    // The one-argument form searches the activity's decor view, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockRecordActivity_ViewBinding(LockRecordActivity target, View source) {
    this.target = target;

    // As in the activity's own @BindView fields, iv_back comes from io.rong.imkit.R and the other
    // ids come from com.synovex.alock.R.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.iv_info, "field 'ivInfo'", ImageView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_all, "field 'tvAll'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockRecordActivity target = this.target;
    // Since this.target is set to null right below, only the first unbind call passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the six fields bound above is reset to null.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivInfo = null;
    target.tvAll = null;
    target.llRecord = null;
    target.recy = null;
  }
}
