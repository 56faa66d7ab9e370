/*
 * View contract for the reward list: shows loaded entries and reports loading, empty and error
 * states.
 */
package com.veltarel.live.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.live.model.RewardListModel;

import java.util.List;

/**
 * 打赏列表
 */

public interface RewardListView extends BaseView {

    void showRewardList(List<RewardListModel> list);

    void onRewardLoading();

    void onRewardEmpty();

    void onRewardError();

}
