/*
 * Queries the futures server's history-entrust endpoint for the current trade account and feeds
 * the result to an EntrustHistoryView. loadEntrustHistory builds signed parameters and sends them
 * through the shared request manager. The anonymous FuturesCallback casts the reply and routes it
 * to handleSuccess or handleFailure. Non-empty pages are accumulated into the presenter's model
 * across calls, but the view is always given only the page just received. The public beginDate and
 * endDate fields are state that a caller sets before asking for a date-range query.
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
import org.veltarel.finance.futures.models.ZDFuturesEntrustModule;
import org.veltarel.finance.futures.models.ZDFuturesEntrustModuleInfo;
import org.veltarel.finance.futures.view.EntrustHistoryView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 历史委托列表presenter
 */
public class EntrustHistoryPresenter extends BasePresenter<EntrustHistoryView, ZDFuturesEntrustModuleInfo> {
    /**
     * Sent only when queryType is 1. They have no default value, so they go out as null unless a
     * caller sets them first.
     */
    public String beginDate;
    public String endDate;

    public EntrustHistoryPresenter(Context context) {
        super(context);
    }

    public void loadEntrustHistory(String positionStr, int queryType, boolean isRefresh) {
        // With no attached view nothing is sent, and the refresh indicator is left untouched.
        final EntrustHistoryView view = getView();
        if (view == null) {
            return;
        }
        view.setRefreshing(isRefresh);
        // The token is read from the shared trade-data singleton each time this is called, not
        // cached by the presenter.
        final String tradeToken = ZDFuturesTradeData.getInstance(context).getTradeToken3();

        final RequestParams params = new RequestParams("future/queryFuturesHistoryEntrust");
        params.put("queryType", queryType + "");
        params.put("tradeToken", tradeToken);
        params.put("positionStr", positionStr);
        params.put("sortDirection", "1");

        // queryType 1 为按日期区间查询
        if (queryType == 1) {
            params.put("beginDate", beginDate);
            params.put("endDate", endDate);
        }
        // Final copy of the flag so the failure callback can hand the same value to showError.
        final boolean refresh = isRefresh;

        // The signature is computed from params once every key is in place, and the reply is
        // parsed as ZDFuturesEntrustModuleInfo.
        VolleyRequestManager.getInstance().sendTimedRequest(
                1,
                ZdqhServerConfig.futuresServerUrl,
                RequestSigner.sign(context, params),
                params,
                ZDFuturesEntrustModuleInfo.class,
                new FuturesCallback(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel response) {
                        handleFailure(error, (ZDFuturesEntrustModuleInfo) response);
                    }

                    @Override
                    public void onSuccess(BaseRespModel response) {
                        handleSuccess((ZDFuturesEntrustModuleInfo) response);
                    }

                    public void handleSuccess(ZDFuturesEntrustModuleInfo response) {
                        // The view is fetched again because it may have detached while the request
                        // was in flight.
                        final EntrustHistoryView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        // The first non-empty page becomes the model, and each later non-empty
                        // page is appended to the model's array. An empty page leaves the model
                        // untouched but is still shown. Example: pages of 20 then 15 rows give a
                        // model with 35 rows, yet showEntrust receives only the 15-row response.
                        if (response.data != null && response.data.array != null) {
                            if (!response.data.array.isEmpty()) {
                                if (getModel() == null) {
                                    setModel(response);
                                } else {
                                    for (ZDFuturesEntrustModule.ZDFuturesEntrustBean entrustModule : response.data.array) {
                                        getModel().data.array.add(entrustModule);
                                    }
                                }
                            }
                            view.showEntrust(response);
                        } else if (response.data != null) {
                            view.showFilter(response.desc, "");
                        } else {
                            view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                        }
                    }

                    // Status 1010 sends desc to showFilter and 801 calls showEmpty. Any other
                    // status, or no parsed body, goes to showError with the caller's original
                    // refresh flag.
                    public void handleFailure(VolleyError error, ZDFuturesEntrustModuleInfo response) {
                        final EntrustHistoryView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        if (response != null) {
                            if (response.status == 1010) {
                                view.showFilter(response.desc, "");
                            } else if (response.status == 801) {
                                view.showEmpty();
                            } else {
                                view.showError(error, refresh);
                            }
                        } else {
                            view.showError(error, refresh);
                        }
                    }
                });
    }
}
