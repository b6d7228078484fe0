/*
 * Binds the web view, loading image, back arrow and loading overlay of the activity's layout to
 * its fields at construction. unbind releases them and clears target, and that order makes a
 * repeated call throw.
 */
package com.synovex.alock.activity.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class WebViewGroundAddFamilyActivity_ViewBinding implements Unbinder {
  private WebViewGroundAddFamilyActivity target;

  @UiThread
  public WebViewGroundAddFamilyActivity_ViewBinding(WebViewGroundAddFamilyActivity target) {
    // Delegates with the decor view, so the activity must have set its layout before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewGroundAddFamilyActivity_ViewBinding(WebViewGroundAddFamilyActivity target,
      View source) {
    this.target = target;

    // Each required lookup either returns a view of the stated class or throws, naming the field
    // in the message.
    target.mWebview = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.webview, "field 'mWebview'", WebView.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, com.synovex.alock.R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewGroundAddFamilyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind hits the check above.
    this.target = null;

    target.mWebview = null;
    target.mIvLoading = null;
    target.mIvBack = null;
    target.mRlLoading = null;
  }
}
