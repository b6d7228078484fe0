/*
 * Binds views from a MyInfoActivity layout to the activity's fields and later releases them. The
 * constructor looks up each view by id under a root view, checks its class, and stores it in the
 * matching activity field. unbind drops the back-reference to the activity and then nulls every
 * field it filled. Binding must happen after the activity's layout is in its window, and unbind
 * can succeed only once per instance.
 */
package com.synovex.alock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;
import com.synovex.alock.custom.MySelfItemCustomView;
import com.synovex.alock.widget.MyScrollView;

public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set by the constructor and cleared by unbind, so null here
   * means the bindings were already released.
   */
  private MyInfoActivity target;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // Searches the whole window's decor view, so every id below must already be present when this
    // runs; otherwise the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class. The quoted
    // text names the field in that error message.
    target.switchAccount = Utils.findRequiredViewAsType(source, R.id.switch_account, "field 'switchAccount'", Button.class);
    // This id comes from io.rong.imkit.R rather than the app's R, so the layout must contain a
    // view with that library's id.
    target.ivBack = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'itemIcon'", ImageView.class);
    target.csHead = Utils.findRequiredViewAsType(source, R.id.cs_head, "field 'csHead'", RelativeLayout.class);
    // The account and profile rows share MySelfItemCustomView, so each of these ids must point to
    // that custom view type, not a plain layout.
    target.cdAccount = Utils.findRequiredViewAsType(source, R.id.cd_account, "field 'cdAccount'", MySelfItemCustomView.class);
    target.csNickname = Utils.findRequiredViewAsType(source, R.id.cs_nickname, "field 'csNickname'", MySelfItemCustomView.class);
    target.csRealname = Utils.findRequiredViewAsType(source, R.id.cs_realname, "field 'csRealname'", MySelfItemCustomView.class);
    target.csSex = Utils.findRequiredViewAsType(source, R.id.cs_sex, "field 'csSex'", MySelfItemCustomView.class);
    target.csWechat = Utils.findRequiredViewAsType(source, R.id.cs_wechat, "field 'csWechat'", MySelfItemCustomView.class);
    target.csBind = Utils.findRequiredViewAsType(source, R.id.cs_bind, "field 'csBind'", MySelfItemCustomView.class);
    target.csPhone = Utils.findRequiredViewAsType(source, R.id.cs_phone, "field 'csPhone'", MySelfItemCustomView.class);
    target.csPwd = Utils.findRequiredViewAsType(source, R.id.cs_pwd, "field 'csPwd'", MySelfItemCustomView.class);
    target.csZfb = Utils.findRequiredViewAsType(source, R.id.cs_zfb, "field 'csZfb'", MySelfItemCustomView.class);
    target.rlScroll = Utils.findRequiredViewAsType(source, R.id.rl_scroll, "field 'rlScroll'", RelativeLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.llClick = Utils.findRequiredViewAsType(source, R.id.click_ll, "field 'llClick'", LinearLayout.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scrollView, "field 'myScrollView'", MyScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second unbind fails loudly here instead of quietly nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binder holds no link to the activity even
    // if a later line fails.
    this.target = null;

    target.switchAccount = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivInfo = null;
    target.itemIcon = null;
    target.csHead = null;
    target.cdAccount = null;
    target.csNickname = null;
    target.csRealname = null;
    target.csSex = null;
    target.csWechat = null;
    target.csBind = null;
    target.csPhone = null;
    target.csPwd = null;
    target.csZfb = null;
    target.rlScroll = null;
    target.titleTv = null;
    target.llClick = null;
    target.myScrollView = null;
  }
}
