/*
 * Loads the detail list of transfers made on the device's current local date from
 * trade/historyDetailQuery and shows it in a TransferQueryView. The begin and end dates are both
 * set to today. The caller gives only the page order number, the trade date and a refresh flag,
 * which the callback passes through to showQueryList. The default stored token is added and the
 * request is signed on the bank channel. Status 1006 shows loading and caches the token. 1010
 * shows an error and 1037 a toast. Any other outcome shows the empty state.
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCTransferQueryModuleInfo;
import org.veltarel.finance.icbc.view.TransferQueryView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.util.RequestSigner;

public class TransferQueryPresenter extends BasePresenter<TransferQueryView, ICBCTransferQueryModuleInfo> {

    public TransferQueryPresenter(Context context) {
        super(context);
    }

    public void queryTransferDetail(final boolean refresh, String pageOrderNo, String tradeDate) {
        RequestParams requestParams = new com.android.volley.a.RequestParams("trade/historyDetailQuery");
        // 以本地当天日期作为查询起止日期
        final String today = RequestSigner.formatTime(System.currentTimeMillis(), "yyyyMMdd");
        // today is formatted once as an eight-digit year-month-day string and used for both keys,
        // so the range is always a single day, even close to midnight.
        requestParams.put("beginDate", today);
        requestParams.put("endDate", today);
        requestParams.put("pageOrderNo", pageOrderNo);
        requestParams.put("tradeDate", tradeDate);
        // The token is final so the 1006 branch caches the token sent with this request.
        final String tradeToken = ICBCTradeData.getInstance(context).getTradeToken();
        requestParams.put("tradeToken", tradeToken);
        // Loading is hidden before sending. Only the 1006 branch shows it again.
        if (getView() != null) {
            getView().hideLoading();
        }
        VolleyRequestManager.getInstance().sendBankRequest(1, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, requestParams),
                requestParams, ICBCTransferQueryModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        onAsyncResult((ICBCTransferQueryModuleInfo) o);
                    }

                    public void onAsyncResult(ICBCTransferQueryModuleInfo tradeQuerydata) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        handleTransferQueryResult((ICBCTransferQueryModuleInfo) response);
                    }

                    public void handleTransferQueryResult(ICBCTransferQueryModuleInfo moduleInfo) {
                        if (getView() == null) return;
                        if (moduleInfo != null) {
                            if (moduleInfo.status == 1000) {
                                // The list is shown only on status 1000, with the caller's refresh
                                // flag passed unchanged.
                                getView().showQueryList(refresh, moduleInfo);
                            } else if (moduleInfo.status == 1006) {
                                // 1006 shows loading and caches the token that was sent, and the
                                // list is left as it was.
                                getView().showLoading();
                                ICBCTradeData.getInstance(context).cacheGoldenNum(tradeToken);
                            } else if (moduleInfo.status == 1010) {
                                getView().showError(moduleInfo.desc);
                            } else if (moduleInfo.status == 1037) {
                                // 1037 toasts the server's desc. 1010 just above shows it through
                                // the view's error instead.
                                AppUtils.showShortToast(context, moduleInfo.desc);
                            } else {
                                // Unmatched statuses, a null reply and a transport error all show
                                // the empty state.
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
