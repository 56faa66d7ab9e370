package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.TradeCircleRewardListModelInfo;

/**
 * Who rewarded a circle message, a page at a time.
 */
public interface RewardListView extends BaseView {
    /**
     * info.data is the page's list (not null).
     */
    void onRewardListLoaded(TradeCircleRewardListModelInfo info);

    void showNetworkError();
}
