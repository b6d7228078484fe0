/*
 * Binds the surface model screen's views and routes clicks on the back arrow and the three rows to
 * the activity's onClick. The constructor looks up every view at once, attaches a click listener
 * to each clickable view and keeps those views in fields. unbind then nulls the activity's fields
 * and removes the listeners, and it may run only once.
 */
package com.synovex.alock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;
import com.synovex.alock.widget.MyScrollView;

public class SurfaceModelActivity_ViewBinding implements Unbinder {
  private SurfaceModelActivity target;

  /**
   * The four stored views exist only so unbind can detach the listeners attached here; each is
   * named by a number, not by its id.
   */
  private View view2131296622;

  private View view2131296764;

  private View view2131296765;

  private View view2131296753;

  @UiThread
  public SurfaceModelActivity_ViewBinding(SurfaceModelActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurfaceModelActivity_ViewBinding(final SurfaceModelActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; each value is copied into its own field before the
    // next lookup replaces it.
    View view;
    target.rlScroll = Utils.findRequiredViewAsType(source, R.id.rl_scroll, "field 'rlScroll'", RelativeLayout.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scrollView, "field 'myScrollView'", MyScrollView.class);
    target.iVCheckOne = Utils.findRequiredViewAsType(source, R.id.iv_check_one, "field 'iVCheckOne'", ImageView.class);
    target.iVCheckTwo = Utils.findRequiredViewAsType(source, R.id.iv_check_two, "field 'iVCheckTwo'", ImageView.class);
    target.iVCheckThree = Utils.findRequiredViewAsType(source, R.id.iv_check_three, "field 'iVCheckThree'", ImageView.class);
    // Unlike the other ids, this one comes from io.rong.imkit.R, so the layout must contain a view
    // with that exact id.
    view = Utils.findRequiredView(source, io.rong.imkit.R.id.iv_back, "method 'onClick'");
    view2131296622 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_one, "method 'onClick'");
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_two, "method 'onClick'");
    view2131296765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_three, "method 'onClick'");
    view2131296764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurfaceModelActivity target = this.target;
    // A second call throws here; otherwise it would dereference the stored views that the first
    // call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlScroll = null;
    target.myScrollView = null;
    target.iVCheckOne = null;
    target.iVCheckTwo = null;
    target.iVCheckThree = null;

    // Each listener holds the activity, so it is removed before its view field is nulled, breaking
    // the link from the view back to the activity.
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
    view2131296765.setOnClickListener(null);
    view2131296765 = null;
    view2131296764.setOnClickListener(null);
    view2131296764 = null;
  }
}
