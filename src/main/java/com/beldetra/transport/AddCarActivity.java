/*
 * Lets the user enter a plate number, pick a car photo and a driving-card photo, and submit them
 * as a new car. Each pick returns an image path from SelectPicPopupWindow. The path is shown in
 * its ImageView, then encoded on a worker thread into the matching field of the shared req object.
 * addCar adds the token and plate number, checks that the plate and both encoded images are
 * present, and posts req through DataFetcher. A response from the server ends the screen with
 * RESULT_OK, so both photos must be picked and processed before submit can succeed.
 */
package com.beldetra.transport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.beldetra.transport.base.BaseActivity;
import com.beldetra.transport.business.SharedPrefsManager;
import com.beldetra.transport.net.DataFetcher;
import com.beldetra.transport.net.model.AddCarReq;
import com.beldetra.transport.net.model.AddCarResp;
import com.beldetra.transport.photo.SelectPicPopupWindow;
import com.alredor.library.utils.Base64Util;
import com.alredor.library.utils.JsonUtil;
import com.alredor.library.utils.ThreadPool;
import com.alredor.library.utils.Utils;
import com.alredor.library.utils.ZipUtil;

import org.json.JSONObject;

public class AddCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the picker. REQ_CODE_CAR fills ivCar and req.cardPic, and REQ_CODE_DRIVING
     * fills ivDriving and req.drivingCard.
     */
    private static final int REQ_CODE_CAR = 1001;
    private static final int REQ_CODE_DRIVING = 1002;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.iv_car_logo)
    ImageView ivCarLogo;
    @BindView(R.id.iv_driving)
    ImageView ivDriving;
    @BindView(R.id.iv_driving_logo)
    ImageView ivDrivingLogo;
    /**
     * Paths are kept in fields so the worker Runnables started in onActivityResult can read them
     * after the callback returns.
     */
    private String carImagePath;
    private String drivingImagePath;
    /**
     * One request object lives for the whole screen. Each pick overwrites only its own image
     * field, and each submit rewrites token and carNum. Picking the car photo twice therefore
     * replaces cardPic and leaves drivingCard as it was.
     */
    private AddCarReq req = new AddCarReq();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. Started this way, no
     * result comes back to a caller.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddCarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_car);
        setTitle("添加车辆");

        // Binding has to come after setContentView, because the lines below use the bound fields.
        ButterKnife.bind(this);

        ivCarLogo.setImageBitmap(Utils.getBitmap(this, R.drawable.ic_car));
        ivDrivingLogo.setImageBitmap(Utils.getBitmap(this, R.drawable.ic_driving));

        ivCar.setOnClickListener(this);
        ivDriving.setOnClickListener(this);

        // The submit button is found by id rather than bound, and it shares the onClick switch
        // with both image views.
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing Intent leaves the earlier path and encoded field
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQ_CODE_CAR:
                    // The picker hands back the chosen file path in the "imagePath" extra.
                    carImagePath = data.getStringExtra("imagePath");
                    Glide.with(mContext).load(carImagePath).crossFade().into(ivCar);

                    // The dialog stays up until the worker's finally block runs, whether encoding
                    // succeeded or threw.
                    showLoadingDialog(R.string.loading);
                    ThreadPool.postWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The image is Base64-encoded and then compressed on a worker
                                // thread. If this throws, the field is emptied so addCar refuses
                                // to submit.
                                req.cardPic = ZipUtil.compress(Base64Util.imgaeToBase64(carImagePath));
                            } catch (Exception e) {
                                e.printStackTrace();
                                req.cardPic = null;
                            } finally {
                                dismissLoadingDialog();
                            }
                        }
                    });
                    break;
                case REQ_CODE_DRIVING:
                    // Same flow as the car photo, but it writes drivingImagePath, ivDriving and
                    // req.drivingCard. A failure empties drivingCard instead.
                    drivingImagePath = data.getStringExtra("imagePath");
                    Glide.with(mContext).load(drivingImagePath).crossFade().into(ivDriving);

                    showLoadingDialog(R.string.loading);
                    ThreadPool.postWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                req.drivingCard = ZipUtil.compress(Base64Util.imgaeToBase64(drivingImagePath));
                            } catch (Exception e) {
                                e.printStackTrace();
                                req.drivingCard = null;
                            } finally {
                                dismissLoadingDialog();
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The picker Intent is built on every click, but only the two image cases use it.
        Intent intent = new Intent(this, SelectPicPopupWindow.class);
        switch (v.getId()) {
            case R.id.iv_car:
                startActivityForResult(intent, REQ_CODE_CAR);
                break;
            case R.id.iv_driving:
                startActivityForResult(intent, REQ_CODE_DRIVING);
                break;
            case R.id.btn_submit:
                addCar();
                break;
        }
    }

    /**
     * The token is read at submit time, so it reflects the current stored login.
     */
    private void addCar() {
        req.token = SharedPrefsManager.getInstance().getToken();
        req.carNum = etNum.getText().toString();

        // The plate is checked before the images. TextUtils.isEmpty treats null and "" alike, so
        // an image whose encoding failed blocks submission.
        if (TextUtils.isEmpty(req.carNum)) {
            Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(req.cardPic) || TextUtils.isEmpty(req.drivingCard)) {
            Toast.makeText(this, "请选择上传相片", Toast.LENGTH_SHORT).show();
        } else {
            showLoadingDialog(R.string.loading);
            DataFetcher.getInstance().addCar(req, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Message is shown and the screen finishes for any response that reaches this
                    // listener; IsSuccess is not consulted.
                    AddCarResp resp = JsonUtil.jsonToBean(response, AddCarResp.class);
                    Toast.makeText(mContext, resp.Message, Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                    Intent intent = new Intent();
                    // RESULT_OK is the signal CarActivity.onActivityResult uses to reload its
                    // list.
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the screen stays open with req intact, so the user can
                    // press submit again.
                    Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the two logo bitmaps created in onCreate are released here. The Glide-loaded ivCar
        // and ivDriving are not touched.
        Utils.releaseImageViewBitmap(ivCarLogo);
        Utils.releaseImageViewBitmap(ivDrivingLogo);
    }
}
