/*
 * Binds CarActivity's three view fields and clears them again. The constructors look up each
 * required view by id in the given root, or in the window's decor view, and assign it to the
 * package-private field. unbind nulls the fields, and works only once.
 */
package com.beldetra.transport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class CarActivity_ViewBinding implements Unbinder {
  private CarActivity target;

  @UiThread
  public CarActivity_ViewBinding(CarActivity target) {
    // The decor view holds the layout only after setContentView, so this constructor must run
    // after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarActivity_ViewBinding(CarActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_car, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", RelativeLayout.class);
    target.mPullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;
    target.mPullToRefreshLayout = null;
  }
}
