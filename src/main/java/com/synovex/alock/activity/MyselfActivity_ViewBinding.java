/*
 * Binds views from a MyselfActivity layout to the activity's fields and later releases them. The
 * constructor looks up each view by id under a root view, checks its class, and stores it in the
 * matching field; initUI then attaches listeners to these fields. unbind drops the back-reference
 * and nulls every field it filled. Binding must happen after the layout is in the window, before
 * any code uses the fields, and unbind succeeds only once per instance.
 */
package com.synovex.alock.activity;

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
import com.synovex.alock.custom.MySelfItemCustomView;
import com.synovex.alock.widget.MyScrollView;

public class MyselfActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. A null value means unbind has already run, and a second call is rejected.
   */
  private MyselfActivity target;

  @UiThread
  public MyselfActivity_ViewBinding(MyselfActivity target) {
    // Uses the window's decor view as the search root, so all ids below must exist in the inflated
    // layout when this is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyselfActivity_ViewBinding(MyselfActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class. The quoted field
    // name appears in that error message.
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // This id is taken from io.rong.imkit.R, unlike the rest, so the layout must include a view
    // carrying that library's id.
    target.ivBack = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    target.csDeviceManager = Utils.findRequiredViewAsType(source, R.id.cs_device_manager, "field 'csDeviceManager'", MySelfItemCustomView.class);
    target.csLockRecord = Utils.findRequiredViewAsType(source, R.id.cs_lock_record, "field 'csLockRecord'", MySelfItemCustomView.class);
    target.csRentRecord = Utils.findRequiredViewAsType(source, R.id.cs_rent_record, "field 'csRentRecord'", MySelfItemCustomView.class);
    target.csBuyDevice = Utils.findRequiredViewAsType(source, R.id.cs_buy_device, "field 'csBuyDevice'", MySelfItemCustomView.class);
    target.csMyShop = Utils.findRequiredViewAsType(source, R.id.cs_my_shop, "field 'csMyShop'", MySelfItemCustomView.class);
    target.csMyWallot = Utils.findRequiredViewAsType(source, R.id.cs_my_wallot, "field 'csMyWallot'", MySelfItemCustomView.class);
    target.csModel = Utils.findRequiredViewAsType(source, R.id.cs_model, "field 'csModel'", MySelfItemCustomView.class);
    target.csMsg = Utils.findRequiredViewAsType(source, R.id.cs_msg, "field 'csMsg'", MySelfItemCustomView.class);
    target.csProduct = Utils.findRequiredViewAsType(source, R.id.cs_product, "field 'csProduct'", MySelfItemCustomView.class);
    target.csSugestion = Utils.findRequiredViewAsType(source, R.id.cs_sugestion, "field 'csSugestion'", MySelfItemCustomView.class);
    // The update row is bound as a RelativeLayout rather than MySelfItemCustomView, so the layout
    // must use that type for cs_update, or this lookup throws.
    target.csUpdate = Utils.findRequiredViewAsType(source, R.id.cs_update, "field 'csUpdate'", RelativeLayout.class);
    target.csShareApp = Utils.findRequiredViewAsType(source, R.id.cs_share_app, "field 'csShareApp'", MySelfItemCustomView.class);
    target.csExit = Utils.findRequiredViewAsType(source, R.id.cs_exit, "field 'csExit'", MySelfItemCustomView.class);
    target.rlScroll = Utils.findRequiredViewAsType(source, R.id.rl_scroll, "field 'rlScroll'", RelativeLayout.class);
    target.llClick = Utils.findRequiredViewAsType(source, R.id.click_ll, "field 'llClick'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // The custom scroll view is bound last. MyselfActivity's initUI attaches its scroll listener
    // to this field, which must therefore be set before that runs.
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scrollView, "field 'myScrollView'", MyScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyselfActivity target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder stops referencing the activity even if nulling a
    // field later fails.
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one list must be added
    // to the other, or its view stays referenced after unbind.
    target.rlTop = null;
    target.tvVersionCode = null;
    target.tvNewVersion = null;
    target.tvVersion = null;
    target.ivBack = null;
    target.ivHead = null;
    target.tvName = null;
    target.ivInfo = null;
    target.csDeviceManager = null;
    target.csLockRecord = null;
    target.csRentRecord = null;
    target.csBuyDevice = null;
    target.csMyShop = null;
    target.csMyWallot = null;
    target.csModel = null;
    target.csMsg = null;
    target.csProduct = null;
    target.csSugestion = null;
    target.csUpdate = null;
    target.csShareApp = null;
    target.csExit = null;
    target.rlScroll = null;
    target.llClick = null;
    target.titleTv = null;
    target.myScrollView = null;
  }
}
