/*
 * Butter Knife view binding for BindDoorLockActivity. It looks up each annotated view by id in the
 * given root, stores it in the activity's field, and routes clicks on the connect and back views
 * through DebouncingOnClickListener to onViewClick. unbind reverses all of this and can run only
 * once.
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

public class BindDoorLockActivity_ViewBinding implements Unbinder {
  private BindDoorLockActivity target;

  /**
   * Held only so unbind can detach the click listener from the connect view.
   */
  private View view7f0902fc;

  /**
   * Held only so unbind can detach the click listener from the back view.
   */
  private View view7f090052;

  @UiThread
  public BindDoorLockActivity_ViewBinding(BindDoorLockActivity target) {
    // Without an explicit root, the lookup uses the activity window's decor view, so every view in
    // the layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDoorLockActivity_ViewBinding(final BindDoorLockActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mTvCallUs = Utils.findRequiredViewAsType(source, R.id.tv_call_us, "field 'mTvCallUs'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_lock_num, "field 'mTvNum'", TextView.class);
    target.mBtRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mBtRefresh'", TextView.class);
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
    BindDoorLockActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCallUs = null;
    target.mTvNum = null;
    target.mBtRefresh = null;
    target.mBtCon = null;
    target.mIvLoading = null;

    view7f0902fc.setOnClickListener(null);
    view7f0902fc = null;
    view7f090052.setOnClickListener(null);
    view7f090052 = null;
  }
}
