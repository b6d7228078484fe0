/*
 * Assigns the views of LeaseRecordActivity from its layout: the title-bar icons and text, a record
 * header, an empty-state text, and three pairs of a SmartRefreshLayout with its RecyclerView. Each
 * lookup stops with an exception that names the field if its view is missing or has the wrong
 * type. unbind can run only once; it clears the stored target and then every field it set.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.rong.imkit.R;

public class LeaseRecordActivity_ViewBinding implements Unbinder {
  private LeaseRecordActivity target;

  @UiThread
  public LeaseRecordActivity_ViewBinding(LeaseRecordActivity target) {
    // Searching the decor view covers the whole window, so ids from both R classes are found
    // wherever they sit in it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaseRecordActivity_ViewBinding(LeaseRecordActivity target, View source) {
    this.target = target;

    // ivBack comes from io.rong.imkit.R while every other id comes from com.synovex.alock.R; both
    // must resolve to views in the same layout.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.iv_info, "field 'ivInfo'", ImageView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_all, "field 'tvAll'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // The ids swip_all and rv_all, swip_yz and rv_yz, and swip_zk and rv_zk each bind a refresh
    // layout to the field before its own list. Field names differ from id names here, for example
    // swip_all is bound to slAll.
    target.slAll = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.swip_all, "field 'slAll'", SmartRefreshLayout.class);
    target.rvAll = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.rv_all, "field 'rvAll'", RecyclerView.class);
    target.slYZ = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.swip_yz, "field 'slYZ'", SmartRefreshLayout.class);
    target.rvYZ = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.rv_yz, "field 'rvYZ'", RecyclerView.class);
    target.slZK = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.swip_zk, "field 'slZK'", SmartRefreshLayout.class);
    target.rvZK = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.rv_zk, "field 'rvZK'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaseRecordActivity target = this.target;
    // Reading target into a local and setting this.target to null first makes any later unbind
    // call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the twelve fields assigned in the constructor, each reset so that the activity
    // keeps no views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivInfo = null;
    target.tvAll = null;
    target.llRecord = null;
    target.tvEmpty = null;
    target.slAll = null;
    target.rvAll = null;
    target.slYZ = null;
    target.rvYZ = null;
    target.slZK = null;
    target.rvZK = null;
  }
}
