/*
 * Serves the positions screen of an SLTradeHomeMineView. loadPossession fetches the account's
 * holdings for an exchange from the mock server through a ResponseCallback. loadBatchQuotes
 * fetches prices for a list of trade codes from ServerUrls.baseApiUrl through a plain
 * RequestCallback, so it checks the status code itself. signOf is a pure helper that turns a
 * profit string into -1, 0 or 1. Both loaders return at once if no view is attached, and their
 * callbacks check again before touching the view.
 */
package org.veltarel.finance.simulation.presenter.trade;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.model.SLTradeHomeMineModuleInfo;
import org.veltarel.finance.simulation.views.SLTradeHomeMineView;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 持仓
 */

public class PositionPresenter extends BasePresenter<SLTradeHomeMineView, BaseRespModel> {

    public PositionPresenter(Context context) {
        super(context);
    }

    /**
     * 当前持仓
     *
     * @param exchangeCode 交易所编码
     */
    public void loadPossession(String exchangeCode) {
        // The view is checked before anything is built, so no request is sent while the presenter
        // is detached.
        SLTradeHomeMineView view = getView();
        if (view == null) {
            return;
        }
        RequestParams requestParams = new RequestParams("query/possess");
        requestParams.put("accessToken", UserData.getInstance(context).getAccessToken());
        requestParams.put("exchangeCode", exchangeCode);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, requestParams), requestParams, SLTradeHomeMineModuleInfo.class, new ResponseCallback<SLTradeHomeMineModuleInfo>(context) {
            @Override
            public void onSuccess(SLTradeHomeMineModuleInfo respModel) {
                handleSuccess(respModel);
            }

            @Override
            public void onFailure(VolleyError volleyError, SLTradeHomeMineModuleInfo respModel) {
                handleFailure(volleyError, respModel);
            }

            public void handleSuccess(SLTradeHomeMineModuleInfo respModel) {
                if (getView() == null) {
                    return;
                }
                // Any non-null data goes to showMineData whole; null data shows the pf_error_sever
                // error.
                if (respModel.data != null) {
                    //数据展示
                    getView().showMineData(respModel.data);
                } else {
                    //异常提示
                    getView().showError(new VolleyError(context.getString(R.string.pf_error_sever)));
                }
            }

            public void handleFailure(VolleyError volleyError, SLTradeHomeMineModuleInfo respModel) {
                if (getView() == null) {
                    return;
                }
                // With no model there is no status to read, so the VolleyError is shown and the
                // handler stops.
                if (respModel == null) {
                    getView().showError(volleyError);
                    return;
                }
                // Status 1010 turns refreshing off and status 1037 turns it on; any other status
                // shows the VolleyError.
                if (respModel.status == 1010) {
                    getView().setRefreshing(false);
                } else if (respModel.status == 1037) {
                    getView().setRefreshing(true);
                } else {
                    //错误异常
                    getView().showError(volleyError);
                }
            }
        });
    }

    //正负
    public int signOf(String profit) {
        if (TextUtils.isEmpty(profit)) {
            return 0;
        }
        double dProfit;
        try {
            dProfit = RequestSigner.toDouble(profit);
        } catch (Exception ex) {
            return 0;
        }
        // A NaN result fails both comparisons and falls through to 0.
        if (dProfit > 0) {
            return 1;
        }
        if (dProfit < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * 开平仓价格设置
     * 批量行情接口
     *
     * @param tradeCodes 商品id列表
     */
    public void loadBatchQuotes(JSONArray tradeCodes) {
        // The view is captured here and later used to show the quote, after getView() is checked
        // again in the callback.
        final SLTradeHomeMineView view = getView();
        if (view == null) {
            return;
        }

        // ids is sent as the JSONArray's JSON text, and "from" is a fixed tag naming the caller.
        RequestParams params = new RequestParams("GetBatchQuotes");
        params.put("ids", tradeCodes.toString());
        params.put("from", "SLOrderPositionPresenter");

        // This request goes to ServerUrls.baseApiUrl rather than the mock server, with a raw
        // RequestCallback, so status filtering happens in handleResponse below.
        VolleyRequestManager.getInstance().

                sendEncryptedRequest(1,
                        ServerUrls.baseApiUrl,
                        RequestSigner.sign(context, params),
                        params, QuotesModelInfo.class,
                        new VolleyRequestManager.RequestCallback() {

                            public void handleAsyncResponse
                                    (QuotesModelInfo
                                             response) {
                            }

                            @Override
                            public void onAsyncResponse
                                    (Object
                                             response) {
                                handleAsyncResponse((QuotesModelInfo) response);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }

                            public void handleResponse
                                    (QuotesModelInfo
                                             response) {
                                if (getView() == null) {
                                    return;
                                }
                                // Only a non-null response with status 1000 and non-null data
                                // reaches showQuote; every other reply returns silently.
                                if (response == null || response.status != 1000 || response.data == null) {
                                    return;
                                }
                                //开平价格
                                view.showQuote(response);
                            }

                            @Override
                            public void onResponse
                                    (Object response) {
                                // The cast expects the manager to deliver a QuotesModelInfo, as
                                // requested above; another type would throw ClassCastException.
                                handleResponse((QuotesModelInfo) response);
                            }
                        });
    }
}
