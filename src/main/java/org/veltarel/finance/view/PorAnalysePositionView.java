/*
 * Callbacks for a position list: show PorAnlysePositionModule entries or an empty state, end
 * load-more or loading, and report an int status.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import java.util.List;

import org.veltarel.finance.module.PorAnlysePositionModule;

public interface PorAnalysePositionView extends BaseView {

    /**
     * 数据为空
     */
    void showEmpty();

    void showPositions(List<PorAnlysePositionModule> modules);

    void hideLoadingMore();

    void hideLoading();

    void showStatus(int status);

}
