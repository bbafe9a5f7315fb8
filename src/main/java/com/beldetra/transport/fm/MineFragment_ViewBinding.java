/*
 * Looks up five text views by id in a MineFragment's view and stores them in its fields; unbind
 * clears them again.
 */
package com.beldetra.transport.fm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldetra.transport.R;

/**
 * Assigns the annotated fields of a MineFragment from its inflated view and clears them again on
 * unbind.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Takes the root explicitly because a fragment has no window; pass the fragment's inflated view.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    // Field names and ids differ here: tvTel is the btn_tel view and tvVersion below is
    // btn_update, and both must be TextViews or subclasses.
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.btn_tel, "field 'tvTel'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Throws on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvCount = null;
    target.tvAmount = null;
    target.tvTel = null;
    target.tvVersion = null;
  }
}
