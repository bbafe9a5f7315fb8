/*
 * Sends every backend request as an HTTP POST of JSON. Each public method picks its address from
 * WebUrl and hands the request object to one private helper, which serializes it and adds it to a
 * single Volley queue. The queue is made once, from the application context, inside a lazily
 * created singleton. A reply with a success status and a body that parses as a JSON object goes to
 * the listener, even if the body reports an error; network failures, error statuses and bodies
 * that don't parse go to the error listener.
 */
package com.beldetra.transport.net;

import com.alredor.library.base.SuperApplication;
import com.alredor.library.utils.JsonUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.beldetra.transport.net.model.AddCarReq;
import com.beldetra.transport.net.model.BannerReq;
import com.beldetra.transport.net.model.BaseReq;
import com.beldetra.transport.net.model.CarListReq;
import com.beldetra.transport.net.model.CategoryReq;
import com.beldetra.transport.net.model.CodeReq;
import com.beldetra.transport.net.model.DeleteCarReq;
import com.beldetra.transport.net.model.LoginReq;
import com.beldetra.transport.net.model.NoticeReq;
import com.beldetra.transport.net.model.OrderReq;
import com.beldetra.transport.net.model.SortDetailReq;
import com.beldetra.transport.net.model.SortReq;
import com.beldetra.transport.net.model.VersionReq;

import org.json.JSONObject;

/**
 * All backend calls: each posts its request object as JSON to its WebUrl address through one
 * Volley queue. Replies reach the listeners on the main thread.
 */
public class DataFetcher {

    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * lock.
     */
    private static volatile DataFetcher mInstance;
    /**
     * One queue serves the whole app, and requests run on its worker threads.
     */
    private RequestQueue mQueue;

    private DataFetcher() {
        // Using the application context keeps the queue from holding on to any activity.
        mQueue = Volley.newRequestQueue(SuperApplication.getAppContext());
    }

    public static DataFetcher getInstance() {
        // Checked again inside the lock, so two threads that both pass the first check still build
        // only one instance.
        if (mInstance == null) {
            synchronized (DataFetcher.class) {
                if (mInstance == null) {
                    mInstance = new DataFetcher();
                }
            }
        }
        // Every caller shares this instance and its queue.
        return mInstance;
    }

    /**
     * The JSON body is built when the request is queued, from req as it stands at that moment.
     */
    private void post(String url, Object req, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        // Replies depend on the body, not only on the address: none is cached or held back
        // behind an earlier request to the same address.
        mQueue.add(new JsonObjectRequest(Request.Method.POST, url, JsonUtil.beanToJson(req),
                listener, errorListener).setShouldCache(false));
    }

    /**
     * Each method below returns at once; results arrive only through the listeners.
     */
    public void getVersion(VersionReq req, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        post(WebUrl.UPDATE_VERSION, req, listener, errorListener);
    }

    /**
     * 验证码: login mode and register mode ask different addresses.
     */
    public void getCode(CodeReq req, boolean isLoginView, Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
        // The same CodeReq body goes to both addresses; only the address changes with isLoginView.
        post(isLoginView ? WebUrl.LOGIN_CODE : WebUrl.REG_CODE, req, listener, errorListener);
    }

    /**
     * 登录 or 注册, by isLoginView.
     */
    public void loginOrReg(LoginReq req, boolean isLoginView, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        // isLoginView true posts to USER_LOGIN and false to USER_REG, with the same LoginReq.
        post(isLoginView ? WebUrl.USER_LOGIN : WebUrl.USER_REG, req, listener, errorListener);
    }

    public void getCarList(CarListReq req, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        post(WebUrl.CAR_LIST, req, listener, errorListener);
    }

    public void deleteCar(DeleteCarReq req, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        post(WebUrl.DELETE_CAR, req, listener, errorListener);
    }

    public void addCar(AddCarReq req, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener) {
        post(WebUrl.ADD_CAR, req, listener, errorListener);
    }

    public void getBanner(BannerReq req, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        post(WebUrl.BANNER, req, listener, errorListener);
    }

    public void getNotice(NoticeReq req, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        post(WebUrl.NOTICE, req, listener, errorListener);
    }

    public void getCategory(CategoryReq req, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        post(WebUrl.CATEGOY, req, listener, errorListener);
    }

    public void getSort(SortReq req, Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
        post(WebUrl.SORT, req, listener, errorListener);
    }

    public void getSortDetail(SortDetailReq req, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        post(WebUrl.SORT_DETAIL, req, listener, errorListener);
    }

    public void getOrderList(OrderReq req, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        post(WebUrl.ORDER_LIST, req, listener, errorListener);
    }

    /**
     * Accepts any BaseReq, and its serialized fields make up the whole body.
     */
    public void getUserInfo(BaseReq req, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        post(WebUrl.USER_INFO, req, listener, errorListener);
    }
}
