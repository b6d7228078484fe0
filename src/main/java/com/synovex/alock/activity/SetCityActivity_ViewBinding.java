/*
 * Connects SetCityActivity's fields and click handler to views found under a root view: required
 * views are looked up by id and cast, and clicks on the GPS row and the back button reach
 * onViewClick through debouncing listeners. unbind nulls the fields, removes both listeners and
 * clears the target, so a second unbind throws IllegalStateException.
 */
package com.synovex.alock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class SetCityActivity_ViewBinding implements Unbinder {
  private SetCityActivity target;

  /**
   * Clicked views are kept here so unbind can remove their listeners.
   */
  private View lLGpsView;

  private View ivBackView;

  @UiThread
  public SetCityActivity_ViewBinding(SetCityActivity target) {
    // Searches the whole activity window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetCityActivity_ViewBinding(final SetCityActivity target, View source) {
    this.target = target;

    View view;
    target.cityRv = Utils.findRequiredViewAsType(source, R.id.city_rv, "field 'cityRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_gps, "field 'lLGps' and method 'onViewClick'");
    target.lLGps = Utils.castView(view, R.id.ll_gps, "field 'lLGps'", LinearLayout.class);
    lLGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tVLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tVLocation'", TextView.class);
    // The back button gets no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    ivBackView = view;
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
    SetCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityRv = null;
    target.lLGps = null;
    target.tVLocation = null;

    lLGpsView.setOnClickListener(null);
    lLGpsView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
