/*
 * Lists settlement records page by page, 20 per page, with pull to refresh and load more.
 * mPageIndex and mList hold the shared paging state: refresh resets to page 1, load more advances
 * the page, and each response either replaces or extends mList before the adapter receives it. A
 * response without data turns both gestures off and shows the empty view, while a network error
 * keeps the rows already listed.
 */
package com.beldetra.transport.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.beldetra.transport.R;
import com.beldetra.transport.base.BaseActivity;
import com.beldetra.transport.business.SharedPrefsManager;
import com.beldetra.transport.net.DataFetcher;
import com.beldetra.transport.net.model.OrderReq;
import com.beldetra.transport.net.model.OrderResp;
import com.alredor.library.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderActivity extends BaseActivity {
    private OrderAdapter mAdapter;
    /**
     * The 1-based page to request; refresh and loadMore change it before calling loadData, which
     * reads it.
     */
    private int mPageIndex = 1;
    /**
     * All rows loaded so far, across every page.
     */
    private List<OrderResp.Data> mList = new ArrayList<>();

    @BindView(R.id.ptr_layout)
    PullToRefreshLayout mPullToRefreshLayout;
    @BindView(R.id.lv_order)
    ListView mListView;
    @BindView(R.id.empty_view)
    RelativeLayout mEmptyView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OrderActivity.class);
        // Lets the call work from a Context that is not an Activity, since starting an activity
        // from such a context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_order);
        setTitle("结算记录");
        ButterKnife.bind(this);

        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                mPageIndex = 1;
                loadData();
            }

            @Override
            public void loadMore() {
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
            @Override
            public void onResponse(JSONObject response) {
                OrderResp resp = JsonUtil.jsonToBean(response, OrderResp.class);
                if (resp.Data != null) {
                    mEmptyView.setVisibility(View.INVISIBLE);
                    mListView.setVisibility(View.VISIBLE);

                    // Page 1 replaces the list and later pages append to it. For example, two full
                    // pages give 40 rows, and a refresh then drops back to the 20 rows of page 1.
                    if (mPageIndex == 1) {
                        mList.clear();
                    }
                    mList.addAll(resp.Data);
                    mAdapter.setList(mList);

                    // Load more stays available until the server flags the last page.
                    mPullToRefreshLayout.setCanLoadMore(!resp.isLast);
                } else {
                    //显示空数据
                    mPullToRefreshLayout.setCanRefresh(false);
                    // With both gestures disabled, this screen requests nothing further after an
                    // empty response.
                    mPullToRefreshLayout.setCanLoadMore(false);

                    mEmptyView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.INVISIBLE);
                }
                // Both finish calls run because the callback does not know whether refresh or load
                // more started the request.
                mPullToRefreshLayout.finishRefresh();
                mPullToRefreshLayout.finishLoadMore();
                dismissLoadingDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Refresh stays on so the user can retry, and pages already shown stay.
                mPullToRefreshLayout.setCanLoadMore(false);

                // Rows from earlier pages stay visible; the empty view appears only if nothing has
                // been loaded.
                if (mList.isEmpty()) {
                    //显示空数据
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
