/*
 * Callback contract through which PropertyCardPresenter reports the statistics request outcome to
 * the fragment.
 */
package org.veltarel.finance.active.me.property;

import java.util.List;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.tradeAnalyse.models.MT4AccountStatisticsModel;

public interface PropertyCardView extends BaseView {
    void onLoadFailed(String errorMsg);

    void onDataLoaded(List<MT4AccountStatisticsModel> models);
}
