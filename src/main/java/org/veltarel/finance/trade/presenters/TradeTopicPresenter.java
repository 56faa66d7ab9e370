package org.veltarel.finance.trade.presenters;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.AccountManager;
import com.veltarel.circle.api.CircleApiClient;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.base.module.TopDetailModel;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.views.TradeTopicView;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * Loads a topic's detail for the topic home page.
 */
public class TradeTopicPresenter extends BasePresenter<TradeTopicView, BaseRespModel> {

    public TradeTopicPresenter(Context context) {
        super(context);
    }

    /**
     * messageId is the paging cursor ("0" for the first page) and isHot picks the hot ("0") or the
     * newest ("1") order, as the topic feeds send them. topicStatus 0 means the topic was deleted,
     * 1 that it is running; any other state is shown without the chat bar.
     */
    public void getTopicDetail(String messageId, boolean isHot, String topicId) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getHotOrNewTopic(accessToken, topicId, messageId, isHot ? "0" : "1"),
                new ResultCallback<BaseObjectResponse<TopDetailModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TopDetailModel> response) {
                        TradeTopicView view = getView();
                        if (view == null) {
                            return;
                        }
                        if (response != null && response.status == 1000 && response.data != null) {
                            TopDetailModel detail = response.data;
                            if (detail.topicStatus == 0) {
                                view.showTopicDeleted();
                            } else if (detail.topicStatus == 1) {
                                view.showTopicDetail(detail);
                            } else {
                                view.showTopicDetailWithoutChat(detail);
                            }
                        } else {
                            view.showError(response != null ? response.desc : context.getString(R.string.tr_error_sever));
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        TradeTopicView view = getView();
                        if (view != null) {
                            view.showError(context.getString(R.string.tr_error_sever));
                        }
                    }
                }));
    }
}
