/*
 * Callbacks through which the reward-list presenter delivers one page of rows or reports a failed
 * load; the fragment implements it.
 */
package com.veltarel.circle.fragment.rewardList;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.circle.base.module.TradeCircleRewardCommentModel;

import java.util.List;

public interface TradeRewardListView extends BaseView {

    /**
     * 加载数据
     */
    void showRewards(List<TradeCircleRewardCommentModel> data);

    /**
     * 加载失败
     */
    void showLoadError();
}
