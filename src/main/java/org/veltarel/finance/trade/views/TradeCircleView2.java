package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.TradeCircleFocusModel;
import org.veltarel.finance.trade.modules.TradeCircleVoteModel;

/**
 * Results of the actions on a trade circle message: like or step (type 1 like, 2 step), follow and
 * unfollow its author, and vote.
 */
public interface TradeCircleView2 extends BaseView {
    void onLikeSuccess(int type);

    void onLikeFail(int type);

    void onFocusSuccess(TradeCircleFocusModel model);

    void onFocusFail();

    void onCancelFocusSuccess(TradeCircleFocusModel model);

    void onCancelFocusFail();

    void onVoteSuccess(TradeCircleVoteModel model);

    void onVoteFail(String message);
}
