/*
 * Empty view contract for the reward-setting screen that adds nothing beyond BaseView.
 */
package com.veltarel.circle.fragment.setReward;

import com.welnolin.finance.mvp.BaseView;

public interface SetRewardView extends BaseView {
}
