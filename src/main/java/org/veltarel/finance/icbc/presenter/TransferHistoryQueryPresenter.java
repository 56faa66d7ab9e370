/*
 * Queries the fund bill history for a date range from trade/fundBillQuery and feeds the result to
 * a TransferHistoryView. It sends the range, a query flag, a paging date and the default stored
 * token, signed, on the bank channel. Loading is shown before sending. refresh is passed on to
 * showHistoryResult when the status is 1000. Every other status ends with a toast of the server's
 * desc. A null reply or a transport error hides loading and toasts the tr_error_sever string
 * resource.
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.TransferHistoryView;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.models.TransferHistoryQueryModuleInfo;
import org.veltarel.finance.util.RequestSigner;

public class TransferHistoryQueryPresenter extends BasePresenter<TransferHistoryView, TransferHistoryQueryModuleInfo> {

    public String beginDate;
    public String endDate;

    public TransferHistoryQueryPresenter(Context context) {
        super(context);
    }

    /**
     * refresh is final so the callback can forward it. queryFlag and pagingDate are sent as given.
     */
    public void queryTransferHistory(final boolean refresh, String beginDate, String endDate, String queryFlag, String pagingDate) {
        RequestParams requestParams = new com.android.volley.a.RequestParams("trade/fundBillQuery");
        requestParams.put("beginDate", beginDate);
        requestParams.put("endDate", endDate);
        requestParams.put("queryFlag", queryFlag);
        final String tradeToken = ICBCTradeData.getInstance(context).getTradeToken();
        requestParams.put("tradeToken", tradeToken);
        requestParams.put("pagingDate", pagingDate);
        // Loading is shown here. It is hidden only in the fallback branch, on a null reply and on
        // error. 1000, 1006 and 1010 do not hide it.
        if (getView() != null) {
            getView().showLoading();
        }
        VolleyRequestManager.getInstance().sendBankRequest(1, ServerUrls.ghTradeApiUrl, RequestSigner.sign(context, requestParams),
                requestParams, TransferHistoryQueryModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        onAsyncResult((TransferHistoryQueryModuleInfo) o);
                    }

                    public void onAsyncResult(TransferHistoryQueryModuleInfo response) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        handleHistoryResult((TransferHistoryQueryModuleInfo) response);
                    }

                    public void handleHistoryResult(TransferHistoryQueryModuleInfo moduleInfo) {
                        if (getView() == null) return;
                        if (moduleInfo != null) {
                            if (moduleInfo.status == 1000) {
                                getView().showHistoryResult(refresh, moduleInfo);
                            } else {
                                if (moduleInfo.status == 1006) {
                                    // 1006 caches the request's token and then falls through to
                                    // the shared toast below.
                                    ICBCTradeData.getInstance(context).cacheGoldenNum(tradeToken);
                                } else if (moduleInfo.status == 1010) {
                                    // 1010 shows the desc in the history error view and also as a
                                    // toast.
                                    getView().showHistoryError(moduleInfo.desc);
                                } else {
                                    // 1037 asks the view to refresh its history before loading is
                                    // hidden. Other unmatched statuses only hide loading.
                                    if (moduleInfo.status == 1037) {
                                        getView().refreshHistory();
                                    }
                                    getView().hideLoading();
                                }
                                // Runs for every status except 1000, so 1006, 1010 and all others
                                // each show the server's desc once as a toast.
                                AppUtils.showShortToast(context, moduleInfo.desc);
                            }
                        } else {
                            getView().hideLoading();
                            // The message comes from the string resource, so it follows the device
                            // locale, unlike the server's desc.
                            AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().hideLoading();
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));

                    }
                }, ChannelType.ICBC);
    }
}
