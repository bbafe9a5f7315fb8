/*
 * Handles both login and registration by phone number plus SMS code on one screen. A user already
 * marked as logged in goes straight to MainActivity. isLoginView switches the screen between the
 * two modes and is passed to DataFetcher for both getCode and loginOrReg. getCode asks the server
 * for a code and, when Code is 1, starts a 60-second countdown on the code button. loginOrReg
 * sends mobile, code, stored location and IMEI. On success it saves the session in
 * SharedPrefsManager and opens MainActivity.
 */
package com.beldetra.transport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldetra.transport.base.BaseActivity;
import com.beldetra.transport.business.MyLocationManager;
import com.beldetra.transport.business.SharedPrefsManager;
import com.beldetra.transport.net.DataFetcher;
import com.beldetra.transport.net.model.CodeReq;
import com.beldetra.transport.net.model.CodeResp;
import com.beldetra.transport.net.model.LoginReq;
import com.beldetra.transport.net.model.LoginResp;
import com.orhanobut.logger.Logger;
import com.alredor.library.utils.JsonUtil;
import com.alredor.library.utils.Utils;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Ids of the three views that share onClick. They are looked up with findViewById in onCreate.
     */
    private static final int[] btns = {R.id.reg_link, R.id.btn_login,
            R.id.btn_code};
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_login)
    TextView loginBtn;
    @BindView(R.id.reg_link)
    TextView regLink;
    /**
     * true means login mode; the reg link flips it.
     */
    private boolean isLoginView = true;
    private Handler mHandler = new Handler();
    /**
     * Stays null when onCreate takes the already-logged-in branch, which is why onDestroy checks
     * it.
     */
    private TimeCount mTimeCount;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before setContentView. In the logged-in branch no layout or bindings exist, so
        // the view fields stay null.
        if (SharedPrefsManager.getInstance().isLogin()) {
            MainActivity.startActivity(mContext);
            finish();
        } else {
            setContentView(R.layout.act_login);
            ButterKnife.bind(this);

            setTitle("登录");

            // 60000 ms total with 1000 ms ticks, so onTick fires about once a second.
            mTimeCount = new TimeCount(60000, 1000);
            regLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            regLink.getPaint().setAntiAlias(true);// 抗锯齿

            for (int id : btns) {
                findViewById(id).setOnClickListener(this);
            }

            // Location starts here so SharedPrefsManager can hold lat/lng by the time loginOrReg
            // reads them.
            MyLocationManager.getInstance(this).startLocation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                getCode();
                break;
            case R.id.btn_login:
                loginOrReg();
                break;
            case R.id.reg_link:
                showLoadingDialog(R.string.loading);
                // The toggle runs 200 ms later behind the loading dialog. Labels are chosen from
                // the old isLoginView before it flips: when it is true, login mode, the screen
                // switches to register.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTitle(isLoginView ? "注 册" : "登 录");
                        loginBtn.setText(isLoginView ? "注 册" : "登 录");
                        regLink.setText(isLoginView ? "已经有账号啦，去登录 >" : "还没有账号，先去注册 >");
                        isLoginView = !isLoginView;
                        // cancel stops a running countdown. onFinish is then called directly to
                        // make btnCode clickable and red again, and the next line replaces the
                        // text onFinish set.
                        mTimeCount.cancel();
                        mTimeCount.onFinish();
                        btnCode.setText("获取验证码");
                        dismissLoadingDialog();
                    }
                }, 200);

                break;
            default:
                break;
        }
    }


    /**
     * Only emptiness of the mobile field is checked before the request is sent.
     */
    public void getCode() {
        CodeReq req = new CodeReq();
        req.mobile = etMobile.getText().toString();

        if (TextUtils.isEmpty(req.mobile)) {
            Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else {

            showLoadingDialog(R.string.loading);
            DataFetcher.getInstance().getCode(req, isLoginView, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    CodeResp resp = JsonUtil.jsonToBean(response, CodeResp.class);
                    // The toast shows for any successful response, but the countdown starts only
                    // when Code is 1. A response with IsSuccess false shows nothing.
                    if (resp != null && resp.IsSuccess) {

                        if (resp.Code == 1) {
                            mTimeCount.start();
                        }
                        Toast.makeText(mContext, resp.Message, Toast.LENGTH_SHORT).show();
                    }
                    dismissLoadingDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoadingDialog();
                }
            });
        }
    }

    public void loginOrReg() {
        LoginReq req = new LoginReq();
        req.mobile = etMobile.getText().toString();
        req.code = etCode.getText().toString();
        // Location comes from stored preferences rather than a live fix.
        req.lat = SharedPrefsManager.getInstance().getLocationLat();
        req.lng = SharedPrefsManager.getInstance().getLocationLng();
        req.imei = Utils.getIMEI(this);

        if (TextUtils.isEmpty(req.mobile) || TextUtils.isEmpty(req.code)) {
            Toast.makeText(mContext, "请输入手机号码或验证码", Toast.LENGTH_SHORT).show();
        } else {

            showLoadingDialog(R.string.loading);
            DataFetcher.getInstance().loginOrReg(req, isLoginView, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LoginResp resp = JsonUtil.jsonToBean(response, LoginResp.class);
                    // Navigation needs both IsSuccess and non-null Data. Without Data, only the
                    // toast appears and the screen stays.
                    if (resp != null && resp.IsSuccess) {
                        Toast.makeText(mContext, resp.Message, Toast.LENGTH_SHORT).show();
                        if (resp.Data != null) {
                            SharedPrefsManager.getInstance().setMobile(resp.Data.mobile);
                            SharedPrefsManager.getInstance().setToken(resp.Data.token);
                            // Setting the login flag makes the next LoginActivity.onCreate skip
                            // straight to MainActivity.
                            SharedPrefsManager.getInstance().setLogin(true);
                            SharedPrefsManager.getInstance().setState(resp.Data.status);
                            Logger.d(resp.Data.mobile);
                            MainActivity.startActivity(mContext);
                            finish();
                        }
                    }
                    dismissLoadingDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error no message is shown; only the dialog is closed.
                    dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * Drives btnCode's resend countdown and, when it ends, re-enables the button.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnCode.setText("重新发送");
            btnCode.setClickable(true);
            btnCode.setBackgroundResource(R.drawable.selector_circle_red);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so no new code can be requested until onFinish runs.
            btnCode.setClickable(false);
            // Integer division truncates the seconds. For example, 59999 ms shows 59.
            btnCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            btnCode.setBackgroundResource(R.drawable.round_shape_gray);
        }
    }
}
