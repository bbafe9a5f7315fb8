/*
 * Turns a list of banners into an image carousel. creatMyViewFlow gives the ViewFlow an adapter
 * whose rows are ImageViews loaded by Glide from each banner's pic, links the indicator, and
 * starts or stops the timer depending on the count. The views are found once, in the constructor.
 */
package com.beldetra.transport.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alredor.library.widget.viewflow.Callback;
import com.alredor.library.widget.viewflow.FlowIndicator;
import com.alredor.library.widget.viewflow.ViewFlow;
import com.beldetra.transport.net.model.BannerResp;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Banner carousel: the banners' pictures in the layout's ViewFlow with its indicator, turning by
 * themselves until onDestroy; a tapped banner goes to the callback, if any.
 */
public class BannerViewFlow {

    private Context mContext;
    private ViewFlow mViewFlow;
    private FlowIndicator mIndicator;
    private Callback<BannerResp.Banner> mCallback;

    /**
     * Both ids are searched only inside bannerLayout; callback may be null, which leaves the
     * banners without click handling.
     */
    public BannerViewFlow(Context context, RelativeLayout bannerLayout, int viewFlowId, int indicatorId, Callback<BannerResp.Banner> callback) {
        mContext = context;
        mViewFlow = bannerLayout.findViewById(viewFlowId);
        mIndicator = bannerLayout.findViewById(indicatorId);
        mCallback = callback;
    }

    public void creatMyViewFlow(final List<BannerResp.Banner> bannerList) {
        mViewFlow.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return bannerList.size();
            }

            @Override
            public BannerResp.Banner getItem(int position) {
                return bannerList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused as the ImageView this adapter made it as.
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final BannerResp.Banner banner = getItem(position);
                Glide.with(mContext).load(banner.pic).into(imageView);
                if (mCallback != null) {
                    // The listener is set again on every bind, so a recycled view reports the
                    // banner it now shows.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.callback(banner);
                        }
                    });
                }
                return imageView;
            }
        });
        mViewFlow.setFlowIndicator(mIndicator);
        // With two or more banners the timer runs; with zero or one it is stopped, so a single
        // banner stays still.
        if (bannerList.size() > 1) {
            mViewFlow.startAutoFlowTimer();
        } else {
            mViewFlow.stopAutoFlowTimer();
        }
    }

    /**
     * Stops only the timer; the adapter and views stay in place.
     */
    public void onDestroy() {
        mViewFlow.stopAutoFlowTimer();
    }
}
