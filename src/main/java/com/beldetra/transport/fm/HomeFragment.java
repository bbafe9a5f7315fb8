/*
 * Shows the home tab: a banner carousel, a rotating notice strip, a horizontal category list and a
 * list of items for the selected category. HomeController does the network work and calls back
 * through the mListener field, which builds each section's views from the data it receives.
 * Choosing a category loads its items, and choosing an item loads its detail and opens
 * SortDetailActivity. The loading dialog shown at start is closed by whichever home callback runs
 * first, and pull to refresh reruns the whole home load.
 */
package com.beldetra.transport.fm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beldetra.transport.NoticeDetailActivity;
import com.beldetra.transport.R;
import com.beldetra.transport.SortDetailActivity;
import com.beldetra.transport.base.BaseFragment;
import com.beldetra.transport.net.model.BannerResp;
import com.beldetra.transport.net.model.CategoryResp;
import com.beldetra.transport.net.model.NoticeResp;
import com.beldetra.transport.net.model.SortDetailResp;
import com.beldetra.transport.net.model.SortResp;
import com.beldetra.transport.views.BannerViewFlow;
import com.alredor.library.widget.HorizontalListView;
import com.alredor.library.widget.MyListView;

import java.util.List;

public class HomeFragment extends BaseFragment {
    private HomeController mHomeController;
    /**
     * Replaced with a new instance each time banner data arrives; onDestroy releases whichever
     * instance it holds at that moment.
     */
    private BannerViewFlow mBannerViewFlow;

    @BindView(R.id.banner_layout)
    RelativeLayout mBannerLayout;
    @BindView(R.id.viewFlipper)
    ViewFlipper mViewFlipper;
    @BindView(R.id.hlv_sort)
    HorizontalListView mHListView;
    @BindView(R.id.lv_sort)
    MyListView mListView;

    @BindView(R.id.empty_view)
    RelativeLayout mEmptyView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    public static Fragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setTitle(view, "首页");
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads banner, notices and categories; each of those callbacks stops the
                // refresh spinner.
                mHomeController.loadData();
            }
        });
        showLoadingDialog(R.string.loading);
        // mListener is set by a field initializer, so it is already non-null when handed to the
        // controller here.
        mHomeController = new HomeController(mContext, mListener);
        mHomeController.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBannerViewFlow != null) {
            mBannerViewFlow.onDestroy();
        }
    }

    /**
     * Receives every HomeController result. Each method ends by closing the loading dialog, and
     * all except showSortView also stop the pull-to-refresh spinner.
     */
    private IHomeListener mListener = new IHomeListener() {
        /**
         * 轮播图
         */
        @Override
        public void showBannerView(List<BannerResp.Banner> bannerList) {
            // A null list leaves the current banner in place but still ends the loading state.
            if (bannerList != null) {
                mBannerViewFlow = new BannerViewFlow(mContext, mBannerLayout, R.id.fb_viewflow, R.id.fb_viewflowindic, null);
                mBannerViewFlow.creatMyViewFlow(bannerList);
            }
            mSwipeRefreshLayout.setRefreshing(false);
            dismissLoadingDialog();
        }

        /**
         * 公告
         */
        @Override
        public void showNoticeView(final List<NoticeResp.Notice> noticeList) {
            if (noticeList != null) {
                // Each call replaces what the flipper holds.
                mViewFlipper.removeAllViews();
                for (final NoticeResp.Notice notice : noticeList) {
                    // One single-line TextView per notice; it shows the title, and a tap passes
                    // the notice's content to NoticeDetailActivity.
                    final TextView textView = new TextView(mContext);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setLines(1);
                    textView.setText(notice.title);
                    mViewFlipper.addView(textView);

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                            intent.putExtra("content", notice.content);
                            startActivity(intent);
                        }
                    });
                }
                // Flipping with the slide-up animations starts only for two or more notices,
                // switching every 5000 ms; a single notice stays still.
                if (noticeList.size() > 1) {
                    mViewFlipper.setInAnimation(mContext, R.anim.push_up_in);
                    mViewFlipper.setOutAnimation(mContext, R.anim.push_up_out);
                    mViewFlipper.setFlipInterval(5000);
                    mViewFlipper.startFlipping();
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
            dismissLoadingDialog();
        }

        /**
         * 品类
         */
        @Override
        public void showCategoryView(final List<CategoryResp.Category> categoryList) {
            if (categoryList != null) {
                // A fresh adapter is created per call, so a refresh rebuilds the category list
                // instead of appending to it.
                CategoryAdapter adapter = new CategoryAdapter(mContext);
                mHListView.setAdapter(adapter);
                adapter.setList(categoryList);
                //品类点击事件
                mHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The click position is used as an index into the same list that was
                        // handed to the adapter.
                        CategoryResp.Category category = categoryList.get(position);
                        if (category != null) {
                            showLoadingDialog(R.string.loading);
                            mHomeController.loadSort(category.id);
                        }
                    }
                });

                // Loads the items of the first category automatically, without showing the loading
                // dialog again; the isEmpty check keeps get(0) from running on an empty list.
                if (!categoryList.isEmpty() && categoryList.get(0) != null) {
                    CategoryResp.Category category = categoryList.get(0);
                    mHomeController.loadSort(category.id);
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
            dismissLoadingDialog();
        }

        @Override
        public void showSortView(final List<SortResp.Sort> sortList) {
            if (sortList != null) {
                // An empty list, which is also what HomeController sends on failure, shows the
                // empty view; any items hide it.
                mEmptyView.setVisibility(sortList.isEmpty() ? View.VISIBLE : View.GONE);
                SortAdapter adapter = new SortAdapter(mContext);
                mListView.setAdapter(adapter);
                adapter.setList(sortList);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SortResp.Sort sort = sortList.get(position);
                        if (sort != null) {
                            showLoadingDialog(R.string.loading);
                            // The dialog stays open until showSortDetailView runs, which
                            // HomeController calls on both success and error.
                            mHomeController.loadSortDetail(sort.id);
                        }
                    }
                });
            }
            dismissLoadingDialog();
        }

        /**
         * 详情
         */
        @Override
        public void showSortDetailView(SortDetailResp detail) {
            // Only a successful response acts: with Data it opens the detail screen, and without
            // Data it shows the server's Message as a toast. A null or unsuccessful response just
            // closes the loading state.
            if (detail != null && detail.IsSuccess) {
                if (detail.Data != null) {
                    SortDetailActivity.startActivity(mContext, detail.Data);
                } else {
                    Toast.makeText(mContext, detail.Message, Toast.LENGTH_SHORT).show();
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
            dismissLoadingDialog();
        }
    };
}
