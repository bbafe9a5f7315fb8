package com.beldetra.transport.net;

import static com.beldetra.transport.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alredor.library.utils.JsonUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldetra.transport.TestSupport;
import com.beldetra.transport.net.model.BaseResp;
import com.beldetra.transport.net.model.CategoryReq;
import com.beldetra.transport.net.model.CodeReq;
import com.beldetra.transport.net.model.CodeResp;
import com.beldetra.transport.net.model.LoginReq;
import com.beldetra.transport.net.model.LoginResp;
import com.beldetra.transport.net.model.OrderReq;
import com.beldetra.transport.net.model.OrderResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class DataFetcherTest {

    private static final String MOBILE = "13800000001";
    private StubBackend mBackend;
    private JSONObject mReply;
    private VolleyError mError;
    private final Response.Listener<JSONObject> mListener = r -> mReply = r;
    private final Response.ErrorListener mErrorListener = e -> mError = e;

    @Before
    public void setUp() {
        mBackend = TestSupport.backend();
    }

    private <T> T await(Class<T> type) {
        waitUntil(() -> mReply != null);
        T resp = JsonUtil.jsonToBean(mReply, type);
        mReply = null;
        return resp;
    }

    @Test
    public void codeAndLoginGoToTheModesAddresses() {
        CodeReq code = new CodeReq();
        code.mobile = MOBILE;
        DataFetcher.getInstance().getCode(code, false, mListener, mErrorListener);
        CodeResp registered = await(CodeResp.class);
        assertTrue(registered.IsSuccess);
        assertNotEquals(1, registered.Code);
        assertNull(mBackend.codeFor(MOBILE));

        DataFetcher.getInstance().getCode(code, true, mListener, mErrorListener);
        assertEquals(1, await(CodeResp.class).Code);

        LoginReq login = new LoginReq();
        login.mobile = MOBILE;
        login.code = mBackend.codeFor(MOBILE);
        DataFetcher.getInstance().loginOrReg(login, true, mListener, mErrorListener);
        LoginResp resp = await(LoginResp.class);
        assertEquals(MOBILE, resp.Data.mobile);
        assertNotNull(resp.Data.token);
    }

    @Test
    public void requestFieldsReachTheBackend() {
        OrderReq req = new OrderReq();
        req.token = TestSupport.logIn(MOBILE);
        req.pageIndex = 2;
        DataFetcher.getInstance().getOrderList(req, mListener, mErrorListener);
        OrderResp resp = await(OrderResp.class);
        assertEquals(5, resp.Data.size());
        assertEquals(25, resp.DataCount);
        assertTrue(resp.isLast);
    }

    @Test
    public void backendDownCallsTheErrorListener() {
        mBackend.stop();
        DataFetcher.getInstance().getCategory(new CategoryReq(), mListener, mErrorListener);
        waitUntil(() -> mError != null);
        assertNull(mReply);
    }

    @Test
    public void unreadableReplyGivesNull() throws Exception {
        assertNull(JsonUtil.jsonToBean(new JSONObject("{\"Code\":\"x\"}"), BaseResp.class));
    }
}
