/*
 * Finds the picture, add and delete image views of one suggestion cell by id and stores them in
 * the holder's fields, then sets them to null on unbind. A missing or wrongly typed view makes the
 * lookup throw. unbind clears its holder reference first, so a second call throws instead of
 * clearing again.
 */
package com.synovex.alock.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synovex.alock.R;

public class SugestionAdapter$SugestionViewHolder_ViewBinding implements Unbinder {
  private SugestionAdapter.SugestionViewHolder target;

  @UiThread
  public SugestionAdapter$SugestionViewHolder_ViewBinding(
      SugestionAdapter.SugestionViewHolder target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SugestionAdapter.SugestionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so a repeat unbind fails at the check above.
    this.target = null;

    target.iv = null;
    target.ivAdd = null;
    target.ivDelete = null;
  }
}
