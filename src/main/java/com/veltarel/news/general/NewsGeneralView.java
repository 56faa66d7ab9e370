/*
 * Callbacks the presenter uses to deliver list pages, banner data and their failure messages to
 * the screen.
 */
package com.veltarel.news.general;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.news.model.NewsGeneralBannerData;
import com.veltarel.news.model.NewsGeneralData;

public interface NewsGeneralView extends BaseView{

    void onDataLoaded(NewsGeneralData newsGeneralData);
    void onLoadFailed(String errorMessage);
    void onBannerLoaded(NewsGeneralBannerData newsGeneralBannerData);
    void onBannerFailed(String errorMessage);
}
