/*
 * Callbacks through which NewsDetailLoader delivers an article or error text.
 */
package com.veltarel.news.detail;

import com.veltarel.news.model.NewsDetailData;

public interface NewsDetailView {
    void onGetNewsDetailSuccess(NewsDetailData data);

    void onGetNewsDetailFailed(String error);

}
