/*
 * Connects an AddCarActivity to its layout: the constructors fetch the plate field and the four
 * image views by id from a root view and store them in the activity's fields, and unbind sets
 * those fields back to null.
 */
package com.beldetra.transport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds AddCarActivity's plate field and its four photo and logo views by id.
 */
public class AddCarActivity_ViewBinding implements Unbinder {
  private AddCarActivity target;

  @UiThread
  public AddCarActivity_ViewBinding(AddCarActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must be set before this
    // runs or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCarActivity_ViewBinding(AddCarActivity target, View source) {
    this.target = target;

    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.ivCarLogo = Utils.findRequiredViewAsType(source, R.id.iv_car_logo, "field 'ivCarLogo'", ImageView.class);
    target.ivDriving = Utils.findRequiredViewAsType(source, R.id.iv_driving, "field 'ivDriving'", ImageView.class);
    target.ivDrivingLogo = Utils.findRequiredViewAsType(source, R.id.iv_driving_logo, "field 'ivDrivingLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCarActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNum = null;
    target.ivCar = null;
    target.ivCarLogo = null;
    target.ivDriving = null;
    target.ivDrivingLogo = null;
  }
}
