/*
 * List callbacks: a paged result with load count and remote position, a whole list, a load-more
 * error, and a message. The feeds above use showMessage to stop a first-page refresh.
 */
package com.veltarel.circle.base.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.circle.base.module.TradeCircleModule;

import java.util.ArrayList;
import java.util.List;

public interface TradeCircleListView extends BaseView {
    void onPagedListLoaded(ArrayList<TradeCircleModule> tradeCircleModules, int loadCount, int remotePosition);

    void onListLoaded(List<TradeCircleModule> tradeCircleModules);

    void onLoadMoreError(String errorMsg);

    void showMessage(String msg);
}
