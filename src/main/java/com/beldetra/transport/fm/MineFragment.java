/*
 * Shows the personal-center tab: the user's phone, order count, total amount and a
 * customer-service number loaded from the server, plus five action buttons. onViewCreated binds
 * the views, wires every button in btns to onClick and starts the user-info request. telNumber is
 * filled in by that request and read later when the service button is tapped.
 */
package com.beldetra.transport.fm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldetra.transport.CarActivity;
import com.beldetra.transport.LoginActivity;
import com.beldetra.transport.MainActivity;
import com.beldetra.transport.R;
import com.beldetra.transport.base.BaseFragment;
import com.beldetra.transport.business.SharedPrefsManager;
import com.beldetra.transport.net.DataFetcher;
import com.beldetra.transport.net.model.BaseReq;
import com.beldetra.transport.net.model.InfoResp;
import com.alredor.library.utils.JsonUtil;
import com.alredor.library.utils.Utils;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Each id here is routed to onClick; an id added here does nothing until onClick has a
     * matching case.
     */
    private static final int[] btns = {R.id.btn_car, R.id.btn_balance,
            R.id.btn_update, R.id.btn_tel, R.id.btn_exit};

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    /**
     * Bound to the same view as the btn_tel button, so the button's own text shows the service
     * number.
     */
    @BindView(R.id.btn_tel)
    TextView tvTel;
    /**
     * The update button doubles as the version label.
     */
    @BindView(R.id.btn_update)
    TextView tvVersion;

    private String telNumber;
    private AlertDialog mAlertDialog;

    public static Fragment newInstance(Bundle bundle) {
        MineFragment fragment = new MineFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        setTitle(view, "个人中心");

        tvVersion.setText("版本升级" + "    v" + Utils.getVersionName(mContext));

        for (int btn : btns) {
            view.findViewById(btn).setOnClickListener(this);
        }

        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_car: {
                CarActivity.startActivity(mContext);
                break;
            }
            case R.id.btn_balance: {
                OrderActivity.startActivity(mContext);
                break;
            }
            case R.id.btn_update: {
                ((MainActivity) getActivity()).getVersion();
                break;
            }
            case R.id.btn_tel: {
                // telNumber stays null until the user-info response has been applied.
                Utils.telCall(mContext, telNumber);
                break;
            }
            case R.id.btn_exit: {
                // Opens the login screen, clears the logged-in flag and finishes the host
                // activity, so the current screen closes.
                LoginActivity.startActivity(mContext);
                SharedPrefsManager.getInstance().setLogin(false);
                getActivity().finish();
                break;
            }
        }
    }

    private void loadData() {
        showLoadingDialog(R.string.loading);
        BaseReq req = new BaseReq();
        req.token = SharedPrefsManager.getInstance().getToken();
        DataFetcher.getInstance().getUserInfo(req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                InfoResp resp = JsonUtil.jsonToBean(response, InfoResp.class);
                // The views fill whenever Data is present; IsSuccess is not consulted.
                if (resp != null && resp.Data != null) {
                    telNumber = resp.Data.phone;
                    tvTel.setText("客服电话 " + telNumber);
                    tvPhone.setText(resp.Data.mobile);

                    // Html.fromHtml renders the number large and highlighted, then the unit, a
                    // line break and the label. For example, an orderCount of 12 gives a big 12
                    // followed by 次, with 总数量 on the next line.
                    tvCount.setText(Html.fromHtml("<font color=\"#FF3C25\"><big>" + resp.Data.orderCount + "</big></font>次" + "<br/>总数量"));
                    tvAmount.setText(Html.fromHtml("<font color=\"#FF3C25\"><big>" + resp.Data.allMoney + "</big></font>元" + "<br/>总金额"));
                }
                // The dialog closes on every outcome, including a response without Data and a
                // network error.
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
