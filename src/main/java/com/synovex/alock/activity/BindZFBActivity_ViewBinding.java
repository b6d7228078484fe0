/*
 * Connects BindZFBActivity to its layout. The constructor looks up each required view and stores
 * it in the activity's package-visible fields. For five ids it also attaches a
 * DebouncingOnClickListener that forwards clicks to onCickView. Views that carry a listener are
 * also kept in this object's own fields, so unbind can still detach the listeners after the
 * activity's fields are cleared. The constructor must run after the layout is set, and unbind may
 * run only once per instance.
 */
package com.synovex.alock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class BindZFBActivity_ViewBinding implements Unbinder {
  private BindZFBActivity target;

  private View ivBackView;
  private View ivCleanUserIdView;
  private View ivCleanNameView;
  private View userYanzhengView;
  private View btBindView;

  @UiThread
  public BindZFBActivity_ViewBinding(BindZFBActivity target) {
    // Searches the window's decor view, so the content view must already be set. A missing
    // required id makes construction fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindZFBActivity_ViewBinding(final BindZFBActivity target, View source) {
    this.target = target;

    View view;
    // The bare R here is the imported one from another package, so only iv_back resolves through
    // it; every other id is qualified with the app's R. The description string is used only in the
    // error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onCickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Repeated clicks are debounced before they reach onCickView, which then applies its own
    // isFast check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickView(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvProblem = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_problem, "field 'tvProblem'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.et_name, "field 'etName'", EditText.class);
    target.etUserId = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.et_user_id, "field 'etUserId'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, com.synovex.alock.R.id.iv_clear_user_id, "field 'ivCleanUserId' and method 'onCickView'");
    target.ivCleanUserId = Utils.castView(view, com.synovex.alock.R.id.iv_clear_user_id, "field 'ivCleanUserId'", ImageView.class);
    ivCleanUserIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickView(p0);
      }
    });
    view = Utils.findRequiredView(source, com.synovex.alock.R.id.iv_clear_name, "field 'ivCleanName' and method 'onCickView'");
    target.ivCleanName = Utils.castView(view, com.synovex.alock.R.id.iv_clear_name, "field 'ivCleanName'", ImageView.class);
    ivCleanNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickView(p0);
      }
    });
    view = Utils.findRequiredView(source, com.synovex.alock.R.id.user_yanzheng, "field 'userYanzheng' and method 'onCickView'");
    target.userYanzheng = Utils.castView(view, com.synovex.alock.R.id.user_yanzheng, "field 'userYanzheng'", TextView.class);
    userYanzhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickView(p0);
      }
    });
    target.tvPhoneError = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.tv_phone_error, "field 'tvPhoneError'", TextView.class);
    target.etShort = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.et_short, "field 'etShort'", EditText.class);
    // bt_bind has no field in the activity, so btBindView is the only reference kept, and it is
    // used just to remove the listener.
    view = Utils.findRequiredView(source, com.synovex.alock.R.id.bt_bind, "method 'onCickView'");
    btBindView = view;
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
    BindZFBActivity target = this.target;
    // A second call throws, because the first call sets target to null right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvProblem = null;
    target.etName = null;
    target.etUserId = null;
    target.tvPhone = null;
    target.ivCleanUserId = null;
    target.ivCleanName = null;
    target.userYanzheng = null;
    target.tvPhoneError = null;
    target.etShort = null;

    // Removing each listener drops that listener's reference to the activity. The view fields are
    // cleared too, so this object holds nothing afterwards.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCleanUserIdView.setOnClickListener(null);
    ivCleanUserIdView = null;
    ivCleanNameView.setOnClickListener(null);
    ivCleanNameView = null;
    userYanzhengView.setOnClickListener(null);
    userYanzhengView = null;
    btBindView.setOnClickListener(null);
    btBindView = null;
  }
}
