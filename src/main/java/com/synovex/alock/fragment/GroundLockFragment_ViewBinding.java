/*
 * Binds the fragment's layout to it: the constructor looks up each view by resource id in the
 * supplied root, stores it in the matching field of the fragment, and attaches click listeners
 * that all forward to the fragment's single onclick method. The binder keeps the target plus the
 * raw views that carry listeners, so that unbind can later null the fragment's view fields and
 * detach every listener. The constructor must run once on the UI thread against an inflated
 * layout. Unbind may be called only once afterwards.
 */
package com.synovex.alock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class GroundLockFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind, and unbind uses a
   * null value here to detect a second call.
   */
  private GroundLockFragment target;

  /**
   * Raw references to every view that gets a click listener, kept only so unbind can remove those
   * listeners. The views for iv_device and iv_parking_list appear only here, because the fragment
   * has no field for them.
   */
  private View tvDeviceNameView;
  private View ivDeviceInfoShowOrHideView;
  private View ivDeviceStateView;
  private View tvBleScanView;
  private View tvRentingView;
  private View rlRentView;
  private View tvLeasing1View;
  private View tvGetAccessRightView;
  private View tvSettingView;
  private View tvConnectView;
  private View tvOpenLeaseView;
  private View llOpenLeaseOfOperateView;
  private View ivParkingWayView;
  private View tvReloadView;
  private View ivDeviceView;
  private View ivParkingListView;

  /**
   * Runs every lookup eagerly. A missing id or a view of the wrong class makes the library lookup
   * throw before the remaining fields are set, so the layout and the fragment's field types must
   * agree.
   */
  @UiThread
  public GroundLockFragment_ViewBinding(final GroundLockFragment target, View source) {
    this.target = target;

    // The quoted text only describes the binding in the error message when a lookup fails; it
    // plays no part in finding the view.
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    target.tvScanOrContact = Utils.findRequiredViewAsType(source, R.id.tv_scan_or_contact, "field 'tvScanOrContact'", TextView.class);
    target.rlNoDevice = Utils.findRequiredViewAsType(source, R.id.rl_no_device, "field 'rlNoDevice'", RelativeLayout.class);
    target.rlHaveDevice = Utils.findRequiredViewAsType(source, R.id.rl_have_device, "field 'rlHaveDevice'", RelativeLayout.class);
    // This one local is reused for each clickable view: it is looked up untyped, cast into the
    // fragment field, saved in a binder field, and then given a listener.
    View view;
    // For clickable views the lookup and the cast are separate steps, so the uncast view can be
    // kept for unbind as well as assigned to the typed fragment field.
    view = Utils.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName' and method 'onclick'");
    target.tvDeviceName = Utils.castView(view, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    tvDeviceNameView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a fast double tap does not fire onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same target.onclick with the clicked view,
        // so that method has to tell the sources apart, for example by v.getId().
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_device_info_show_or_hide, "field 'ivDeviceInfoShowOrHide' and method 'onclick'");
    target.ivDeviceInfoShowOrHide = Utils.castView(view, R.id.iv_device_info_show_or_hide, "field 'ivDeviceInfoShowOrHide'", ImageView.class);
    ivDeviceInfoShowOrHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // This field is filled from a LinearLayout even though its name starts with rl; the class
    // passed here must match the field's declared type.
    target.rlLocation = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rlLocation'", LinearLayout.class);
    target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_address, "field 'tvDeviceAddress'", TextView.class);
    target.tvDeviceLocation = Utils.findRequiredViewAsType(source, R.id.tv_device_location, "field 'tvDeviceLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_device_state, "field 'ivDeviceState' and method 'onclick'");
    target.ivDeviceState = Utils.castView(view, R.id.iv_device_state, "field 'ivDeviceState'", ImageView.class);
    ivDeviceStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.tvDeviceBottomHint = Utils.findRequiredViewAsType(source, R.id.tv_device_bottom_hint, "field 'tvDeviceBottomHint'", TextView.class);
    target.tvCorrectOrDisconnect = Utils.findRequiredViewAsType(source, R.id.tv_correct_or_disconnect, "field 'tvCorrectOrDisconnect'", TextView.class);
    target.rlReconnecting = Utils.findRequiredViewAsType(source, R.id.rl_reconnecting, "field 'rlReconnecting'", LinearLayout.class);
    target.ivReconnecting = Utils.findRequiredViewAsType(source, R.id.iv_reconnecting, "field 'ivReconnecting'", ImageView.class);
    target.tvCorrecting = Utils.findRequiredViewAsType(source, R.id.tv_correcting, "field 'tvCorrecting'", TextView.class);
    target.ivOpearting = Utils.findRequiredViewAsType(source, R.id.iv_opearting, "field 'ivOpearting'", ImageView.class);
    target.rlAnimation = Utils.findRequiredViewAsType(source, R.id.rl_animation, "field 'rlAnimation'", RelativeLayout.class);
    // Ids and field names differ here: the view with id tv_scan_ble_device goes into tvBleScan.
    // Any switch in onclick must use the id.
    view = Utils.findRequiredView(source, R.id.tv_scan_ble_device, "field 'tvBleScan' and method 'onclick'");
    target.tvBleScan = Utils.castView(view, R.id.tv_scan_ble_device, "field 'tvBleScan'", TextView.class);
    tvBleScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The id tv_leasing fills the field tvRenting, while tv_leasing1 below fills tvLeasing1.
    view = Utils.findRequiredView(source, R.id.tv_leasing, "field 'tvRenting' and method 'onclick'");
    target.tvRenting = Utils.castView(view, R.id.tv_leasing, "field 'tvRenting'", TextView.class);
    tvRentingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rent, "field 'rlRent' and method 'onclick'");
    target.rlRent = Utils.castView(view, R.id.rl_rent, "field 'rlRent'", RelativeLayout.class);
    rlRentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_leasing1, "field 'tvLeasing1' and method 'onclick'");
    target.tvLeasing1 = Utils.castView(view, R.id.tv_leasing1, "field 'tvLeasing1'", TextView.class);
    tvLeasing1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The views from here to rlGetAccessRight's hint texts are only looked up and stored; they get
    // no listener, so unbind just nulls them.
    target.rlOperate = Utils.findRequiredViewAsType(source, R.id.rl_operate, "field 'rlOperate'", RelativeLayout.class);
    target.rlGetAccessRight = Utils.findRequiredViewAsType(source, R.id.rl_get_access_right, "field 'rlGetAccessRight'", LinearLayout.class);
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint_1, "field 'tvHint1'", TextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint_2, "field 'tvHint2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_access_right, "field 'tvGetAccessRight' and method 'onclick'");
    target.tvGetAccessRight = Utils.castView(view, R.id.tv_get_access_right, "field 'tvGetAccessRight'", TextView.class);
    tvGetAccessRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onclick'");
    target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.llNoConnect = Utils.findRequiredViewAsType(source, R.id.ll_no_connect, "field 'llNoConnect'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'tvConnect' and method 'onclick'");
    target.tvConnect = Utils.castView(view, R.id.tv_connect, "field 'tvConnect'", TextView.class);
    tvConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.ivConnecting = Utils.findRequiredViewAsType(source, R.id.iv_connecting, "field 'ivConnecting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_lease, "field 'tvOpenLease' and method 'onclick'");
    target.tvOpenLease = Utils.castView(view, R.id.tv_open_lease, "field 'tvOpenLease'", TextView.class);
    tvOpenLeaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_lease_of_operate, "field 'llOpenLeaseOfOperate' and method 'onclick'");
    target.llOpenLeaseOfOperate = Utils.castView(view, R.id.ll_open_lease_of_operate, "field 'llOpenLeaseOfOperate'", LinearLayout.class);
    llOpenLeaseOfOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_parking_way, "field 'ivParkingWay' and method 'onclick'");
    target.ivParkingWay = Utils.castView(view, R.id.iv_parking_way, "field 'ivParkingWay'", ImageView.class);
    ivParkingWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.ll_no_net, "field 'llNoNet'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reload, "field 'tvReload' and method 'onclick'");
    target.tvReload = Utils.castView(view, R.id.tv_reload, "field 'tvReload'", TextView.class);
    tvReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // This view only has a listener: the description mentions just the method, and nothing is
    // assigned into the fragment.
    view = Utils.findRequiredView(source, R.id.iv_device, "method 'onclick'");
    ivDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // Like iv_device, this view is bound for clicks only and is remembered solely so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_parking_list, "method 'onclick'");
    ivParkingListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  /**
   * Tears down what the constructor set up. Subclasses overriding this must call super so the
   * fragment fields and listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroundLockFragment target = this.target;
    // A second unbind finds target already null and fails here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder field is cleared first so the double-call check holds. The local copy then serves
    // for the rest of the teardown.
    this.target = null;

    // After this block every bound view field in the fragment is null, so fragment code that may
    // run after unbind, such as late callbacks, must check these fields before use.
    target.mRlParent = null;
    target.tvScanOrContact = null;
    target.rlNoDevice = null;
    target.rlHaveDevice = null;
    target.tvDeviceName = null;
    target.ivDeviceInfoShowOrHide = null;
    target.rlLocation = null;
    target.tvDeviceAddress = null;
    target.tvDeviceLocation = null;
    target.ivDeviceState = null;
    target.tvDeviceBottomHint = null;
    target.tvCorrectOrDisconnect = null;
    target.rlReconnecting = null;
    target.ivReconnecting = null;
    target.tvCorrecting = null;
    target.ivOpearting = null;
    target.rlAnimation = null;
    target.tvBleScan = null;
    target.tvRenting = null;
    target.rlRent = null;
    target.tvLeasing1 = null;
    target.rlOperate = null;
    target.rlGetAccessRight = null;
    target.tvHint1 = null;
    target.tvHint2 = null;
    target.tvGetAccessRight = null;
    target.tvSetting = null;
    target.llNoConnect = null;
    target.tvConnect = null;
    target.ivConnecting = null;
    target.tvOpenLease = null;
    target.llOpenLeaseOfOperate = null;
    target.ivParkingWay = null;
    target.llNoNet = null;
    target.tvReload = null;

    // Each listener captured the fragment, so removing it breaks the path from the views back to
    // the fragment, and a click delivered after unbind no longer reaches onclick.
    tvDeviceNameView.setOnClickListener(null);
    tvDeviceNameView = null;
    ivDeviceInfoShowOrHideView.setOnClickListener(null);
    ivDeviceInfoShowOrHideView = null;
    ivDeviceStateView.setOnClickListener(null);
    ivDeviceStateView = null;
    tvBleScanView.setOnClickListener(null);
    tvBleScanView = null;
    tvRentingView.setOnClickListener(null);
    tvRentingView = null;
    rlRentView.setOnClickListener(null);
    rlRentView = null;
    tvLeasing1View.setOnClickListener(null);
    tvLeasing1View = null;
    tvGetAccessRightView.setOnClickListener(null);
    tvGetAccessRightView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
    tvOpenLeaseView.setOnClickListener(null);
    tvOpenLeaseView = null;
    llOpenLeaseOfOperateView.setOnClickListener(null);
    llOpenLeaseOfOperateView = null;
    ivParkingWayView.setOnClickListener(null);
    ivParkingWayView = null;
    tvReloadView.setOnClickListener(null);
    tvReloadView = null;
    // These last two views were never stored in the fragment, so clearing the listener here is the
    // only cleanup they need.
    ivDeviceView.setOnClickListener(null);
    ivDeviceView = null;
    ivParkingListView.setOnClickListener(null);
    ivParkingListView = null;
  }
}
