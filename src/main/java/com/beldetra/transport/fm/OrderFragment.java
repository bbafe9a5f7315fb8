/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, filled from the
 * server through DataFetcher. onViewCreated binds the views, sets the adapter and starts the first
 * load. The refresh listener sets the page index first and then calls loadData, so the index names
 * the page being requested. loadData sends the token, page index and page size. Its success
 * callback adds each page to mList and passes the list to the adapter. Both callbacks end the
 * refresh and load-more indicators and close the loading dialog.
 */
package com.beldetra.transport.fm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.beldetra.transport.R;
import com.beldetra.transport.base.BaseFragment;
import com.beldetra.transport.business.SharedPrefsManager;
import com.beldetra.transport.net.DataFetcher;
import com.beldetra.transport.net.model.OrderReq;
import com.beldetra.transport.net.model.OrderResp;
import com.alredor.library.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderFragment extends BaseFragment {

  @BindView(R.id.ptr_layout) PullToRefreshLayout mPullToRefreshLayout;
  @BindView(R.id.lv_order) ListView mListView;
  @BindView(R.id.empty_view) RelativeLayout mEmptyView;

  private OrderAdapter mAdapter;

  /**
   * One-based page number for the next request. Refresh resets it to 1 and load-more increments it
   * before calling loadData, so the callbacks read the page they asked for.
   */
  private int mPageIndex = 1;

  /**
   * Rows from every page loaded so far, in order. The adapter is handed this same list after each
   * successful page.
   */
  private List<OrderResp.Data> mList = new ArrayList<>();

  public static Fragment newInstance(Bundle bundle) {
    Fragment fragment = new OrderFragment();
    if (bundle != null) {
      fragment.setArguments(bundle);
    }
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fm_order, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come before the listener and adapter setup below, which use the bound fields.
    ButterKnife.bind(this, view);

    setTitle(view, "结算记录");
    mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
      @Override public void refresh() {
        mPageIndex = 1;
        loadData();
      }

      @Override public void loadMore() {
        mPageIndex++;
        loadData();
      }
    });

    mAdapter = new OrderAdapter(mContext);
    mListView.setAdapter(mAdapter);

    loadData();
  }

  private void loadData() {
    showLoadingDialog(R.string.loading);
    OrderReq req = new OrderReq();
    req.token = SharedPrefsManager.getInstance().getToken();
    req.pageIndex = mPageIndex;
    req.pageSize = 20;
    DataFetcher.getInstance().getOrderList(req, new Response.Listener<JSONObject>() {
      @Override public void onResponse(JSONObject response) {
        OrderResp resp = JsonUtil.jsonToBean(response, OrderResp.class);
        if (resp.Data != null) {
          mEmptyView.setVisibility(View.INVISIBLE);
          mListView.setVisibility(View.VISIBLE);
          // Page 1 means a first load or a refresh, so old rows are dropped. For example, after
          // pages 1 and 2 (40 rows), a refresh leaves only the 20 new ones.
          if (mPageIndex == 1) {
            mList.clear();
          }
          mList.addAll(resp.Data);
          mAdapter.setList(mList);
          // The server's isLast flag turns load-more off once the final page has arrived.
          mPullToRefreshLayout.setCanLoadMore(!resp.isLast);
        } else {
          // A null Data turns off both gestures and shows the empty view. mList is left as it was.
          mPullToRefreshLayout.setCanRefresh(false);
          mPullToRefreshLayout.setCanLoadMore(false);
          mEmptyView.setVisibility(View.VISIBLE);
          mListView.setVisibility(View.INVISIBLE);
        }
        // Both finish calls run whichever gesture started the load, so any running indicator
        // stops.
        mPullToRefreshLayout.finishRefresh();
        mPullToRefreshLayout.finishLoadMore();
        dismissLoadingDialog();
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        mPullToRefreshLayout.setCanLoadMore(false);
        // Rows already on screen stay visible after a failed page. The empty view appears only
        // when nothing has loaded.
        if (mList.isEmpty()) {
          mEmptyView.setVisibility(View.VISIBLE);
          mListView.setVisibility(View.INVISIBLE);
        }
        mPullToRefreshLayout.finishRefresh();
        mPullToRefreshLayout.finishLoadMore();
        dismissLoadingDialog();
      }
    });
  }

}
