/*
 * Attaches DoorLockFragment's views to its fields by id and wires debounced click listeners that
 * forward taps to the fragment's onViewClick or onVClick. The constructor runs on the UI thread,
 * binding every field before returning or throwing if a required view is missing. Each clickable
 * view is also kept here so that unbind, called once, can clear the fragment's fields and detach
 * every listener.
 */
package com.synovex.alock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synovex.alock.R;
import com.ruffian.library.widget.RImageView;

public class DoorLockFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a second unbind fails on that check.
   */
  private DoorLockFragment target;

  /**
   * Ten view references, one per view that gets a click listener, kept only so unbind can detach
   * those listeners; for try again, close lock and get permission they are the only handle, since
   * the fragment has no field for them.
   */
  private View scanViewRef;
  private View tryNetViewRef;
  private View lockNameViewRef;
  private View addLockViewRef;
  private View arrowViewRef;
  private View openDoorViewRef;
  private View middleViewRef;
  private View tryAgainViewRef;
  private View closeLockViewRef;
  private View getPermissionViewRef;

  @UiThread
  public DoorLockFragment_ViewBinding(final DoorLockFragment target, View source) {
    this.target = target;

    // One local reused for each clickable view: found first, optionally cast into a field, then
    // stored and given a listener.
    View view;
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    target.mRlNoDevice = Utils.findRequiredViewAsType(source, R.id.rl_no_device, "field 'mRlNoDevice'", RelativeLayout.class);
    // The quoted text appears only in the exception thrown when tv_scan is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'mTvScan' and method 'onViewClick'");
    target.mTvScan = Utils.castView(view, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    scanViewRef = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances, so
    // after one tap, further taps on any of these views are dropped until the main thread
    // re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only tv_scan goes to onViewClick; the other nine clickable views all go to onVClick.
        target.onViewClick(p0);
      }
    });
    target.mTvCallUs = Utils.findRequiredViewAsType(source, R.id.tv_call_us, "field 'mTvCallUs'", TextView.class);
    target.mRlNoNet = Utils.findRequiredViewAsType(source, R.id.rl_no_net, "field 'mRlNoNet'", RelativeLayout.class);
    // onVClick is shared by nine views, so it receives the tapped view and must tell them apart
    // itself.
    view = Utils.findRequiredView(source, R.id.tv_try_net, "field 'mTvTryNet' and method 'onVClick'");
    target.mTvTryNet = Utils.castView(view, R.id.tv_try_net, "field 'mTvTryNet'", TextView.class);
    tryNetViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVClick(p0);
      }
    });
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mRlHaveDevice = Utils.findRequiredViewAsType(source, R.id.rl_have_device, "field 'mRlHaveDevice'", RelativeLayout.class);
    target.mTvCorrect = Utils.findRequiredViewAsType(source, R.id.tv_correct, "field 'mTvCorrect'", TextView.class);
    target.mTvFailure = Utils.findRequiredViewAsType(source, R.id.tv_failure, "field 'mTvFailure'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_lock_name, "field 'mTvLockName' and method 'onVClick'");
    target.mTvLockName = Utils.castView(view, R.id.tv_lock_name, "field 'mTvLockName'", TextView.class);
    lockNameViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_lock, "field 'mIvAddLock' and method 'onVClick'");
    target.mIvAddLock = Utils.castView(view, R.id.iv_add_lock, "field 'mIvAddLock'", ImageView.class);
    addLockViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow' and method 'onVClick'");
    target.mIvArrow = Utils.castView(view, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    arrowViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVClick(p0);
      }
    });
    target.mRlOpen = Utils.findRequiredViewAsType(source, R.id.rl_open, "field 'mRlOpen'", RelativeLayout.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
    target.mRlAnimal = Utils.findRequiredViewAsType(source, R.id.rl_animal, "field 'mRlAnimal'", RelativeLayout.class);
    target.mRlFailure = Utils.findRequiredViewAsType(source, R.id.rl_failure, "field 'mRlFailure'", RelativeLayout.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_open_door, "field 'mIvOpenDoor' and method 'onVClick'");
    target.mIvOpenDoor = Utils.castView(view, R.id.iv_open_door, "field 'mIvOpenDoor'", ImageView.class);
    openDoorViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVClick(p0);
      }
    });
    target.mIvOpenIng = Utils.findRequiredViewAsType(source, R.id.iv_open_ing, "field 'mIvOpenIng'", ImageView.class);
    target.mRlToast = Utils.findRequiredViewAsType(source, R.id.rl_toast, "field 'mRlToast'", RelativeLayout.class);
    target.mIvToast = Utils.findRequiredViewAsType(source, R.id.iv_toast, "field 'mIvToast'", ImageView.class);
    // The field name differs from its id: mTvToast is bound to tv_message.
    target.mTvToast = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvToast'", TextView.class);
    target.mRlClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'mRlClose'", RelativeLayout.class);
    target.mTvTenMinute = Utils.findRequiredViewAsType(source, R.id.tv_ten_minute, "field 'mTvTenMinute'", TextView.class);
    target.mTvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'mTvMinute'", TextView.class);
    target.mTvLeftSecond = Utils.findRequiredViewAsType(source, R.id.tv_left_second, "field 'mTvLeftSecond'", TextView.class);
    target.mTvRightSecond = Utils.findRequiredViewAsType(source, R.id.tv_right_second, "field 'mTvRightSecond'", TextView.class);
    target.mTvHandClose = Utils.findRequiredViewAsType(source, R.id.tv_hand_close, "field 'mTvHandClose'", TextView.class);
    target.mTvSetTime = Utils.findRequiredViewAsType(source, R.id.tv_set_time, "field 'mTvSetTime'", TextView.class);
    target.mRlPermission = Utils.findRequiredViewAsType(source, R.id.rl_permission, "field 'mRlPermission'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_middle, "field 'mIvMiddle' and method 'onVClick'");
    // Cast to RImageView, so the cast fails if the layout places a plain ImageView under
    // iv_middle.
    target.mIvMiddle = Utils.castView(view, R.id.iv_middle, "field 'mIvMiddle'", RImageView.class);
    middleViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVClick(p0);
      }
    });
    // Bound to tv_call_us_permission, not to an id matching the field name.
    target.mTvset = Utils.findRequiredViewAsType(source, R.id.tv_call_us_permission, "field 'mTvset'", TextView.class);
    target.mRlVistorOpen = Utils.findRequiredViewAsType(source, R.id.rl_vistor_open, "field 'mRlVistorOpen'", RelativeLayout.class);
    target.mRvKeyBord = Utils.findRequiredViewAsType(source, R.id.rv_keybord, "field 'mRvKeyBord'", RecyclerView.class);
    // Six TextViews, tv_one through tv_six, each bound to its own field.
    target.mTvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'mTvOne'", TextView.class);
    target.mTvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'mTvTwo'", TextView.class);
    target.mTvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'mTvThree'", TextView.class);
    target.mTvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'mTvFour'", TextView.class);
    target.mTvFive = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'mTvFive'", TextView.class);
    target.mTvSix = Utils.findRequiredViewAsType(source, R.id.tv_six, "field 'mTvSix'", TextView.class);
    // Bound as a plain View with no cast, so any view type under lock_line is accepted.
    target.mLine = Utils.findRequiredView(source, R.id.lock_line, "field 'mLine'");
    // No fragment field for this view; only the stored reference and the click listener are kept.
    view = Utils.findRequiredView(source, R.id.tv_try_again, "method 'onVClick'");
    tryAgainViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close_lock, "method 'onVClick'");
    closeLockViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_permission, "method 'onVClick'");
    getPermissionViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorLockFragment target = this.target;
    // Guards against a second call; by then all fields and references have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even if a later step throws, a repeat call still
    // fails at the check above.
    this.target = null;

    // After this point the fragment's view fields are null; fragment code that reaches them after
    // unbind gets null, not a stale view.
    target.mRlParent = null;
    target.mRlNoDevice = null;
    target.mTvScan = null;
    target.mTvCallUs = null;
    target.mRlNoNet = null;
    target.mTvTryNet = null;
    target.mRlTitle = null;
    target.mRlHaveDevice = null;
    target.mTvCorrect = null;
    target.mTvFailure = null;
    target.mTvLockName = null;
    target.mIvAddLock = null;
    target.mIvArrow = null;
    target.mRlOpen = null;
    target.mRlLoading = null;
    target.mRlAnimal = null;
    target.mRlFailure = null;
    target.mIvLoading = null;
    target.mIvOpenDoor = null;
    target.mIvOpenIng = null;
    target.mRlToast = null;
    target.mIvToast = null;
    target.mTvToast = null;
    target.mRlClose = null;
    target.mTvTenMinute = null;
    target.mTvMinute = null;
    target.mTvLeftSecond = null;
    target.mTvRightSecond = null;
    target.mTvHandClose = null;
    target.mTvSetTime = null;
    target.mRlPermission = null;
    target.mIvMiddle = null;
    target.mTvset = null;
    target.mRlVistorOpen = null;
    target.mRvKeyBord = null;
    target.mTvOne = null;
    target.mTvTwo = null;
    target.mTvThree = null;
    target.mTvFour = null;
    target.mTvFive = null;
    target.mTvSix = null;
    target.mLine = null;

    // Each listener holds the fragment through its captured target, so detaching them stops these
    // views from keeping the fragment reachable; all ten references are non-null here because the
    // constructor either set every one or threw.
    scanViewRef.setOnClickListener(null);
    scanViewRef = null;
    tryNetViewRef.setOnClickListener(null);
    tryNetViewRef = null;
    lockNameViewRef.setOnClickListener(null);
    lockNameViewRef = null;
    addLockViewRef.setOnClickListener(null);
    addLockViewRef = null;
    arrowViewRef.setOnClickListener(null);
    arrowViewRef = null;
    openDoorViewRef.setOnClickListener(null);
    openDoorViewRef = null;
    middleViewRef.setOnClickListener(null);
    middleViewRef = null;
    tryAgainViewRef.setOnClickListener(null);
    tryAgainViewRef = null;
    closeLockViewRef.setOnClickListener(null);
    closeLockViewRef = null;
    getPermissionViewRef.setOnClickListener(null);
    getPermissionViewRef = null;
  }
}
