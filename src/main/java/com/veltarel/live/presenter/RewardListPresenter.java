/*
 * Requests the reward list for one room and maps the response onto RewardListView states.
 */
package com.veltarel.live.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.live.model.RewardListModel;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;
import com.veltarel.live.view.RewardListView;

import org.veltarel.netmodel.BaseListResponse;

public class RewardListPresenter extends BasePresenter<RewardListView, RewardListModel> {

    public RewardListPresenter(Context context) {
        super(context);
    }

    public void loadRewardList(boolean isFirst, String roomUid) {
        // A first load starts in the onRewardLoading state. Afterwards, a failure or non-1000 status
        // calls onRewardError, an empty or null list calls onRewardEmpty, and only a non-empty
        // list reaches showRewardList.
        if (getView() != null && isFirst) {
            getView().onRewardLoading();
        }

        addRequest(LiveRequestCenter.getRewardList(roomUid, new ResponseCallback<BaseListResponse<RewardListModel>>() {
            @Override
            public void onSuccess(BaseListResponse<RewardListModel> response) {
                // Both callbacks return early when getView is null, so a request that finishes
                // after the view is gone changes nothing.
                if (getView() == null) {
                    return;
                }

                // A null response is treated the same as a non-1000 status.
                if (response == null || response.status != 1000) {
                    getView().onRewardError();
                } else {
                    // Status 1000 with null data is reported as empty, not as an error.
                    if (response.data != null && response.data.size() > 0) {
                        getView().showRewardList(response.data);
                    } else {
                        getView().onRewardEmpty();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().onRewardError();
            }
        }));
    }
}
