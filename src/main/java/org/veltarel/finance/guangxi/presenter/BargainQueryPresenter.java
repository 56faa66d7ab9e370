/*
 * Loads one page of deal records for the current trade session and moves the TodaySuccessView
 * through its loading, data and error states. queryBargain builds a signed POST with the stored
 * trade token, paging and date filters. The anonymous TradeResponseHandler casts each reply to
 * GXQueryTodaySuccessModuleInfo and passes it to handleData or handleFailure. Both of these check
 * the view again, because the reply can arrive after the view is detached.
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
import org.veltarel.finance.guangxi.models.GXQueryTodaySuccessModuleInfo;
import org.veltarel.finance.guangxi.views.TodaySuccessView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * Description: 获取成交查询列表数据的presenter
 */
public class BargainQueryPresenter extends BasePresenter<TodaySuccessView, GXQueryTodaySuccessModuleInfo> {

    public BargainQueryPresenter(Context context) {
        super(context);
    }
    /**
     * 查询成交
     */
    public void queryBargain(int type, String queryType, int page, String beginDate, String endDate, boolean isRefresh) {
        // Without an attached view no request is sent, so the call has no visible effect.
        if (getView() == null) return;
        getView().setRefreshing(isRefresh);
        RequestParams params = new RequestParams("/api/trade/bargainQuery");
        params.put("queryType", queryType);
        // Market id is "0" only when type is 2; every other type, for example 1, sends "1".
        params.put("marketId", type == 2 ? "0" : "1");
        params.put("tradeToken", GXTradeData.getInstance(context).getTradeToken());
        params.put("pageNum", String.valueOf(page));
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        TcpRequestManager.peekInstance().sendPostRequest(TradeServer.defaultHost, RequestSigner.sign(context), params, GXQueryTodaySuccessModuleInfo.class, new TradeResponseHandler(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                GXQueryTodaySuccessModuleInfo rModel = (GXQueryTodaySuccessModuleInfo) baseRespModel;
                handleFailure(error, rModel);
            }

            @Override
            public void onDataReceived(BaseRespModel model) {
                GXQueryTodaySuccessModuleInfo rModel = (GXQueryTodaySuccessModuleInfo) model;
                handleData(rModel);
            }

            public void handleData(GXQueryTodaySuccessModuleInfo rModel) {
                // 防止页面还没打开数据已经回来的情况
                if (getView() == null) return;

                getView().hideLoading8();
                // A reply counts as having data only when both data and its LoopResult are
                // present; otherwise the empty state is shown.
                if (rModel.data != null && rModel.data.LoopResult != null) {
                    getView().showData(rModel);//有数据
                    getView().showLoading();
                } else {
                    getView().showLoading8();//没数据
                }
            }

            public void handleFailure(VolleyError error, GXQueryTodaySuccessModuleInfo rModel) {
                // 防止页面还没打开就出错的情况
                if (getView() == null) return;

                getView().hideLoading8();

                // A status of 1006 replaces the transport error with a new VolleyError whose
                // message is "1006", so the view can tell this case apart; isRefresh is passed
                // through so the view knows which kind of load failed.
                if (rModel != null && rModel.status == 1006) {
                    getView().showError(new VolleyError("1006"), isRefresh);
                } else {
                    getView().showError(error, isRefresh);
                }
            }
        });
    }
}
