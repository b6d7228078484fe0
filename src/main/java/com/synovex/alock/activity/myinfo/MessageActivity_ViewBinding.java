/*
 * Assigns MessageActivity's back icon, nickname text, send control, content input, message list
 * and refresh layout from the layout, and sets them back to null in unbind. The lookups throw,
 * naming the field, when a view is missing or has the wrong type. Calling unbind a second time
 * throws.
 */
package com.synovex.alock.activity.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the MessageActivity views from its layout; all ids here come from com.synovex.alock.R.
 */
public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // The one-argument constructor looks views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    // The back icon is found by the id iv_back1 rather than iv_back, but it is still stored in the
    // field ivBack.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back1, "field 'ivBack'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.rvAll = Utils.findRequiredViewAsType(source, R.id.rv_all, "field 'rvAll'", RecyclerView.class);
    // The refresh layout with id swip is stored in the field mSmRl.
    target.mSmRl = Utils.findRequiredViewAsType(source, R.id.swip, "field 'mSmRl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // Because this.target is set to null right after this check, any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the six fields assigned in the constructor, all reset.
    target.ivBack = null;
    target.tvNick = null;
    target.tvSend = null;
    target.etContent = null;
    target.rvAll = null;
    target.mSmRl = null;
  }
}
