/*
 * Submits a transfer, with an abbreviation and an amount, to trade/spotEntry and reports the
 * result to a MarketToBankView. The request is built like the one in
 * BankToMarketTransferPresenter: same endpoint, same keys, and the default stored token. Only the
 * caller's tranAbbr and amount tell the two requests apart. The callback shows the info on 1000,
 * caches the token and shows failure on 1006, shows success then the error on 1010, and otherwise
 * shows an error.
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCTransferMarketToBankInfo;
import org.veltarel.finance.icbc.view.MarketToBankView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.util.RequestSigner;

public class MarketToBankTransferPresenter extends BasePresenter<MarketToBankView, ICBCTransferMarketToBankInfo> {

    public MarketToBankTransferPresenter(Context context) {
        super(context);
    }

    public void submitMarketToBankTransfer(String tranAbbr, String transferAmount) {
        // Loading is hidden, not shown, before sending, and the callbacks never show it.
        if (getView() != null) {
            getView().hideLoading();
        }
        RequestParams requestParams = new com.android.volley.a.RequestParams("trade/spotEntry");
        requestParams.put("tranAbbr", tranAbbr);
        requestParams.put("transferAmount", transferAmount);
        // The token is final so the 1006 branch caches exactly the token that was sent.
        final String tradeToken = ICBCTradeData.getInstance(context).getTradeToken();
        requestParams.put("tradeToken", tradeToken);
        VolleyRequestManager.getInstance().sendBankRequest(1, ServerUrls.ghTradeApiUrl, RequestSigner.sign(context, requestParams),
                requestParams, ICBCTransferMarketToBankInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        onAsyncResult((ICBCTransferMarketToBankInfo) o);
                    }

                    public void onAsyncResult(ICBCTransferMarketToBankInfo moduleInfo) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        handleTransferResult((ICBCTransferMarketToBankInfo) response);
                    }

                    public void handleTransferResult(ICBCTransferMarketToBankInfo moduleInfo) {
                        if (getView() == null) return;
                        if (moduleInfo != null) {
                            if (moduleInfo.status == 1000) {
                                getView().showMarketToBankInfo(moduleInfo);
                            } else if (moduleInfo.status == 1006) {
                                // The token is cached first and the failure view comes second.
                                ICBCTradeData.getInstance(context).cacheGoldenNum(tradeToken);
                                getView().showFailure();
                            } else if (moduleInfo.status == 1010) {
                                // 1010 shows success and then the server's desc as an error, both
                                // on the same reply.
                                getView().showSuccess();
                                getView().showError(moduleInfo.desc);
                            } else if (moduleInfo.status == 1037) {
                                // 1037 and every unmatched status show the server's desc. The two
                                // branches behave the same.
                                getView().showError(moduleInfo.desc);
                            } else {
                                getView().showError(moduleInfo.desc);
                            }
                        } else {
                            // A null reply and a transport error both fall back to the fixed
                            // network-error text.
                            getView().showError("网络错误");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().showError("网络错误");
                    }
                }, ChannelType.ICBC);
    }
}
