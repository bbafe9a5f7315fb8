/*
 * Callbacks from HomeController to the home screen, one per data section, each receiving the
 * server data parsed for that section.
 */
package com.beldetra.transport.fm;

import com.beldetra.transport.net.model.BannerResp;
import com.beldetra.transport.net.model.CategoryResp;
import com.beldetra.transport.net.model.NoticeResp;
import com.beldetra.transport.net.model.SortDetailResp;
import com.beldetra.transport.net.model.SortResp;

import java.util.List;

public interface IHomeListener {
    void showBannerView(List<BannerResp.Banner> bannerList);

    void showNoticeView(List<NoticeResp.Notice> noticeList);

    void showCategoryView(List<CategoryResp.Category> categoryList);

    void showSortView(List<SortResp.Sort> sortList);

    /**
     * Receives null when the request failed outright.
     */
    void showSortDetailView(SortDetailResp detail);
}
