/*
 * Callbacks through which the presenter hands the fragment either a page of institution news or an
 * error message.
 */
package com.veltarel.news.institution;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.news.model.NewsInstitutionBean;

import java.util.List;

public interface NewsInstitutionView extends BaseView {
    void showNews(List<NewsInstitutionBean> data);

    void showError(String msg);

}
