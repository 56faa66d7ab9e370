/*
 * Queries historical orders over a caller-chosen date range through the signed trade/bargainQuery
 * request with queryType "1", and shows the reply on a HistoryQueryView. The caller assigns
 * beginDate and endDate before calling queryHistoryOrders, which also sends paging keys. Each
 * successful page replaces the presenter's model rather than being appended. The callback hides
 * the list loading indicator first, then chooses the view method from the status code; 1006 marks
 * the token invalid and caches the golden number for the token sent.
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
import org.veltarel.finance.icbc.models.ICBCQueryHistorySuccessModuleInfo;
import org.veltarel.finance.icbc.view.HistoryQueryView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.util.RequestSigner;

public class HistoryOrderPresenter extends BasePresenter<HistoryQueryView, ICBCQueryHistorySuccessModuleInfo> {
    /*
 此处用来标记请求开始时间和结束时间
  */
    public String beginDate;
    /**
     * Both dates are read only while queryHistoryOrders builds its params, so they must be
     * assigned before each call.
     */
    public String endDate;

    public int pageIndex = 0;

    public HistoryOrderPresenter(Context context) {
        super(context);
    }

    /**
     * Does nothing without an attached view. qty is sent as orderType; showLoading only drives
     * setRefreshing, and every error path passes false to showError.
     */
    public void queryHistoryOrders(String qty, String queryFlag, String pagingOrderNo, String matchNo, String pagingDate, boolean showLoading) {
        final HistoryQueryView view = getView();
        if (view == null) {
            return;
        }
        view.setRefreshing(showLoading);
        // Captured so the 1006 branch caches the golden number for the token this request used.
        final String tradeToken = ICBCTradeData.getInstance(context.getApplicationContext()).getTradeToken();

        RequestParams params = new RequestParams("trade/bargainQuery");
        params.put("queryType", "1");
        params.put("beginDate", beginDate);
        params.put("orderType", qty);
        params.put("endDate", endDate);
        params.put("queryFlag", queryFlag);
        params.put("pagingOrderNo", pagingOrderNo);
        params.put("matchNo", matchNo);
        params.put("pagingDate", pagingDate);
        params.put("tradeToken", tradeToken);
        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST,
                ServerUrls.ghTradeApiUrl, RequestSigner.sign(context, params),
                params, ICBCQueryHistorySuccessModuleInfo.class,
                new VolleyRequestManager.RequestCallback<ICBCQueryHistorySuccessModuleInfo>() {

                    @Override
                    public void onAsyncResponse(ICBCQueryHistorySuccessModuleInfo model) {
                    }

                    @Override
                    public void onResponse(ICBCQueryHistorySuccessModuleInfo model) {
                        if (getView() == null) {
                            return;
                        }
                        // The list loading indicator is hidden for every reply, a null model
                        // included, before any status is examined.
                        view.hideListLoading();

                        if (model != null) {
                            // Status 1000 splits three ways: a result list is shown and becomes
                            // the model; data without a list shows the no-data state; no data at
                            // all is reported as a server error.
                            if (model.status == 1000) {
                                if (model.data != null && model.data.LoopResult !=null) {
                                    view.showData(model);
                                    // setModel replaces any earlier page, so the model holds only
                                    // the latest reply.
                                    setModel(model);
                                    view.showLoading();
                                } else if (model.data != null) {
                                    view.showNoData();
                                } else {
                                    view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                                }
                            } else if (model.status == 1006) {
                                view.onTokenInvalid();
                                ICBCTradeData.getInstance(context).cacheGoldenNum(tradeToken);
                            } else if (model.status == 1010) {
                                view.showLoading();
                                view.showNoData();
                            } else if (model.status == 1037) {
                                view.showEmpty();
                            } else {
                                view.showError(new VolleyError(model.desc), false);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        view.hideListLoading();
                        view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                    }

                }, ChannelType.ICBC);
    }

}
