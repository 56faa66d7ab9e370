/*
 * Fetches one page of trade bargain records from the trade API and drives a TodayQueryView from
 * the reply. queryHistory reads the stored trade token and builds the request params. The callback
 * maps the reply status to a view call: data, empty list, invalid token, today refresh or error.
 * beginDate and endDate must be set before a queryType 1 call. Each page that arrives with records
 * becomes the presenter's model through setModel.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.TodayQueryView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.PFQueryTodaySuccessModuleInfo;
import org.veltarel.finance.util.RequestSigner;

public class HistoryQueryPresenter extends BasePresenter<TodayQueryView, PFQueryTodaySuccessModuleInfo> {

    /**
     * Sent only when queryType is 1; other query types send no date range.
     */
    public String beginDate;
    public String endDate;
    public int pageIndex = 0;

    public HistoryQueryPresenter(Context context) {
        super(context);
    }

    /**
     * Returns without a request when no view is attached; showRefresh goes straight to
     * setRefreshing before the request is sent.
     */
    public void queryHistory(int page, final int queryType, boolean showRefresh){

        // The callbacks use this captured view, but first re-check getView() so that a detached
        // view gets no calls.
        final TodayQueryView view = getView();

        if(view == null){
            return;
        }

        view.setRefreshing(showRefresh);

        // Kept in a final local so the 1006 branch clears the account under the same token that
        // was sent.
        final String key = PFTradeData.getInstance(context.getApplicationContext()).getTradeToken();
        RequestParams params = new RequestParams("trade/bargainQuery");
        params.put("page", String.valueOf(page));
        params.put("queryType", "" + queryType);

        if (queryType == 1) {
            params.put("beginDate", beginDate);
            params.put("endDate", endDate);
        }
        params.put("tradeToken", key);

        VolleyRequestManager.getInstance().sendLongRequest(1, ServerUrls.tradeApiUrl, RequestSigner.sign(context, params),
                params, PFQueryTodaySuccessModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((PFQueryTodaySuccessModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((PFQueryTodaySuccessModuleInfo) response);
                    }

                    public void handleResponse(PFQueryTodaySuccessModuleInfo queryHistoryRecordsSuccessModule) {
                        if(getView() == null){
                            return;
                        }
                        view.hideLoading();
                        // A null reply only hides loading; the view gets no other call.
                        if (queryHistoryRecordsSuccessModule != null) {
                            if (queryHistoryRecordsSuccessModule.status == 1000) {
                                // Status 1000 has three outcomes: LoopResult present shows the
                                // data, data without LoopResult shows the empty state, and missing
                                // data is treated as a server error.
                                if (queryHistoryRecordsSuccessModule.data != null && queryHistoryRecordsSuccessModule.data.LoopResult != null) {
                                    view.showData(queryHistoryRecordsSuccessModule);

                                    setModel(queryHistoryRecordsSuccessModule);
                                    view.showLoading();
                                } else if (queryHistoryRecordsSuccessModule.data != null) {
                                    view.showEmpty();
                                } else {
                                    view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                                }
                            } else if (queryHistoryRecordsSuccessModule.status == 1006) {
                                view.onTokenInvalid();
                                PFTradeData.getInstance(context).clearGoldenAccount(key);
                            } else if(queryHistoryRecordsSuccessModule.status == 1010){
                                view.showLoading();
                                view.showEmpty();
                            }else if(queryHistoryRecordsSuccessModule.status == 1037){
                                view.refreshToday();
                            }else {
                                view.showError(new VolleyError(queryHistoryRecordsSuccessModule.desc), false);
                            }
                        }
                    }

                    // onAsyncResponse is ignored; every view update happens in onResponse.
                    public void handleAsyncResponse(PFQueryTodaySuccessModuleInfo queryHistoryRecordsSuccessModule) {}

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(getView() == null){
                            return;
                        }
                        view.hideLoading();
                        view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                    }
                });
    }
}
