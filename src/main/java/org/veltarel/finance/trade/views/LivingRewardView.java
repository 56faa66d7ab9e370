package org.veltarel.finance.trade.views;

import com.veltarel.live.model.RewardListModel;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;

/**
 * A live room's contribution (reward) ranking.
 */
public interface LivingRewardView extends BaseView {
    void showLoading();

    /**
     * An empty or null list shows the empty state.
     */
    void showRewardList(ArrayList<RewardListModel> data);

    void showEmpty();

    void showNetworkError();
}
