/*
 * Loads one page of commission records for the current trade session into an AbortView.
 * queryCommission sends a signed POST with the trade token, market, query type, page and date
 * range. The anonymous TradeResponseHandler casts the reply to GXTradeHomeAbortModuleInfo and
 * hands it to handleData or handleFailure. Both of these return early once the view is gone.
 */
package org.veltarel.finance.guangxi.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.guangxi.TradeServer;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.common.TradeResponseHandler;
import org.veltarel.finance.guangxi.models.GXTradeHomeAbortModuleInfo;
import org.veltarel.finance.guangxi.views.AbortView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * Description:现货委托查询presenter
 */
public class CommissionQueryPresenter extends BasePresenter<AbortView, GXTradeHomeAbortModuleInfo> {
    public CommissionQueryPresenter(Context context) {
        super(context);
    }

    public void queryCommission(int type, String queryType, int page, String beginDate, String endDate, boolean isRefresh) {
        // The view is needed before sending because setRefreshing is called on it right away.
        if (getView() == null) return;
        getView().setRefreshing(isRefresh);
        RequestParams params = new RequestParams("/api/trade/commissionQuery");
        params.put("queryType", queryType);
        // type 2 maps to market id "0"; any other value maps to "1".
        params.put("marketId", type == 2 ? "0" : "1");
        params.put("tradeToken", GXTradeData.getInstance(context).getTradeToken());
        params.put("pageNum", String.valueOf(page));
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        TcpRequestManager.peekInstance().sendPostRequest(TradeServer.defaultHost, RequestSigner.sign(context), params, GXTradeHomeAbortModuleInfo.class, new TradeResponseHandler(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                GXTradeHomeAbortModuleInfo rModel = (GXTradeHomeAbortModuleInfo) baseRespModel;
                handleFailure(error, rModel);
            }

            @Override
            public void onDataReceived(BaseRespModel model) {
                GXTradeHomeAbortModuleInfo rModel = (GXTradeHomeAbortModuleInfo) model;
                handleData(rModel);
            }

            public void handleData(GXTradeHomeAbortModuleInfo rModel) {
                // 防止页面还没打开数据已经回来的情况
                if (getView() == null) return;
                getView().showLoading7();
                // The list is shown only when data and LoopResult are both non-null; a reply with
                // data but no LoopResult is treated like no data.
                if (rModel.data != null && rModel.data.LoopResult != null) {
                    getView().showAbortList(rModel);//有数据
                    getView().showLoading();
                } else {
                    // 没数据
                    getView().hideLoading();
                }
            }

            public void handleFailure(VolleyError error, GXTradeHomeAbortModuleInfo rModel) {
                // 防止页面还没打开就出错的情况
                if (getView() == null) return;

                // Failures go straight to showError with the original error and isRefresh; the
                // reply status is not inspected here, so a 1006 status is not singled out as the
                // deal query does.
                getView().showLoading7();

                getView().showError(error, isRefresh);
            }
        });
    }

}
