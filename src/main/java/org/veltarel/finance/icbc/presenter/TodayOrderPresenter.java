/*
 * Queries today's orders through the signed trade/bargainQuery request with queryType "0" and
 * shows the reply on a TodayQueryView. queryTodayOrders pins both ends of the date range to the
 * current day on the device's clock, and sends the caller's paging keys and the stored trade
 * token. The callback hides list loading first. A 1000 page with results replaces the presenter's
 * model, and other statuses map to no-data, empty, token-invalid or error views.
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
import org.veltarel.finance.icbc.models.ICBCQueryTodaySuccessModuleInfo;
import org.veltarel.finance.icbc.view.TodayQueryView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.util.RequestSigner;

public class TodayOrderPresenter extends BasePresenter<TodayQueryView, ICBCQueryTodaySuccessModuleInfo> {

    public int pageIndex = 0;

    public TodayOrderPresenter(Context context) {
        super(context);
    }

    /**
     * Does nothing without an attached view. qty is sent as orderType; showLoading only drives
     * setRefreshing, and the error paths all pass false to showError.
     */
    public void queryTodayOrders(String qty, String queryFlag, String pagingOrderNo, String matchNo, String pagingDate, boolean showLoading) {
        final TodayQueryView view = getView();
        if (view == null) {
            return;
        }
        view.setRefreshing(showLoading);
        /**
         *此处用来获取当前时间
         */

        String nowTime = RequestSigner.formatTime(System.currentTimeMillis(), "yyyyMMdd");
        // Captured so the 1006 branch caches the golden number for the token this request used.
        final String tradeToken = ICBCTradeData.getInstance(context.getApplicationContext()).getTradeToken();

        RequestParams params = new RequestParams("trade/bargainQuery");
        params.put("queryType", "0");
        // beginDate and endDate carry the same yyyyMMdd string, eight digits of year, month and
        // day taken from the current time, so the query covers a single calendar day.
        params.put("beginDate", nowTime);
        params.put("orderType", qty);
        params.put("endDate", nowTime);
        params.put("queryFlag", queryFlag);
        params.put("pagingOrderNo", pagingOrderNo);
        params.put("matchNo", matchNo);
        params.put("pagingDate", pagingDate);
        params.put("tradeToken", tradeToken);

        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST,
                ServerUrls.ghTradeApiUrl, RequestSigner.sign(context, params),
                params, ICBCQueryTodaySuccessModuleInfo.class,
                new VolleyRequestManager.RequestCallback<ICBCQueryTodaySuccessModuleInfo>() {

                    @Override
                    public void onAsyncResponse(ICBCQueryTodaySuccessModuleInfo model) {
                    }

                    @Override
                    public void onResponse(ICBCQueryTodaySuccessModuleInfo model) {
                        if (getView() == null) {
                            return;
                        }
                        // Hidden for every reply, a null model included, before the status is
                        // examined; a null model changes nothing else.
                        view.hideListLoading();

                        if (model != null) {
                            if (model.status == 1000) {
                                // Status 1000 with a result list shows it and makes it the model,
                                // replacing any earlier page; data without a list shows no-data,
                                // and no data at all is reported as a server error.
                                if (model.data != null && model.data.LoopResult !=null) {
                                    view.showData(model);
                                    setModel(model);
                                    view.showLoading();
                                } else if (model.data != null) {
                                    view.showNoData();
                                } else {
                                    view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                                }
                            } else if (model.status == 1006) {
                                // The view is told the token is invalid before the golden number
                                // is cached.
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
                        // Transport errors show the generic server error string rather than the
                        // Volley error's own message.
                        view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                    }

                }, ChannelType.ICBC);
    }

}
