/*
 * Renders each car as a list row showing its plate number, two Glide-loaded images and a
 * review-status label. Delete taps are forwarded to the Handler supplied by the owner. Each row's
 * child views are cached in a ViewHolder stored in the row's tag, so a reused row skips the
 * lookups and only rebinds its data.
 */
package com.beldetra.transport;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldetra.transport.net.model.CarListResp;
import com.alredor.library.base.SuperAdapter;

public class CarAdapter extends SuperAdapter<CarListResp.Car> {

    /**
     * Receives a message with what 0 and the row's Car as obj. CarActivity's handler reads only
     * obj.
     */
    private Handler mHandler;
    public CarAdapter(Context context, Handler handler) {
        super(context);
        mHandler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is free for reuse, so one is inflated and its holder
        // stored as the tag. Otherwise the cached holder is taken back.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.listview_car_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // mList and mLayoutInflater come from SuperAdapter.
        holder.bindData(mList.get(position));
        return convertView;
    }

    class ViewHolder {

        TextView tvState;
        TextView tvCarNum;
        ImageView ivCarLogo;
        ImageView ivDriving;
        ImageView deleteBtn;

        public ViewHolder(View view) {
            tvState = view.findViewById(R.id.tv_state);
            tvCarNum = view.findViewById(R.id.tv_car_num);
            ivCarLogo = view.findViewById(R.id.iv_car_logo);
            ivDriving = view.findViewById(R.id.iv_driving);
            deleteBtn = view.findViewById(R.id.btn_delete);
        }

        public void bindData(final CarListResp.Car data) {
            tvCarNum.setText("车牌号：" + data.carNum);

            // The grey colour shows while loading, and also stays when the URL is null or fails to
            // load.
            Glide.with(mContext)
                    .load(data.cardPic)
                    .placeholder(R.color.color_d1d0d0)
                    .error(R.color.color_d1d0d0)
                    .crossFade()
                    .into(ivCarLogo);
            Glide.with(mContext)
                    .load(data.drivingCard)
                    .placeholder(R.color.color_d1d0d0)
                    .error(R.color.color_d1d0d0)
                    .crossFade()
                    .into(ivDriving);

            // Only statuses 0, 1 and 2 set a label. Any other value leaves tvState's text
            // unchanged.
            if (data.status == 0){
                tvState.setText("未审核");
            }else if (data.status == 1){
                tvState.setText("已审核");
            }else if (data.status == 2){
                tvState.setText("审核失败");
            }

            // The listener is replaced on every bind, so a reused row posts the car it shows now.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendMessage(mHandler.obtainMessage(0, data));
                }
            });
        }
    }
}
