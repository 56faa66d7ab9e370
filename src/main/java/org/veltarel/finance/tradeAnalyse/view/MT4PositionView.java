package org.veltarel.finance.tradeAnalyse.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.tradeAnalyse.models.MT4PositionModel;

import java.util.List;

/**
 * View of the MT4 open-position list, fed by PositionModulePresenter.
 */
public interface MT4PositionView extends BaseView {

    void showPositions(List<MT4PositionModel> list);

    void showLoadError(String message);
}
