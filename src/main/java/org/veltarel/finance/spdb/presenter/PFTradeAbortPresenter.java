/*
 * Drives a commission-list screen through a TradeAbortView. Two query methods and one revoke
 * method each build signed RequestParams that carry the trade token read from PFTradeData, send
 * them through VolleyRequestManager to ServerUrls.tradeApiUrl, and route the reply back to the
 * view. Both query paths lead into handleQueryResult, which appends each returned page's
 * LoopResult rows onto the model held by BasePresenter, so pages build up across calls. beginDate
 * and endDate must be set before calling queryCommissions with queryType 1, because only that case
 * reads them. Every callback rechecks getView() first, so replies that arrive after the view
 * detaches change nothing.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.TradeAbortView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.PFTradeAbortResponseModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModule;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModuleInfo;
import org.veltarel.finance.util.RequestSigner;

public class PFTradeAbortPresenter extends BasePresenter<TradeAbortView, PFTradeHomeAbortModuleInfo> {
    /**
     * Bounds sent as beginDate and endDate only when queryCommissions gets queryType 1. They are
     * sent as stored, with no format check here.
     */
    public String beginDate;
    public String endDate;

    public PFTradeAbortPresenter(Context context) {
        super(context);
    }

    /**
     * 委托查询
     *
     * @param page      页码
     * @param queryType 查询类型，为 1 时附带开始时间和结束时间
     */
    public void queryCommissions(int page, int queryType, boolean showDialog) {
        // The view is captured once here and used by the callbacks below, which only recheck that
        // getView() is not null.
        final TradeAbortView view = getView();
        if (view == null) {
            return;
        }
        // showDialog sets the refresh indicator now and also decides how showError presents a
        // failure later, so one flag governs both the start and the end of the request.
        view.setRefreshing(showDialog);

        final RequestParams params = new RequestParams("trade/commissionQuery");

        if (queryType == 1) { // 给服务器传开始时间和结束时间
            params.put("beginDate", beginDate);
            params.put("endDate", endDate);
        }
        // page is sent as a decimal string, so page 3 becomes "3". queryType is always sent, so
        // the server sees the mode even when no dates are attached.
        params.put("page", "" + page);
        params.put("queryType", String.valueOf(queryType));

        // The token is read once and captured here, so a 1006 reply clears the account for this
        // exact token rather than whatever token is current when the reply arrives.
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);

        // onAsyncResponse forwards to a handler with an empty body, so all reply handling runs
        // through onResponse.
        VolleyRequestManager.getInstance().sendLongRequest(1, ServerUrls.tradeApiUrl,
                RequestSigner.buildHeaders(context, params), params, PFTradeHomeAbortModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((PFTradeHomeAbortModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((PFTradeHomeAbortModuleInfo) response);
                    }

                    private void handleResponse(PFTradeHomeAbortModuleInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        // A null parsed reply is dropped here, and the refresh indicator stays as
                        // set above, because refreshAbort is called only inside handleQueryResult.
                        if (response != null) {
                            handleQueryResult(response, view, showDialog, tradeToken);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        // On a transport failure the refresh state ends first. A generic
                        // server-error string then replaces the Volley error, so the original
                        // error detail never reaches the view.
                        view.refreshAbort();
                        view.showError(new VolleyError(context.getString(R.string.pf_error_sever)), showDialog);
                    }

                    private void handleAsyncResponse(PFTradeHomeAbortModuleInfo response) {

                    }
                });
    }

    /**
     * 委托撤单
     *
     * @param entrustNo 委托单号
     */
    public void revokeCommission(String entrustNo) {
        final TradeAbortView view = getView();
        if (view == null) {
            return;
        }
        // Revocation always shows the refresh indicator, whereas the two query methods take it
        // from the caller's showDialog flag.
        view.setRefreshing(true);

        final RequestParams params = new RequestParams("trade/commissionRevocation");
        // The token is captured as in queryCommissions, because a 1006 reply clears the account of
        // the token this revoke sent.
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);
        params.put("entrustNo", entrustNo);

        VolleyRequestManager.getInstance().sendLongRequest(1, ServerUrls.tradeApiUrl,
                RequestSigner.buildHeaders(context, params), params, PFTradeAbortResponseModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((PFTradeAbortResponseModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((PFTradeAbortResponseModuleInfo) response);
                    }

                    private void handleResponse(PFTradeAbortResponseModuleInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        // Null replies are passed on here; handleRevokeResult ignores them.
                        handleRevokeResult(response, view, tradeToken);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        view.refreshAbort();
                        // Revoke failures reach showAbortError as a plain string, not through the
                        // VolleyError path that the queries use.
                        view.showAbortError(context.getString(R.string.pf_error_sever));
                    }

                    private void handleAsyncResponse(PFTradeAbortResponseModuleInfo response) {
                    }
                });
    }

    /**
     * Applies a revoke reply; a null reply changes nothing. Otherwise the refresh ends and the
     * status picks one outcome: 1000 toasts the pf_abort_success text and calls showAbortLoading,
     * 1006 clears the cached account for the token sent with this revoke, and any other status
     * toasts the server's desc.
     */
    private void handleRevokeResult(PFTradeAbortResponseModuleInfo cancelModuleInfo, TradeAbortView view, String cacheToken) {
        if (view == null) {
            return;
        }
        if (cancelModuleInfo != null) {
            view.refreshAbort();
            if (cancelModuleInfo.status == 1000) {
                AppUtils.showShortToast(context, context.getString(R.string.pf_abort_success));
                view.showAbortLoading();
            } else if (cancelModuleInfo.status == 1006) {
                PFTradeData.getInstance(context).clearGoldenAccount(cacheToken);
            } else {
                AppUtils.showShortToast(context, cancelModuleInfo.desc);
            }
        }
    }

    /**
     * Shared by both query paths; response must be non-null, and both callers check that. The
     * first branch needs status 1000, data and a LoopResult list. The second takes status 1000
     * with data but no list and shows desc with kind instead.
     */
    private void handleQueryResult(PFTradeHomeAbortModuleInfo response, TradeAbortView view, boolean showDialog, String tradeToken) {
        view.refreshAbort();
        if (response.status == 1000 && response.data != null && response.data.LoopResult != null) {
            if (!response.data.LoopResult.isEmpty()) {
                // The first non-empty page becomes the model object itself, so later pages are
                // appended into that reply's list. For example, page 1 with 10 rows sets the
                // model, and page 2 with 5 rows grows it to 15. An empty page adds nothing but
                // still reaches showAbortInfo.
                if (getModel() == null) {
                    setModel(response);
                } else {
                    for (PFTradeHomeAbortModule.LoopResultBean bean : response.data.LoopResult) {
                        getModel().data.LoopResult.add(bean);
                    }
                }
            }
            // showAbortInfo receives this reply, not the merged model, so here the view is given
            // only the newest page's rows.
            view.showAbortInfo(response);
            view.showLoading();
        } else if (response.status == 1000 && response.data != null) {
            view.showAbortResult(response.desc, response.kind);
        } else if (response.status == 1006) {
            // No view call follows on 1006, so refreshAbort above is the only view update for this
            // reply.
            PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
        } else if (response.status == 1010) {
            view.showAbortResult(response.desc, response.kind);
        }else if (response.status==1037){
            view.hideAbortLoading();
        }else {
            // Every status not matched above ends here with the server's desc, including 1000 with
            // null data.
            view.showError(new VolleyError(response.desc), showDialog);
        }
    }

    /**
     * 按协议号查询委托
     *
     * @param page 页码
     * @param kind 协议号
     */
    public void loadHomeAbortData(int page, final String kind, final boolean showDialog) {
        Logger.logDebug("loadHomeAbortData----> page:\t" + page);
        final TradeAbortView view = super.getView();
        if (view == null) {
            return;
        }
        view.setRefreshing(showDialog);

        RequestParams params = new RequestParams("trade/commissionQuery");
        params.put("page", "" + page);
        // queryType is fixed at "0" and agreementNo carries kind, so this path never sends the
        // date fields.
        params.put("queryType", "0");
        params.put("agreementNo", kind);
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);
        VolleyRequestManager.getInstance().sendLongRequest(1, ServerUrls.tradeApiUrl,
                RequestSigner.buildHeaders(context, params), params, PFTradeHomeAbortModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((PFTradeHomeAbortModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((PFTradeHomeAbortModuleInfo) response);
                    }

                    private void handleResponse(PFTradeHomeAbortModuleInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response != null) {
                            // kind is written onto the reply before handling so that
                            // showAbortResult can pass it back to the view. queryCommissions
                            // leaves kind as parsed.
                            response.kind = kind;
                            handleQueryResult(response, view, showDialog, tradeToken);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        view.refreshAbort();
                        view.showError(new VolleyError(context.getString(R.string.pf_error_sever)), showDialog);
                    }

                    private void handleAsyncResponse(PFTradeHomeAbortModuleInfo response) {

                    }
                });
    }

}
