/*
 * Requests one page of transfer history detail for a date range from trade/historyDetailQuery and
 * fills a TransferHistoryView. The caller supplies the dates, a page order number and a trade
 * date. The default stored token is added and the request is signed. The refresh flag travels
 * unchanged into the callback and on to showHistoryList, so the view decides whether to replace or
 * append. Status 1006 shows loading and caches the token. 1010 shows an error and 1037 a toast.
 * Anything else, including no reply or a transport error, shows the empty state.
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCTransferHistoryQueryModuleInfo;
import org.veltarel.finance.icbc.view.TransferHistoryView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.util.RequestSigner;

public class TransferHistoryDetailPresenter extends BasePresenter<TransferHistoryView, ICBCTransferHistoryQueryModuleInfo> {

    /**
     * The method's parameters share this field's name and shadow it, so calling
     * queryTransferHistoryDetail does not change this field or endDate.
     */
    public String beginDate;

    public String endDate;


    public TransferHistoryDetailPresenter(Context context) {
        super(context);
    }

    /**
     * refresh is final because the callback reads it after this method has returned. The date
     * strings are sent as given, with no format check.
     */
    public void queryTransferHistoryDetail(final boolean refresh, String beginDate,
                                           String endDate, String pageOrderNo, String tradeDate) {
        com.android.volley.a.RequestParams requestParams =new com.android.volley.a.RequestParams("trade/historyDetailQuery");
        requestParams.put("beginDate", beginDate);
        requestParams.put("endDate", endDate);
        requestParams.put("pageOrderNo", pageOrderNo);
        final String tradeToken = ICBCTradeData.getInstance(context).getTradeToken();
        requestParams.put("tradeToken", tradeToken);
        requestParams.put("tradeDate", tradeDate);
        // hideLoading runs after the parameters are built and before sending, and only when a view
        // is attached.
        if (getView() != null) {
            getView().hideLoading();
        }
        VolleyRequestManager.getInstance().sendBankRequest(1, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, requestParams),
                requestParams, ICBCTransferHistoryQueryModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        onAsyncResult((ICBCTransferHistoryQueryModuleInfo) o);
                    }

                    public void onAsyncResult(ICBCTransferHistoryQueryModuleInfo icbcTransferHistoryQueryModuleInfo) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        handleHistoryDetailResult((ICBCTransferHistoryQueryModuleInfo) response);
                    }

                    public void handleHistoryDetailResult(ICBCTransferHistoryQueryModuleInfo moduleInfo) {
                        if (getView() == null) return;
                        if (moduleInfo != null) {
                            if (moduleInfo.status == 1000) {
                                // Only status 1000 reaches the list. The refresh flag from the
                                // call decides how showHistoryList treats the page.
                                getView().showHistoryList(refresh, moduleInfo);
                            } else if (moduleInfo.status == 1006) {
                                // On 1006 loading is shown and the token that went out with this
                                // request is cached.
                                getView().showLoading();
                                ICBCTradeData.getInstance(context).cacheGoldenNum(tradeToken);
                            } else if (moduleInfo.status == 1010) {
                                getView().showError(moduleInfo.desc);
                            } else if (moduleInfo.status == 1037) {
                                // 1037 shows the server's desc as a toast and leaves the list
                                // untouched.
                                AppUtils.showShortToast(context,moduleInfo.desc);
                            } else {
                                // Unmatched statuses, a null reply and a transport error all end
                                // in the same showEmpty state.
                                getView().showEmpty();
                            }
                        } else {
                            getView().showEmpty();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().showEmpty();
                    }
                }, ChannelType.ICBC
        );
    }
}
