/*
 * Callbacks through which the presenter delivers loaded news types or reports that loading them
 * failed.
 */
package com.veltarel.news.home;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.bean.NewsTypeBean;

import java.util.List;

/**
 * 资讯首页
 */

public interface NewsHomeView extends BaseView {

    void onNewsTypesLoaded(List<NewsTypeBean> types);

    void onNewsTypesFailed(String error);

}
