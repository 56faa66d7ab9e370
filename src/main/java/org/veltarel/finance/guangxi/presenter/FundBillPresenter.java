/*
 * Pages through fund-flow records for the current trade session within a date range and shows them
 * in a FundHistoryView. queryFundBill sends a signed POST with the trade token, page number and
 * dates. The anonymous TradeResponseHandler casts the reply to GXZiJinHistoryModuleInfo and routes
 * it to handleData or handleFailure. The refresh flag is never sent to the server; it is captured
 * and handed to the view along with the records.
 */
package org.veltarel.finance.guangxi.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.guangxi.TradeServer;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.common.TradeResponseHandler;
import org.veltarel.finance.guangxi.models.GXZiJinHistoryModuleInfo;
import org.veltarel.finance.guangxi.views.FundHistoryView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.trade.event.TradeEmptyBean;
import org.veltarel.finance.util.RequestSigner;

import de.greenrobot.event.EventBus;

/**
 * Description: 现货资金流水的presenter
 */
public class FundBillPresenter extends BasePresenter<FundHistoryView, GXZiJinHistoryModuleInfo> {

    public FundBillPresenter(Context context) {
        super(context);
    }

    /**
     * refresh is final so the anonymous handler can read it when the reply arrives.
     */
    public void queryFundBill(final boolean refresh, String beginDate, String endDate, int page) {
        RequestParams params = new RequestParams("/api/trade/fundBillQuery");
        params.put("tradeToken", GXTradeData.getInstance(context).getTradeToken());
        params.put("pageNum", String.valueOf(page));
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        TcpRequestManager.peekInstance().sendPostRequest(TradeServer.defaultHost, RequestSigner.sign(context), params, GXZiJinHistoryModuleInfo.class, new TradeResponseHandler(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                GXZiJinHistoryModuleInfo rModel = (GXZiJinHistoryModuleInfo) baseRespModel;
                handleFailure(error, rModel);
            }

            @Override
            public void onDataReceived(BaseRespModel model) {
                GXZiJinHistoryModuleInfo rModel = (GXZiJinHistoryModuleInfo) model;
                handleData(rModel);
            }

            public void handleData(GXZiJinHistoryModuleInfo rModel) {
                // 防止页面还没打开数据已经回来的情况
                if (getView() == null) return;

                if (rModel.data != null) {
                    // Records go to the view together with the refresh flag captured at request
                    // time; a reply with null data only hides loading.
                    getView().showHistory(refresh, rModel);
                } else {
                    // 什么都没有
                    getView().hideLoading();
                }
            }

            public void handleFailure(VolleyError error, GXZiJinHistoryModuleInfo rModel) {
                // 防止页面还没打开就出错的情况
                if (getView() == null) return;

                // The failure status picks the view state: 1037 shows the empty state, and 1006
                // posts a TradeEmptyBean on the default EventBus without touching the view. Any
                // other status, or a missing reply, calls showLoading.
                if (rModel != null) {
                    if (rModel.status == 1037) {//没有数据
                        getView().showEmpty();
                    } else if (rModel.status == 1006) {
                        EventBus.getDefault().post(new TradeEmptyBean());
                    } else {
                        getView().showLoading();
                    }
                } else {
                    getView().showLoading();
                }
                // The toast shows the error message in every failure branch, including the
                // empty-state one.
                AppUtils.showShortToast(context, error.getMessage());
            }
        });
    }

}
