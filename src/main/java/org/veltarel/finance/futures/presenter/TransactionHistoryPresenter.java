/*
 * Queries the futures server's history-transaction endpoint for the current trade account and
 * shows the rows in a TodaySuccessView. loadTransactionHistory builds signed parameters and adds
 * the public beginDate and endDate only for queryType 1. The callback casts the reply and routes
 * it to handleSuccess or handleFailure. Each successful reply that carries rows replaces the
 * presenter's model rather than adding to it.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.futures.ZdqhServerConfig;
import org.veltarel.finance.futures.common.FuturesCallback;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.models.ZDFuturesQueryTodaySuccessModuleInfo;
import org.veltarel.finance.futures.view.TodaySuccessView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 历史成交列表presenter
 */
public class TransactionHistoryPresenter extends BasePresenter<TodaySuccessView, ZDFuturesQueryTodaySuccessModuleInfo> {
    /**
     * Empty strings by default, so a range query sent before these are set carries empty dates
     * rather than null.
     */
    public String beginDate = "";
    public String endDate = "";
    public int pageIndex = 0;

    public TransactionHistoryPresenter(Context context) {
        super(context);
    }

    public void loadTransactionHistory(String positionStr, int queryType, boolean isRefresh) {
        final TodaySuccessView view = getView();
        if (view == null) {
            return;
        }
        // isRefresh only drives the refresh indicator here; failures report refresh false
        // regardless.
        view.setRefreshing(isRefresh);
        final String tradeToken = ZDFuturesTradeData.getInstance(context).getTradeToken3();

        final RequestParams params = new RequestParams("future/queryFutureHistoryTransaction");
        params.put("queryType", queryType + "");
        params.put("tradeToken", tradeToken);
        params.put("positionStr", positionStr);
        params.put("sortDirection", "1");

        // queryType 1 为按日期区间查询
        if (queryType == 1) {
            params.put("beginDate", beginDate);
            params.put("endDate", endDate);
        }

        VolleyRequestManager.getInstance().sendTimedRequest(
                1,
                ZdqhServerConfig.futuresServerUrl,
                RequestSigner.sign(context, params),
                params,
                ZDFuturesQueryTodaySuccessModuleInfo.class,
                new FuturesCallback(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel response) {
                        handleFailure(error, (ZDFuturesQueryTodaySuccessModuleInfo) response);
                    }

                    @Override
                    public void onSuccess(BaseRespModel response) {
                        handleSuccess((ZDFuturesQueryTodaySuccessModuleInfo) response);
                    }

                    public void handleSuccess(ZDFuturesQueryTodaySuccessModuleInfo response) {
                        // The view is fetched again because it may have detached while the request
                        // was in flight.
                        final TodaySuccessView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.hideLoadingLayout();
                        // With a row array, the view gets showData, the reply becomes the model,
                        // and then showLoading is called. Data without an array shows empty, and
                        // missing data shows the generic server-error string.
                        if (response.data != null && response.data.array != null) {
                            view.showData(response);
                            setModel(response);
                            view.showLoading();
                        } else if (response.data != null) {
                            view.showEmpty();
                        } else {
                            view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                        }
                    }

                    public void handleFailure(VolleyError error, ZDFuturesQueryTodaySuccessModuleInfo response) {
                        final TodaySuccessView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.hideLoadingLayout();
                        // 1010 calls showLoading and then showEmpty, and 801 calls
                        // showLoginExpired. Any other status, or no parsed body, goes to showError
                        // with refresh false.
                        if (response != null) {
                            if (response.status == 1010) {
                                view.showLoading();
                                view.showEmpty();
                            } else if (response.status == 801) {
                                view.showLoginExpired();
                            } else {
                                view.showError(error, false);
                            }
                        } else {
                            view.showError(error, false);
                        }
                    }
                });
    }
}
