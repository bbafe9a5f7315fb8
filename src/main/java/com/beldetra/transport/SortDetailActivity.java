/*
 * Shows one material listing passed as a serializable extra, filling labelled text views from its
 * fields. Tapping the phone line places a call, and the back button closes the screen.
 */
package com.beldetra.transport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beldetra.transport.base.BaseActivity;
import com.beldetra.transport.net.model.SortDetailResp;
import com.alredor.library.utils.Utils;

public class SortDetailActivity extends BaseActivity {

    /**
     * Key shared by startActivity, which stores the item, and initView, which reads it back.
     */
    private static final String EXTRA = "extra";
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_note)
    TextView tvNote;

    public static void startActivity(Context context, SortDetailResp.SortDetail obj) {
        Intent intent = new Intent(context, SortDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA, obj);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sort_detail);
        // Binding must happen before initView, since the annotated views are null until then.
        ButterKnife.bind(this);
        setTitle("分类详情");
        initView();
    }

    private void initView() {
        // A missing extra gives null: the views keep their layout text and the phone tap does
        // nothing.
        final SortDetailResp.SortDetail obj = (SortDetailResp.SortDetail) getIntent().getSerializableExtra(EXTRA);
        if (obj != null) {
            // Each view gets a fixed label followed by the raw field value, so a null field shows
            // as the text null; only tvNote gets its content without a label.
            tvTime.setText("发布时间：" + obj.addtime);
            tvAddress.setText("料场地址：" + obj.address);
            tvPhone.setText("联系电话：" + obj.phone);
            tvName.setText("物料：" + obj.title);
            tvType.setText("型号：" + obj.type);
            tvNum.setText("数量：" + obj.num);
            tvPrice.setText("价格：" + obj.price);
            tvNote.setText(obj.content);
        }

        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (obj != null) {
                    Utils.telCall(mContext, obj.phone);
                }
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
