/*
 * Links ConversationActivity's con_left and ivback fields to the tv_nick and iv_back views,
 * searching the window's decor view when no source view is given. unbind nulls both fields, and a
 * second unbind throws IllegalStateException.
 */
package com.synovex.alock.rongyun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  @UiThread
  public ConversationActivity_ViewBinding(ConversationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationActivity_ViewBinding(ConversationActivity target, View source) {
    this.target = target;

    target.con_left = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'con_left'", TextView.class);
    target.ivback = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.iv_back, "field 'ivback'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.con_left = null;
    target.ivback = null;
  }
}
