package org.veltarel.finance.tradeAnalyse.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.tradeAnalyse.models.MT4ServerModel;

import java.util.List;

/**
 * View of the MT4 server search, fed by ServerSearchPresenter.
 */
public interface MT4ServerView extends BaseView {

    void showServers(List<MT4ServerModel> list);

    void showLoadError(String message);
}
