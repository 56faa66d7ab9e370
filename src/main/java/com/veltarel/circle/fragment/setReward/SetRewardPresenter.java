/*
 * Presenter for the reward-setting screen; it only passes its context to BasePresenter and adds no
 * behaviour of its own.
 */
package com.veltarel.circle.fragment.setReward;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

public class SetRewardPresenter extends BasePresenter<SetRewardView, BaseRespModel> {
    public SetRewardPresenter(Context baseContext) {
        super(baseContext);
    }
}
