/*
 * Fills each settlement row from one OrderResp.Data. A holder made when the row is first inflated
 * caches the row's five text views in its tag, and every call writes the item's fields into them.
 */
package com.beldetra.transport.fm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetra.transport.R;
import com.beldetra.transport.net.model.OrderResp;
import com.alredor.library.base.SuperAdapter;

/**
 * Adapter for the settlement records: title, time, weight, price, total and status of each record.
 */
public class OrderAdapter extends SuperAdapter<OrderResp.Data> {

    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout_ attributes on the row's root are not
            // applied.
            convertView = mLayoutInflater.inflate(R.layout.listview_order_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder that was set when this adapter inflated it.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bindData(mList.get(position));
        return convertView;
    }

    class ViewHolder {

        TextView tvTitle;
        TextView tvStatus;
        TextView tvWeight;
        TextView tvMoney;
        TextView tvTime;

        public ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tv_order_title);
            tvStatus = view.findViewById(R.id.tv_status);
            tvWeight = view.findViewById(R.id.tv_weight);
            tvMoney = view.findViewById(R.id.tv_money);
            tvTime = view.findViewById(R.id.tv_time);
        }

        public void bindData(OrderResp.Data data) {
            tvTitle.setText(data.title);
            // Status 1 shows the settled text, and any other value shows the unsettled one.
            tvStatus.setText(data.status == 1 ? "已结算" : "未结算");
            // Weight 12.5 and price 30 give "重量：12.5吨    单价：30元/吨".
            tvWeight.setText("重量：" + data.weight + "吨    单价：" + data.price + "元/吨");
            // The total is shown as sent; it is not computed from weight and price.
            tvMoney.setText("总金额：" + data.totleMoney + "元");
            tvTime.setText(data.addTime);
        }
    }
}
