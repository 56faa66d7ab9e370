/*
 * Requests one page of reward history for a message and passes the result to the view. Status 1000
 * sends the list data to showRewards; any other status, or a request error, calls showLoadError. A
 * detached view is skipped in both callbacks.
 */
package com.veltarel.circle.fragment.rewardList;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.circle.api.CircleApiClient;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.base.module.TradeCircleRewardCommentModel;

import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseModel;

/**
 * 奖励名单
 */
public class TradeRewardListPresenter extends BasePresenter<TradeRewardListView, BaseModel> {

    public TradeRewardListPresenter(Context context) {
        super(context);
    }

    /**
     * 获取奖励评论列表
     */
    public void loadRewards(String messageId, String page) {
        // Page is sent as a string; the fragment passes a page number starting at 1.
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getRewardHistory(messageId, page),
                new ResultCallback<BaseListResponse<TradeCircleRewardCommentModel>>() {

            @Override
            public void onSuccess(BaseListResponse<TradeCircleRewardCommentModel> model) {
                if (getView() == null) {
                    return;
                }
                // A null model calls neither view method, so the fragment stays in its loading or
                // refreshing state.
                if (model != null) {
                    if (model.status == 1000) {
                        getView().showRewards(model.data);
                    } else {
                        getView().showLoadError();
                    }
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().showLoadError();
            }
        }));
    }

}
