/*
 * Binds the four views of a key list row to the fields of DoorLockFragment.KeyAdapter.VH by id,
 * and clears those fields again in unbind. Each binding must be unbound once, after which its
 * target is dropped.
 */
package com.synovex.alock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class DoorLockFragment$KeyAdapter$VH_ViewBinding implements Unbinder {
  private DoorLockFragment.KeyAdapter.VH target;

  @UiThread
  public DoorLockFragment$KeyAdapter$VH_ViewBinding(DoorLockFragment.KeyAdapter.VH target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no view with this id or it is not an ImageView;
    // the quoted text is used only in that error message.
    target.mImagev = Utils.findRequiredViewAsType(source, R.id.iv_key, "field 'mImagev'", ImageView.class);
    target.mTextv = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'mTextv'", TextView.class);
    target.mTextvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'mTextvOpen'", TextView.class);
    target.mItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'mItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorLockFragment.KeyAdapter.VH target = this.target;
    // A second unbind throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImagev = null;
    target.mTextv = null;
    target.mTextvOpen = null;
    target.mItem = null;
  }
}
