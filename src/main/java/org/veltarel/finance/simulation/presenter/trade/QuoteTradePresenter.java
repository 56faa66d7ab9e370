/*
 * Generic base presenter for quote and trade screens; V is bounded by SLQuoteBaseView so that
 * subclasses can narrow the view type. loadQuoteDetail reads a product's detail from
 * ServerUrls.baseApiUrl through a raw RequestCallback and checks the status itself.
 * loadQuoteConfig and commitOrder go to the mock server through ResponseCallback, which splits
 * success from failure. No state is shared between the three methods beyond the context and view
 * held by BasePresenter. loadQuoteDetail and loadQuoteConfig call the view before they send, so a
 * view must be attached first.
 */
package org.veltarel.finance.simulation.presenter.trade;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.model.CommissionOrderRequest;
import org.veltarel.finance.simulation.model.SLQuoteConfigModelInfo;
import org.veltarel.finance.simulation.quote.view.SLQuoteBaseView;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 下单父类
 */

public class QuoteTradePresenter<V extends SLQuoteBaseView> extends BasePresenter<V, BaseRespModel> {

    public QuoteTradePresenter(Context context) {
        super(context);
    }

    /**
     * 商品详情、时间等
     *
     * @param id 商品id
     */
    public void loadQuoteDetail(String id) {
        // getView() is used here with no null check, so calling this while detached throws
        // NullPointerException; showEmpty runs before the request is sent.
        getView().showEmpty();
        RequestParams params = new RequestParams("GetQuotesDetail");
        params.put("id", id);
        // The request identifies the user by the uid from UserData's user bean and carries no
        // access token.
        params.put("uid", UserData.getInstance(context).getUserBean().uid);

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(context, params), params, GetQuotesDetailModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((GetQuotesDetailModuleInfo) response);
            }

            public void handleResponse(GetQuotesDetailModuleInfo response) {
                if (getView() == null) {
                    return;
                }
                // A null response shows the generic tr_error_sever text. Status 1000 with data
                // shows the detail. Any other reply shows the server's own desc.
                if (response != null) {
                    if (response.status == 1000 && response.data != null) {
                        getView().showQuoteDetail(response.data);
                    } else {
                        getView().showMessage(response.desc);
                    }
                } else {
                    getView().showMessage(context.getString(R.string.tr_error_sever));
                }
            }

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((GetQuotesDetailModuleInfo) response);
            }

            public void handleAsyncResponse(GetQuotesDetailModuleInfo response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                // Network errors show the same tr_error_sever text as a null response.
                getView().showMessage(context.getString(R.string.tr_error_sever));
            }
        });
    }

    /**
     * 报价配置信息
     *
     * @param qid          商品id
     * @param exchangeCode 交易所编码
     */
    public void loadQuoteConfig(String qid, String exchangeCode) {
        // As in loadQuoteDetail, the view must be attached; showContent runs before the request.
        getView().showContent();
        RequestParams requestParams = new RequestParams("config/quoteConfig");
        requestParams.put("qid", qid);
        requestParams.put("exchangeCode", exchangeCode);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, requestParams), requestParams, SLQuoteConfigModelInfo.class, new ResponseCallback<SLQuoteConfigModelInfo>(context) {
            @Override
            public void onSuccess(SLQuoteConfigModelInfo respModel) {
                handleSuccess(respModel);

            }

            @Override
            public void onFailure(VolleyError volleyError, SLQuoteConfigModelInfo respModel) {
                handleFailure(volleyError, respModel);
            }

            public void handleSuccess(SLQuoteConfigModelInfo respModel) {
                if (getView() == null) {
                    return;
                }
                // A null model, null data, or a null or empty quotes list all end in the same
                // "暂无数据" warning.
                if (respModel != null && respModel.data != null && respModel.data.quotes != null && respModel.data.quotes.size() > 0) {
                    getView().showQuoteConfigs(respModel.data.quotes);
                } else {
                    //没数据，异常提示
                    getView().showWarning("暂无数据");
                }
            }

            public void handleFailure(VolleyError volleyError, SLQuoteConfigModelInfo respModel) {
                if (getView() == null) {
                    return;
                }
                // Every failure shows the VolleyError's message as a warning; the model and its
                // status are not read.
                getView().showWarning(volleyError.getMessage());
            }
        });
    }

    /**
     * 下单
     */

    public void commitOrder(CommissionOrderRequest orderInfo) {
        // No view check happens before sending; only the callbacks check getView().
        RequestParams params = new RequestParams("trade/commissionTrade");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("qid", orderInfo.qid);
        // Numeric fields are turned into strings by appending "", e.g. businessWay 2 becomes "2";
        // entrustAmount, entrustPrice and orderNo are put as given.
        params.put("businessWay", orderInfo.businessWay + "");
        params.put("entrustAmount", orderInfo.entrustAmount);
        params.put("entrustPrice", orderInfo.entrustPrice);
        params.put("karatEvenFlag", orderInfo.karatEvenFlag + "");
        params.put("limitLoss", orderInfo.limitLoss + "");
        params.put("priceType", orderInfo.priceType + "");
        params.put("orderNo", orderInfo.orderNo);

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, params), params, BaseRespModel.class, new ResponseCallback<BaseRespModel>(context) {
            @Override
            public void onSuccess(BaseRespModel baseRespModel) {
                if (getView() == null) {
                    return;
                }
                getView().showNetworkError();
            }

            @Override
            public void onFailure(VolleyError volleyError, BaseRespModel baseRespModel) {
                if (getView() == null) {
                    return;
                }
                // The failure text comes only from the VolleyError; the BaseRespModel is ignored.
                getView().showFailure(volleyError.getMessage());
            }

        });
    }

}
