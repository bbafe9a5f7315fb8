/*
 * Shows the logged-in user's cars and lets the user add or delete them. getCarList fetches the
 * list with the stored token and builds a fresh CarAdapter from the result; a null result or a
 * network error shows the empty view instead. A delete tap in a row travels from CarAdapter
 * through mHandler to deleteById, which removes the row locally only after the server reports
 * success. Adding opens AddCarActivity for a result, and a RESULT_OK return triggers a full
 * reload. Pull-to-refresh is wired up but switched off.
 */
package com.beldetra.transport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.beldetra.transport.base.BaseActivity;
import com.beldetra.transport.business.SharedPrefsManager;
import com.beldetra.transport.net.DataFetcher;
import com.beldetra.transport.net.model.CarListReq;
import com.beldetra.transport.net.model.CarListResp;
import com.beldetra.transport.net.model.DeleteCarReq;
import com.beldetra.transport.net.model.DeleteCarResp;
import com.alredor.library.utils.JsonUtil;

import org.json.JSONObject;

public class CarActivity extends BaseActivity {

    /**
     * onActivityResult does not compare requestCode, so this code only marks the launch.
     */
    private static final int ADD_CODE = 30321;
    @BindView(R.id.lv_car)
    ListView mListView;
    @BindView(R.id.empty_view)
    RelativeLayout mEmptyView;
    @BindView(R.id.ptr_layout)
    PullToRefreshLayout mPullToRefreshLayout;
    private CarAdapter mAdapter;
    /**
     * Bridge from adapter rows to this screen. CarAdapter posts a message whose obj is the Car to
     * delete, and msg.what is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CarListResp.Car item = (CarListResp.Car) msg.obj;
            deleteById(item);
        }
    };


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_car);
        setTitle("车辆列表");

        ButterKnife.bind(this);

        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddCarActivity.class);
                // Launched for a result so AddCarActivity's setResult(RESULT_OK) comes back here
                // and reloads the list.
                startActivityForResult(intent, ADD_CODE);
            }
        });

        getCarList();

        // Both gestures are disabled. If one does start, the listener below ends it at once
        // without fetching.
        mPullToRefreshLayout.setCanRefresh(false);
        mPullToRefreshLayout.setCanLoadMore(false);
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                mPullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                mPullToRefreshLayout.finishLoadMore();
            }
        });
    }

    private void getCarList() {
        showLoadingDialog(R.string.loading);
        CarListReq req = new CarListReq();
        req.token = SharedPrefsManager.getInstance().getToken();
        DataFetcher.getInstance().getCarList(req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CarListResp resp = JsonUtil.jsonToBean(response, CarListResp.class);
                // A null parsed response or null Data shows the empty view. An empty but non-null
                // Data list still shows the (empty) ListView.
                if (resp != null && resp.Data != null) {
                    mListView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.INVISIBLE);

                    // A new adapter is built on every load, replacing the old one. deleteById
                    // relies on mAdapter, which is set only here.
                    mAdapter = new CarAdapter(mContext, mHandler);
                    mAdapter.setList(resp.Data);
                    mListView.setAdapter(mAdapter);
                } else {
                    mPullToRefreshLayout.setCanRefresh(false);
                    mPullToRefreshLayout.setCanLoadMore(false);
                    mListView.setVisibility(View.INVISIBLE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }

                dismissLoadingDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPullToRefreshLayout.setCanRefresh(false);
                mPullToRefreshLayout.setCanLoadMore(false);
                mListView.setVisibility(View.INVISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * car is final so the response callback can remove that same object from the adapter.
     */
    private void deleteById(final CarListResp.Car car) {
        showLoadingDialog(R.string.loading);
        DeleteCarReq req = new DeleteCarReq();
        req.token = SharedPrefsManager.getInstance().getToken();
        req.id = car.id;
        DataFetcher.getInstance().deleteCar(req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DeleteCarResp resp = JsonUtil.jsonToBean(response, DeleteCarResp.class);
                // The row is removed locally only when IsSuccess is true; the list is not fetched
                // again.
                if (resp != null && resp.IsSuccess) {
                    mAdapter.removeItem(car);
                }else {
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                }

                dismissLoadingDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error there is no toast, and the row stays in place.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result reloads the list; requestCode and data are not inspected.
        if (resultCode == RESULT_OK) {
            getCarList();
        }
    }
}
