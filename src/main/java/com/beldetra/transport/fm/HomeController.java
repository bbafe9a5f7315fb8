/*
 * Fetches the home screen's data over the network and hands each parsed result to an
 * IHomeListener. loadData starts three independent requests: banner at once, notice after 300 ms
 * and category after 500 ms. Each of these reports back only when the server marks it successful
 * and includes data. loadSort and loadSortDetail are called later for a chosen category or item,
 * and they also report failures, as an empty list or null, so the caller can close its loading
 * state. Every request carries the token read from SharedPrefsManager at the moment the request is
 * built.
 */
package com.beldetra.transport.fm;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldetra.transport.business.SharedPrefsManager;
import com.beldetra.transport.net.DataFetcher;
import com.beldetra.transport.net.model.BannerReq;
import com.beldetra.transport.net.model.BannerResp;
import com.beldetra.transport.net.model.CategoryReq;
import com.beldetra.transport.net.model.CategoryResp;
import com.beldetra.transport.net.model.NoticeReq;
import com.beldetra.transport.net.model.NoticeResp;
import com.beldetra.transport.net.model.SortDetailReq;
import com.beldetra.transport.net.model.SortDetailResp;
import com.beldetra.transport.net.model.SortReq;
import com.beldetra.transport.net.model.SortResp;
import com.alredor.library.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeController {
    private Context mContext;
    private IHomeListener mListener;
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the controller,
     * and the delayed loads below run on that thread.
     */
    private Handler mHandler = new Handler();

    public HomeController(Context context, IHomeListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * 加载数据
     */
    public void loadData() {
        loadBanner();
        // The three loads are staggered, banner now, notice at 300 ms and category at 500 ms, but
        // none waits for another's response, so results can arrive in any order.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNotice();
            }
        }, 300);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCategory();
            }
        }, 500);
    }

    /**
     * 轮播
     */
    private void loadBanner() {
        BannerReq req = new BannerReq();
        req.token = SharedPrefsManager.getInstance().getToken();
        DataFetcher.getInstance().getBanner(req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                BannerResp resp = JsonUtil.jsonToBean(response, BannerResp.class);
                // A failed request, an error or a missing Data list all end here without a
                // callback, so the listener hears nothing for this section.
                if (resp != null && resp.IsSuccess && resp.Data != null) {
                    mListener.showBannerView(resp.Data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * 公告
     */
    private void loadNotice() {
        NoticeReq req = new NoticeReq();
        req.token = SharedPrefsManager.getInstance().getToken();
        DataFetcher.getInstance().getNotice(req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                NoticeResp resp = JsonUtil.jsonToBean(response, NoticeResp.class);
                if (resp != null && resp.IsSuccess && resp.Data != null) {
                    mListener.showNoticeView(resp.Data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * 品类
     */
    private void loadCategory() {
        CategoryReq req = new CategoryReq();
        req.token = SharedPrefsManager.getInstance().getToken();
        DataFetcher.getInstance().getCategory(req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CategoryResp resp = JsonUtil.jsonToBean(response, CategoryResp.class);
                if (resp != null && resp.IsSuccess && resp.Data != null) {
                    mListener.showCategoryView(resp.Data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("", "");
            }
        });
    }

    /**
     * Requests only the first page of 20 items for the given category id; no later page is fetched
     * from here.
     */
    public void loadSort(int id) {
        SortReq req = new SortReq();
        req.token = SharedPrefsManager.getInstance().getToken();
        req.pageIndex = 1;
        req.pageSize = 20;
        req.facId = id;

        DataFetcher.getInstance().getSort(req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SortResp resp = JsonUtil.jsonToBean(response, SortResp.class);
                // A success with Data passes that list on, and a success whose Data is null
                // triggers no callback. An unsuccessful or unparsable (null) response goes to the
                // else branch and becomes an empty list, so the view can show its empty state.
                if (resp != null && resp.IsSuccess) {
                    if (resp.Data != null) {
                        mListener.showSortView(resp.Data);
                    }
                } else {
                    mListener.showSortView(new ArrayList<SortResp.Sort>());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors also report an empty list; for example, a timeout leads the
                // fragment to show its empty view.
                mListener.showSortView(new ArrayList<SortResp.Sort>());
            }
        });
    }

    /**
     * 详情
     */
    public void loadSortDetail(int id) {
        SortDetailReq req = new SortDetailReq();
        req.token = SharedPrefsManager.getInstance().getToken();
        req.id = id;
        DataFetcher.getInstance().getSortDetail(req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SortDetailResp resp = JsonUtil.jsonToBean(response, SortDetailResp.class);
                // The parsed response is passed on as is, whether or not IsSuccess is set, and the
                // receiver decides what to do with it.
                mListener.showSortDetailView(resp);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // null tells the receiver that no response arrived at all.
                mListener.showSortDetailView(null);
            }
        });
    }
}
