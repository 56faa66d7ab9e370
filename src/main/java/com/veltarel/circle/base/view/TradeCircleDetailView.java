/*
 * Adds detail-screen callbacks to the action callbacks: loading state, the detail item, comments,
 * deletion and reward lists. getMessageType is the one method that returns a value, so the caller
 * can query the view. sendCommentSuccess passes back the adapter position, types, comment id and
 * new model. setCommentList gives the full and hot comments separately, and getRewardList passes a
 * page with a hasNext flag.
 */
package com.veltarel.circle.base.view;

import com.veltarel.circle.base.module.TradeCircleCommentModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.module.TradeCircleYuanBaoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子详情
 */
public interface TradeCircleDetailView extends TradeCircleActionView {
    void showLoading();

    void dismissLoading();

    void setDetailData(TradeCircleModule model);

    int getMessageType();

    void setDetailDataError();

    void likeDetailSuccess();

    void likeDetailError();

    void sendCommentSuccess(int adapterPosition, int message_type,
                            int commentType, String commentId,
                            TradeCircleCommentModel model);

    void setCommentList(List<TradeCircleCommentModel> list,
                        List<TradeCircleCommentModel> hot);

    void sendCommentError(int strId);

    void setCommentListError();

    void deleteSuccess();

    void deleteError();

    void setDeleteError();

    void getRewardList(ArrayList<TradeCircleYuanBaoModel> dataList, boolean hasNext);
}
