/*
 * Callbacks that ClusterSearchArticlePresenter drives: loader on and off, a page of articles with
 * the total page count, or an error.
 */
package org.veltarel.finance.trade.clusteringsearch;

import java.util.List;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.bean.ClusterSearchArticleBean;

public interface ClusterSearchArticleView extends BaseView {
    void showLoading();

    void showArticles(List<ClusterSearchArticleBean> result, int pageCount);

    void showError(Throwable withoutCourseError);

    void hideLoading();
}
