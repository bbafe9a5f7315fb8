/*
 * Links a SortDetailActivity to its layout by finding eight text views by id in a root view and
 * writing them into the activity, then nulls them on unbind so the activity keeps no views.
 */
package com.beldetra.transport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds SortDetailActivity's eight text fields by id; a missing or wrongly typed view fails at
 * bind time.
 */
public class SortDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, so it also marks whether the binding was already cleared.
   */
  private SortDetailActivity target;

  @UiThread
  public SortDetailActivity_ViewBinding(SortDetailActivity target) {
    // Without an explicit root, the decor view of the activity's window is searched, so its
    // content view must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SortDetailActivity_ViewBinding(SortDetailActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the failure message and points to the field whose view is
    // missing.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortDetailActivity target = this.target;
    // Guards against a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity must not touch these fields until it is bound again.
    target.tvTime = null;
    target.tvType = null;
    target.tvName = null;
    target.tvNum = null;
    target.tvPrice = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.tvNote = null;
  }
}
