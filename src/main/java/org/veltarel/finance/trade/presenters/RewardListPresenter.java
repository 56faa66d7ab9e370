package org.veltarel.finance.trade.presenters;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.TradeCircleRewardListModelInfo;
import org.veltarel.finance.trade.views.RewardListView;
import org.veltarel.finance.util.RequestSigner;

/**
 * Loads the reward history of a circle message (打赏人列表), page by page from 1.
 */
public class RewardListPresenter extends BasePresenter<RewardListView, BaseRespModel> {

    public RewardListPresenter(Context context) {
        super(context);
    }

    public void getRewardList(String messageId, String page) {
        RequestParams params = new RequestParams("RewardHistoryList");
        params.put("messageId", messageId);
        params.put("page", page);
        VolleyRequestManager.getInstance().request(Request.Method.GET, ServerUrls.tradingCircleUrl,
                RequestSigner.sign(context, params), params, TradeCircleRewardListModelInfo.class,
                new VolleyRequestManager.RequestCallback<TradeCircleRewardListModelInfo>() {
                    @Override
                    public void onAsyncResponse(TradeCircleRewardListModelInfo response) {
                    }

                    @Override
                    public void onResponse(TradeCircleRewardListModelInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response != null && response.status == 1000 && response.data != null) {
                            getView().onRewardListLoaded(response);
                        } else {
                            getView().showNetworkError();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() != null) {
                            getView().showNetworkError();
                        }
                    }
                });
    }
}
