/*
 * Binds the four views of a SelectParkingLockDialog list row to the fields of its view holder and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor finds this class by
 * its name.
 */
package com.synovex.alock.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class SelectParkingLockDialog$NewAdapter$VH_ViewBinding implements Unbinder {
  private SelectParkingLockDialog.NewAdapter.VH target;

  @UiThread
  public SelectParkingLockDialog$NewAdapter$VH_ViewBinding(SelectParkingLockDialog.NewAdapter.VH target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout, and the message names the field.
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'cityTv'", TextView.class);
    target.cityItemRl = Utils.findRequiredViewAsType(source, R.id.city_item_rl, "field 'cityItemRl'", RelativeLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line_view, "field 'line'");
    target.checkIv = Utils.findRequiredViewAsType(source, R.id.check_iv, "field 'checkIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectParkingLockDialog.NewAdapter.VH target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityTv = null;
    target.cityItemRl = null;
    target.line = null;
    target.checkIv = null;
  }
}
