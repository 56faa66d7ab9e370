/*
 * Sends "trader/commit_query" for the current exchange account to TradeUrls.tradeServerApiUrl with
 * sendHashedRequest, then routes the result to QueryTodaySuccessView. Success stores the response
 * as the model and shows it. Status 1005 calls openPatternLockOrLogin. Other statuses show desc
 * along with the caller's refresh flag.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.QueryTodaySuccessModuleInfo;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.views.QueryTodaySuccessView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 描述 :当日成交记录逻辑处理类
 */
public class TodayQueryPresenter extends BasePresenter<QueryTodaySuccessView, QueryTodaySuccessModuleInfo> {

    public TodayQueryPresenter(Context context) {
        super(context);
    }

    /**
     * 查询
     */
    public void queryToday(int hint, final boolean refresh) {
        final QueryTodaySuccessView rootView = getView();
        if (rootView == null) return;
        // As in the history query, refreshing is set before the account check. A missing account
        // returns with no request sent and no further view call.
        rootView.setRefreshing(refresh);
        RequestParams params = new RequestParams("trader/commit_query");
        TradeExchangeModel currentExchangeAccount = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (currentExchangeAccount == null) return;
        params.put("tradeAccount", currentExchangeAccount.tradeAccount);
        params.put("exchangeCode", currentExchangeAccount.exchange_code);
        // Only the account, exchange code and token are sent. There is no date range or count,
        // unlike the history query.
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance().sendHashedRequest(com.android.volley.Request.Method.POST, TradeUrls.tradeServerApiUrl,
                RequestSigner.sign(context, params), params, QueryTodaySuccessModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleTodayAsync((QueryTodaySuccessModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleTodayResult((QueryTodaySuccessModuleInfo) response);
                    }

                    public void handleTodayAsync(QueryTodaySuccessModuleInfo response) {
                    }

                    public void handleTodayResult(QueryTodaySuccessModuleInfo response) {
                        // getView() is checked, but the captured rootView is the one used below. A
                        // null response leads to no view call at all.
                        if (getView() == null) return;
                        if (response != null) {
                            if (response.status == 1000) {
                                // There is no data null check here, unlike the history query: the
                                // whole response is stored and shown as soon as the status is
                                // 1000.
                                setModel(response);
                                rootView.showData(response);
                                rootView.showLoading();
                            } else if (response.status == 1005) {
                                // Status 1005 makes no view call and hands off to
                                // openPatternLockOrLogin.
                                Preferences.getInstance(context).openPatternLockOrLogin();
                            } else {
                                rootView.showError(new VolleyError(response.desc), refresh);
                            }
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) return;
                        // Network failures drop volleyError's detail and show tr_error_sever,
                        // keeping the refresh flag.
                        rootView.showError(new VolleyError(context.getString(R.string.tr_error_sever)), refresh);
                    }

                });
    }
}
