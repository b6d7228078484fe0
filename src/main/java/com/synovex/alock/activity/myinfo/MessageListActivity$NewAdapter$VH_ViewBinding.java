/*
 * Connects a chat-row holder to its row views. The constructor looks up six views by id under the
 * row's root and stores each in the matching holder field, and unbind clears them again.
 * Utils.findRequiredViewAsType throws when an id is absent or the view has another type, and names
 * the field in its message. Binding must come first, and unbind may run only once: a second call
 * finds the target already cleared and throws.
 */
package com.synovex.alock.activity.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class MessageListActivity$NewAdapter$VH_ViewBinding implements Unbinder {
  private MessageListActivity.NewAdapter.VH target;

  @UiThread
  public MessageListActivity$NewAdapter$VH_ViewBinding(MessageListActivity.NewAdapter.VH target,
      View source) {
    this.target = target;

    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivUnRead = Utils.findRequiredViewAsType(source, R.id.iv_unread, "field 'ivUnRead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListActivity.NewAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.tvNick = null;
    target.tvTime = null;
    target.tvContent = null;
    target.ivHead = null;
    target.ivUnRead = null;
  }
}
