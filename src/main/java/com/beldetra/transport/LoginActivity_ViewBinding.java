/*
 * Fills a LoginActivity's fields from its layout: two input fields and three views used as buttons
 * are looked up by id in the root and assigned, and unbind clears them and releases the activity.
 */
package com.beldetra.transport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds LoginActivity's mobile and code fields and its three buttons by id.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the decor view, so call it after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    // Typed as TextView, so the btn_code view may be any TextView subclass, such as a Button; any
    // other type fails the lookup.
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btnCode'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginBtn'", TextView.class);
    target.regLink = Utils.findRequiredViewAsType(source, R.id.reg_link, "field 'regLink'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Target is nulled on the first unbind, so any later call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.btnCode = null;
    target.etCode = null;
    target.loginBtn = null;
    target.regLink = null;
  }
}
