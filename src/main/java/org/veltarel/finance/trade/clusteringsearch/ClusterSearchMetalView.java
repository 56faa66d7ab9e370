/*
 * Callbacks that ClusterSearchMetalPresenter drives: loader on and off, a page of instruments with
 * the total page count, or an error.
 */
package org.veltarel.finance.trade.clusteringsearch;

import java.util.List;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.bean.ClusterSearchMetalBean;

public interface ClusterSearchMetalView extends BaseView {
    void showLoading();

    void showMetals(List<ClusterSearchMetalBean> result, int pageCount);

    void showError(Throwable withoutCourseError);

    void hideLoading();
}
