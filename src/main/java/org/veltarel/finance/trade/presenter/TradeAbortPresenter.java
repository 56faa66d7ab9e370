/*
 * Loads one of four order lists for the current exchange account and revokes an order picked by
 * position in the list last loaded. queryOrders stores a successful response with setModel, and
 * revokeOrder reads that same model to find the order's serial number and qid, so a revoke needs a
 * prior successful query. After a successful revoke, queryOrders runs again with pullToRefresh
 * true. Results reach the TradeHomeAbortView captured at call time, and every callback returns
 * early once getView is null.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TradeHomeAbortModule;
import org.veltarel.finance.trade.modules.TradeHomeAbortModuleInfo;
import org.veltarel.finance.trade.views.TradeHomeAbortView;
import org.veltarel.finance.util.RequestSigner;

/**
 * Presenter that queries the trade orders and revokes pending ones.
 */
public class TradeAbortPresenter extends BasePresenter<TradeHomeAbortView, TradeHomeAbortModuleInfo> {

    public TradeAbortPresenter(Context context) {
        super(context);
    }

    /**
     * requestType picks the endpoint: 0 uncommit_query, 1 commit_query, 2 entrust_query, 3
     * v2/filter_entrust_query.
     */
    public void queryOrders(final int requestType, boolean pullToRefresh) {
        final TradeHomeAbortView view = getView();
        if (view == null)
            return;
        // The view is told about the refresh before the request is built.
        view.setRefreshing(pullToRefresh);
        RequestParams params = null;
        switch (requestType) {
            case 0:
                params = new RequestParams("trader/uncommit_query");
                break;
            case 1:
                params = new RequestParams("trader/commit_query");
                break;
            case 2:
                params = new RequestParams("trader/entrust_query");
                break;
            case 3:
                params = new RequestParams("trader/v2/filter_entrust_query");
                break;
        }
        TradeExchangeModel currExchangeAccountModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (currExchangeAccountModel == null)
            return;
        params.put("tradeAccount", currExchangeAccountModel.tradeAccount);
        params.put("exchangeCode", currExchangeAccountModel.exchange_code);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        // Final copy so the anonymous callback can read the flag.
        final boolean finalPullToRefresh = pullToRefresh;
        VolleyRequestManager.getInstance().sendHashedRequest(1, TradeUrls.tradeServerApiUrl, RequestSigner.buildHeaders(context, params), params, TradeHomeAbortModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            public void handleAsyncResponse(TradeHomeAbortModuleInfo response) {
            }

            public void handleResponse(TradeHomeAbortModuleInfo response) {
                // Stops when the view has gone while the request ran.
                if (getView() == null)
                    return;
                if (response != null) {
                    if (response.status == 1000) {
                        // The model is stored before the view gets the data, so revokeOrder
                        // indexes the same list that is shown; showLoading follows showData.
                        setModel(response);
                        view.showData(response);
                        view.showLoading();
                    } else if (response.status == 1005) {
                        // Status 1005 shows no error; it hands off to Preferences to open the
                        // pattern lock or login.
                        Preferences.getInstance((Context) context).openPatternLockOrLogin();
                    } else {
                        // Other statuses wrap desc in a VolleyError and pass the pull flag as
                        // ignoreError; for example, a failed pull-to-refresh passes true. A null
                        // response does nothing.
                        view.showError(new VolleyError(response.desc), finalPullToRefresh);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null)
                    return;
                // Transport failures show the generic server-error string with the same flag.
                view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), finalPullToRefresh);
            }

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((TradeHomeAbortModuleInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((TradeHomeAbortModuleInfo) response);
            }
        });
    }

    /**
     * position indexes getModel().data from the last successful query; the call returns silently
     * without a view or with no stored orders.
     */
    public void revokeOrder(int position, final int requestType) {
        final TradeHomeAbortView view = getView();
        if (view == null)
            return;
        RequestParams params = new RequestParams("trader/revoke");
        TradeExchangeModel currExchangeAccountModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (currExchangeAccountModel == null)
            return;
        params.put("tradeAccount", currExchangeAccountModel.tradeAccount);
        params.put("exchangeCode", currExchangeAccountModel.exchange_code);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        if (getModel() == null || getModel().data.size() <= 0) {
            return;
        }
        // serialno and qid of that entry identify the order to revoke.
        TradeHomeAbortModule abortModule = getModel().data.get(position);
        params.put("serialNo", abortModule.serialno);
        params.put("qid", abortModule.qid);
        VolleyRequestManager.getInstance().sendHashedRequest(1, TradeUrls.tradeServerApiUrl, RequestSigner.buildHeaders(context, params), params, TradeHomeAbortModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            public void handleAsyncResponse(TradeHomeAbortModuleInfo response) {
            }

            public void handleResponse(TradeHomeAbortModuleInfo response) {
                if (getView() == null)
                    return;
                // showAbortEmpty runs first on every response, success or not.
                view.showAbortEmpty();
                if (response != null) {
                    if (response.status == 1000) {
                        // Feedback depends on requestType: 0 goes through view.showError with
                        // ignoreError true, 3 shows a toast, other types show nothing.
                        if (requestType == 0) {
                            view.showError(new VolleyError(context.getString(R.string.tr_abort_success)), true);
                        } else if (requestType == 3) {
                            AppUtils.showShortToast(context, context.getString(R.string.tr_abort_success));
                        }
                        // Reloads the same list as a pull-to-refresh, so the view gets
                        // setRefreshing(true).
                        queryOrders(requestType, true);
                    } else if (response.status == 1005) {
                        Preferences.getInstance((Context) context).openPatternLockOrLogin();
                    } else {
                        if (requestType == 0) {
                            view.showError(new VolleyError(response.desc), true);
                        } else if (requestType == 3) {
                            AppUtils.showShortToast(context, response.desc);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null)
                    return;
                // Transport failures follow the same per-type feedback with the generic error
                // string.
                view.showAbortEmpty();
                if (requestType == 0) {
                    view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                } else if (requestType == 3) {
                    AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                }
            }

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((TradeHomeAbortModuleInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((TradeHomeAbortModuleInfo) response);
            }
        });
    }

}
