/*
 * Wires the views of one outgoing-message row, including its delete icon, into a VHRight holder
 * and releases them on unbind. ButterKnife.bind in the VHRight constructor creates it with the
 * inflated row.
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
import com.synovex.alock.widget.JustifyTextView;

public class MessageActivity$NewAdapter$VHRight_ViewBinding implements Unbinder {
  private MessageActivity.NewAdapter.VHRight target;

  @UiThread
  public MessageActivity$NewAdapter$VHRight_ViewBinding(MessageActivity.NewAdapter.VHRight target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if its id is absent or has another type, so the
    // row layout must contain all five ids.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", JustifyTextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity.NewAdapter.VHRight target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvContent = null;
    target.ivHead = null;
    target.ivDelete = null;
    target.rlItem = null;
  }
}
