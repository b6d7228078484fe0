/*
 * Fills the activity's five view fields from its layout and clears them on unbind. The
 * one-argument constructor searches from the window's decor view, so the layout must already be
 * set; the two-argument one searches under any given root. Each lookup throws when the id is
 * missing or the view has another type. iv_back is resolved through io.rong.imkit.R, while the
 * rest use com.synovex.alock.R.
 */
package com.synovex.alock.activity.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.rong.imkit.R;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.slAll = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.swip_all, "field 'slAll'", SmartRefreshLayout.class);
    target.rvAll = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.rv_all, "field 'rvAll'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListActivity target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvEmpty = null;
    target.slAll = null;
    target.rvAll = null;
  }
}
