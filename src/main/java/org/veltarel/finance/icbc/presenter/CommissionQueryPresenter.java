/*
 * Loads pages of commission records through the signed trade/commissionQuery request and hands
 * them to a TradeHomeAbortView. The caller sets beginDate and endDate on the presenter, then calls
 * queryCommissions with paging keys. The response goes to handleCommissionResult, which finishes
 * the view's refresh, accumulates non-empty result pages into the presenter's model and picks a
 * view method by status code. Status 1006 marks the token invalid and caches the golden number for
 * the token captured when the request was built.
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCTradeHomeAbortModule;
import org.veltarel.finance.icbc.models.ICBCTradeHomeAbortModuleInfo;
import org.veltarel.finance.icbc.view.TradeHomeAbortView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.util.RequestSigner;

public class CommissionQueryPresenter extends BasePresenter<TradeHomeAbortView, ICBCTradeHomeAbortModuleInfo> {

    /*
    此处用来标记请求开始时间和结束时间
     */
    public String beginDate;
    /**
     * Both dates are read only when queryCommissions builds its params, so they must be assigned
     * before that call.
     */
    public String endDate;

    public CommissionQueryPresenter(Context context) {
        super(context);
    }
    /**
     * Does nothing while no view is attached. qty is sent as orderType and queryType is fixed at
     * "1"; showloading is passed to setRefreshing and to showError on failure.
     */
    public void queryCommissions(String qty, String queryFlag, String pagingOrderNo, String matchNo, String tradeDate, String declareTime, final boolean showloading) {
        // The view is captured once here; the callbacks test getView() for null but then call this
        // captured reference.
        final TradeHomeAbortView view = getView();
        if (view == null) {
            return;
        }
        view.setRefreshing(showloading);
        // The token is read once and reused by the 1006 branch, so a token replaced mid-request is
        // not the one cached.
        final String tradeToken = ICBCTradeData.getInstance(context.getApplicationContext()).getTradeToken();
        RequestParams params = new RequestParams("trade/commissionQuery");
        params.put("queryType", "1");
        params.put("tradeToken", tradeToken);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("orderType", qty);
        params.put("queryFlag", queryFlag);
        params.put("pagingOrderNo", pagingOrderNo);
        params.put("tradeDate", tradeDate);
        params.put("declareTime", declareTime);
        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST,
                ServerUrls.ghTradeApiUrl, RequestSigner.sign(context, params),
                params, ICBCTradeHomeAbortModuleInfo.class,
                new VolleyRequestManager.RequestCallback<ICBCTradeHomeAbortModuleInfo>() {

                    @Override
                    public void onAsyncResponse(ICBCTradeHomeAbortModuleInfo model) {
                    }

                    @Override
                    public void onResponse(ICBCTradeHomeAbortModuleInfo model) {
                        if (getView() == null) {
                            return;
                        }
                        // A null model ends the callback without finishing the view's refresh.
                        if (model != null) {
                            handleCommissionResult(model, view, showloading, tradeToken);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        // The refresh is finished before the error is shown, and the server error
                        // string replaces the Volley error's own message.
                        view.finishView();
                        view.showError(new VolleyError(context.getString(R.string.pf_error_sever)), showloading);
                    }

                }, ChannelType.ICBC);
    }

    private void handleCommissionResult(ICBCTradeHomeAbortModuleInfo model, TradeHomeAbortView view, boolean showloading, String tradeToken) {
        view.finishView();

        // Only a 1000 reply with a non-null LoopResult list is treated as a page of data; 1000
        // with null data falls to the final else and is shown as an error.
        if (model.status == 1000  && model.data !=null && model.data.LoopResult !=null) {
            if (!model.data.LoopResult.isEmpty()) {
                // The first non-empty page becomes the model, and later pages are appended to its
                // list. For example, pages of 20 and 15 records leave 35 in the model. This class
                // never clears the model, and empty pages add nothing.
                if (getModel() == null) {
                    setModel(model);
                } else {
                    for (ICBCTradeHomeAbortModule.LoopResultBean abortList : model.data.LoopResult) {
                        getModel().data.LoopResult.add(abortList);
                    }
                }
            }
            // showAbortInfo receives this response, not the accumulated model, and is also called
            // for an empty page.
            view.showAbortInfo(model);
            view.showLoading();
        } else if (model.status == 1000  && model.data != null){
            view.showAbortResult(model.desc, model.kind);
        } else if (model.status == 1006) {
            view.onTokenInvalid();
            ICBCTradeData.getInstance(context).cacheGoldenNum(tradeToken);
        } else if (model.status == 1010) {
            view.showAbortResult(model.desc, model.kind);
        } else if (model.status == 1037) {
            view.showQueryUnavailable();
        } else {
            view.showError(new VolleyError(model.desc), showloading);
        }
    }

}
