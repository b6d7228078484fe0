/*
 * Wires the views of one incoming-message row into a VHLeft holder and releases them again.
 * ButterKnife.bind in the VHLeft constructor creates this binder with the row's inflated view, and
 * unbind may be called only once.
 */
package com.synovex.alock.activity.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;
import com.synovex.alock.widget.JustifyTextView;

public class MessageActivity$NewAdapter$VHLeft_ViewBinding implements Unbinder {
  private MessageActivity.NewAdapter.VHLeft target;

  @UiThread
  public MessageActivity$NewAdapter$VHLeft_ViewBinding(MessageActivity.NewAdapter.VHLeft target,
      View source) {
    this.target = target;

    // Each lookup throws an exception that names the quoted field if its id is missing from the
    // row layout or the view has another type, so the layout must contain all seven ids.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", JustifyTextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.lLPermission = Utils.findRequiredViewAsType(source, R.id.ll_permission, "field 'lLPermission'", LinearLayout.class);
    target.tvFamils = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tvFamils'", TextView.class);
    target.tvVistor = Utils.findRequiredViewAsType(source, R.id.tv_vistor, "field 'tvVistor'", TextView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity.NewAdapter.VHLeft target = this.target;
    // A second unbind throws, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvContent = null;
    target.ivHead = null;
    target.lLPermission = null;
    target.tvFamils = null;
    target.tvVistor = null;
    target.rlItem = null;
  }
}
