package org.veltarel.finance.trade.views;

import org.veltarel.finance.trade.modules.TradeCircleCommentModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.TradeCircleYuanBaoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Trade circle message detail: the message, its comments and rewards, deleting it and commenting.
 */
public interface TradeCircleDetailView extends TradeCircleView2 {
    void showDetail(TradeCircleModule module);

    /**
     * The message was deleted on the server.
     */
    void showDeleted();

    void showLoadError();

    /**
     * comments is the ordinary list, rewarded the list of rewarded comments.
     */
    void showComments(List<TradeCircleCommentModel> comments, List<TradeCircleCommentModel> rewarded);

    void showCommentsFail();

    void onDeleteSuccess();

    void onDeleteFail();

    /**
     * isReward 1 for a reward (num the amount), 0 for a comment (supportFlag, commentId and the new
     * comment).
     */
    void onCommentSuccess(int isReward, int num, int supportFlag, String commentId,
                          TradeCircleCommentModel comment);

    void onCommentFail(int isReward);

    /**
     * A null list means loading failed; isTop tells whether the list opens at its top.
     */
    void showRewardList(ArrayList<TradeCircleYuanBaoModel> rewards, boolean isTop);

    void showRewarding();

    void hideRewarding();

    void onLikeCommentSuccess();

    int getMessageType();
}
