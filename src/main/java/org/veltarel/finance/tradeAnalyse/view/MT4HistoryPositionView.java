package org.veltarel.finance.tradeAnalyse.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.tradeAnalyse.models.MT4HistoryPositionModel;

import java.util.List;

/**
 * View of the MT4 closed-position list, fed by HistoryPositionPresenter.
 */
public interface MT4HistoryPositionView extends BaseView {

    void showHistoryPositions(List<MT4HistoryPositionModel> list);

    void showLoadError(String message);
}
