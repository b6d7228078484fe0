/*
 * Fills the three view fields of SetCityActivity's row holder from an inflated row, failing at
 * bind time if an id is missing or has the wrong view type, and nulls them again in unbind. The
 * target reference is cleared on the first unbind, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.synovex.alock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class SetCityActivity$NewAdapter$VH_ViewBinding implements Unbinder {
  private SetCityActivity.NewAdapter.VH target;

  @UiThread
  public SetCityActivity$NewAdapter$VH_ViewBinding(SetCityActivity.NewAdapter.VH target, View source) {
    this.target = target;

    target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'cityTv'", TextView.class);
    target.cityItemRl = Utils.findRequiredViewAsType(source, R.id.city_item_rl, "field 'cityItemRl'", RelativeLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line_view, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SetCityActivity.NewAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityTv = null;
    target.cityItemRl = null;
    target.line = null;
  }
}
