/*
 * Callbacks for item actions: like, follow, unfollow and vote, each with a success and an error
 * method. Like success carries the new count. likeError takes a string resource id and voteError
 * takes text.
 */
package com.veltarel.circle.base.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.circle.base.module.TradeCircleFocusModel;
import com.veltarel.circle.base.module.TradeCircleVoteModel;

public interface TradeCircleActionView extends BaseView {
    void likeSuccess(int zanCount);

    void likeError(int strId);

    void focusSuccess(TradeCircleFocusModel tModule);

    void focusError();

    void cancelFocusSuccess(TradeCircleFocusModel tModule);

    void cancelFocusError();

    void voteError(String material);

    void voteSuccess(TradeCircleVoteModel model);
}
