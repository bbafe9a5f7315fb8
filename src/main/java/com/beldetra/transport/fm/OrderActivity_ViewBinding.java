/*
 * Binds an OrderActivity's pull-to-refresh container, list and empty-state view by id from a root,
 * and nulls all three on unbind.
 */
package com.beldetra.transport.fm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldetra.transport.R;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

/**
 * Binds OrderActivity's three views by id.
 */
public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // The root is the window's decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    // OrderFragment's binding uses the same three ids and types.
    target.mPullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'", PullToRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'mListView'", ListView.class);
    // empty_view must be a RelativeLayout or a subclass, or the lookup throws.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderActivity target = this.target;
    // Fails if the binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshLayout = null;
    target.mListView = null;
    target.mEmptyView = null;
  }
}
