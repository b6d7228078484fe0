/*
 * Binds tvTitle and routes HelpZFBActivity's back-button clicks to onCickView, keeping the clicked
 * view so unbind can detach its listener. unbind may run only once.
 */
package com.synovex.alock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class HelpZFBActivity_ViewBinding implements Unbinder {
  private HelpZFBActivity target;

  private View ivBackView;

  @UiThread
  public HelpZFBActivity_ViewBinding(HelpZFBActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpZFBActivity_ViewBinding(final HelpZFBActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Here the bare R is the app's own, so the back id is qualified with the other package's R. It
    // has no field in the activity; only the listener's view is kept, in ivBackView.
    view = Utils.findRequiredView(source, io.rong.imkit.R.id.iv_back, "method 'onCickView'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpZFBActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
