/*
 * Loads trade history for the exchange account currently selected in TradeData. Type 0 sends
 * "trader/history_commit_query" and type 1 sends "trader/history_entrust_query". The public fields
 * num, startDate and endDate are read into the request at call time, so callers set them before
 * calling queryHistory. On success the response becomes the presenter's model and is then shown.
 * Status 1005 calls Preferences.openPatternLockOrLogin.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.QueryHistoryModuleInfo;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.views.QueryHistoryView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 描述 :
 * 历史查询（成交记录、委托记录）
 * switch hint:0-成交记录；1-委托记录
 */
public class HistoryQueryPresenter extends BasePresenter<QueryHistoryView, QueryHistoryModuleInfo> {

    /**
     * Sent as the "num" parameter in decimal form. It starts at 0 until a caller sets it.
     */
    public int num = 0;

    /**
     * Sent as "start", and endDate as "end", with no formatting or checking in this class.
     */
    public String startDate;

    public String endDate;

    public HistoryQueryPresenter(Context context) {
        super(context);
    }

    /**
     * 查询
     *
     * @param type 0-成交记录；1-委托记录
     */
    public void queryHistory(final int type, final boolean refresh) {
        final QueryHistoryView rootView = getView();
        if (rootView == null) return;
        // setRefreshing is called before the account check. If there is no current exchange
        // account, the method returns right after it, no request is sent and the view gets no
        // further call.
        rootView.setRefreshing(refresh);
        RequestParams params = null;
        switch (type) {
            case 0:
                params = new RequestParams("trader/history_commit_query");
                break;
            case 1:
                params = new RequestParams("trader/history_entrust_query");
                break;
        }
        TradeExchangeModel currentExchangeAccount = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (currentExchangeAccount == null) return;
        params.put("tradeAccount", currentExchangeAccount.tradeAccount);
        params.put("exchangeCode", currentExchangeAccount.exchange_code);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("start", startDate);
        params.put("end", endDate);
        params.put("num", String.valueOf(num));

        VolleyRequestManager.getInstance().sendHashedRequest(com.android.volley.Request.Method.POST, TradeUrls.tradeServerApiUrl,
                RequestSigner.sign(context, params), params, QueryHistoryModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleHistoryAsync((QueryHistoryModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleHistoryResult((QueryHistoryModuleInfo) response);
                    }

                    public void handleHistoryAsync(QueryHistoryModuleInfo response) {
                    }

                    public void handleHistoryResult(QueryHistoryModuleInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        // Every response that reaches an attached view, including a null one,
                        // first triggers showHistoryEmpty. The branches below then add data or an
                        // error on top.
                        getView().showHistoryEmpty();
                        if (response != null) {
                            if (response.status == 1000) {
                                // Status 1000 with null data makes no further view call, so only
                                // showHistoryEmpty has run.
                                if (null != response.data) {
                                    // The response is stored with setModel before showData reads
                                    // it back through getModel.
                                    setModel(response);
                                    rootView.showData(getModel());
                                    rootView.showLoading();
                                }
                            } else if (response.status == 1005) {
                                Preferences.getInstance(context).openPatternLockOrLogin();
                            } else {
                                // Statuses other than 1000 and 1005 show desc, and pass through
                                // refresh so the view knows which mode it was in.
                                rootView.showError(new VolleyError(response.desc), refresh);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) return;
                        getView().showHistoryEmpty();
                        // Unlike the other presenters, this one passes the original volleyError
                        // through to showHistoryError unchanged.
                        getView().showHistoryError(volleyError, refresh);
                    }
                });
    }
}
