package org.veltarel.finance.bean;

import com.veltarel.news.model.NewsGeneralBannerData;

import java.util.ArrayList;

/**
 * The slides above the news list, as the NewsSlide request answers them.
 */
public class NewsSlideBean {
    private int count;
    private ArrayList<NewsGeneralBannerData.SlideBean> list = new ArrayList<NewsGeneralBannerData.SlideBean>();

    public int getCount() {
        return count;
    }

    public ArrayList<NewsGeneralBannerData.SlideBean> getList() {
        return list;
    }
}
