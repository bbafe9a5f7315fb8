/*
 * Binds HomeFragment's annotated view fields to the views in its inflated layout and later clears
 * them again. The constructor fills all six fields by id, and unbind sets the same six back to
 * null.
 */
package com.beldetra.transport.fm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldetra.transport.R;
import com.alredor.library.widget.HorizontalListView;
import com.alredor.library.widget.MyListView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from the layout or the
    // view found there has another type.
    target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'mBannerLayout'", RelativeLayout.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mHListView = Utils.findRequiredViewAsType(source, R.id.hlv_sort, "field 'mHListView'", HorizontalListView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_sort, "field 'mListView'", MyListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", RelativeLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Bindings can be cleared only once; a second unbind call throws because target has already
    // been set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerLayout = null;
    target.mViewFlipper = null;
    target.mHListView = null;
    target.mListView = null;
    target.mEmptyView = null;
    target.mSwipeRefreshLayout = null;
  }
}
