/*
 * Fetches the daily statement for one date and shows it in a DiurnalKnotView. loadDailyStatement
 * signs a POST with the stored trade token and the date. The anonymous TradeResponseHandler casts
 * the reply to GXDiurnalKnotModel before passing it on. On success the statement body is shown; on
 * failure a TradeEmptyBean may also be posted on the default EventBus for subscribers elsewhere.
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
import org.veltarel.finance.guangxi.models.GXDiurnalKnotModel;
import org.veltarel.finance.guangxi.views.DiurnalKnotView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.trade.event.TradeEmptyBean;
import org.veltarel.finance.util.RequestSigner;

import de.greenrobot.event.EventBus;

/**
 * Description: 现货日结单的presenter
 */
public class DailyStatementPresenter extends BasePresenter<DiurnalKnotView, GXDiurnalKnotModel> {

    public DailyStatementPresenter(Context context) {
        super(context);
    }

    /**
     * Unlike the list queries, no view check or refresh state is set before sending; the view is
     * only consulted when the reply arrives.
     */
    public void loadDailyStatement(String date) {
        RequestParams params = new RequestParams("/api/trade/dailyStatement");
        params.put("tradeToken", GXTradeData.getInstance(context).getTradeToken());
        params.put("date", date);
        TcpRequestManager.peekInstance().sendPostRequest(TradeServer.defaultHost, RequestSigner.sign(context), params, GXDiurnalKnotModel.class, new TradeResponseHandler(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                GXDiurnalKnotModel rModel = (GXDiurnalKnotModel) baseRespModel;
                handleFailure(error, rModel);
            }

            @Override
            public void onDataReceived(BaseRespModel model) {
                GXDiurnalKnotModel rModel = (GXDiurnalKnotModel) model;
                handleData(rModel);
            }

            public void handleData(GXDiurnalKnotModel rModel) {
                // 防止页面还没打开数据已经回来的情况
                if (getView() == null) return;

                // Only the data part of the reply goes to the view; a null data field falls back
                // to hideLoading.
                if (rModel.data != null) {
                    getView().showData(rModel.data);
                } else {
                    // 没数据
                    getView().hideLoading();
                }
            }

            public void handleFailure(VolleyError error, GXDiurnalKnotModel rModel) {
                // 防止页面还没打开就出错的情况
                if (getView() == null) return;

                // Status 1006 is broadcast as a TradeEmptyBean event, and the view update and
                // toast below still run in that case.
                if (rModel != null && rModel.status == 1006) {
                    EventBus.getDefault().post(new TradeEmptyBean());
                }
                getView().showLoading();
                AppUtils.showShortToast(context, error.getMessage());
            }
        });
    }

}
