/*
 * Butter Knife view binding for CallDoorLockOwnerActivity. It finds the owner label, the link
 * text, the refresh text, the connect button and the loading image by id, and stores each one in
 * the activity's fields. Taps on the connect and back views go through DebouncingOnClickListener
 * to onViewClick. unbind clears the fields and detaches both listeners, and can be called once.
 */
package com.synovex.alock.activity.doorLock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class CallDoorLockOwnerActivity_ViewBinding implements Unbinder {
  private CallDoorLockOwnerActivity target;

  /**
   * Kept so unbind can remove the connect view's click listener.
   */
  private View view7f0902fc;

  /**
   * Kept so unbind can remove the back view's click listener.
   */
  private View view7f090052;

  @UiThread
  public CallDoorLockOwnerActivity_ViewBinding(CallDoorLockOwnerActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallDoorLockOwnerActivity_ViewBinding(final CallDoorLockOwnerActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_lock_owner, "field 'mTvNum'", TextView.class);
    target.mTvCallUs = Utils.findRequiredViewAsType(source, R.id.tv_call_us, "field 'mTvCallUs'", TextView.class);
    target.mBtRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mBtRefresh'", TextView.class);
    // The connect view both fills mBtCon and gets a click listener, so it is looked up untyped
    // first and then cast.
    view = Utils.findRequiredView(source, R.id.tv_con_door_lock, "field 'mBtCon' and method 'onViewClick'");
    target.mBtCon = Utils.castView(view, R.id.tv_con_door_lock, "field 'mBtCon'", TextView.class);
    view7f0902fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view7f090052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallDoorLockOwnerActivity target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNum = null;
    target.mTvCallUs = null;
    target.mBtRefresh = null;
    target.mBtCon = null;
    target.mIvLoading = null;

    view7f0902fc.setOnClickListener(null);
    view7f0902fc = null;
    view7f090052.setOnClickListener(null);
    view7f090052 = null;
  }
}
