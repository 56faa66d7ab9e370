/*
 * Submits a transfer, with an abbreviation and an amount, to trade/spotEntry and reports the
 * outcome to a BankToMarketView. The request carries the default stored trade token, signed, on
 * the bank channel. The callback shows the transfer info on 1000 and caches the token and shows
 * failure on 1006. On 1010 it shows success and then the error text. Every other status, a null
 * reply and a transport error end in showTransferError.
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCTransferBankToMarketInfo;
import org.veltarel.finance.icbc.view.BankToMarketView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.util.RequestSigner;

public class BankToMarketTransferPresenter extends BasePresenter<BankToMarketView, ICBCTransferBankToMarketInfo> {

    public BankToMarketTransferPresenter(Context context) {
        super(context);
    }

    public void submitBankToMarketTransfer(String tranAbbr, String transferAmount) {
        // hideLoading is called before sending. No callback path calls showLoading.
        if (getView() != null) {
            getView().hideLoading();
        }
        RequestParams requestParams = new com.android.volley.a.RequestParams("trade/spotEntry");
        requestParams.put("tranAbbr", tranAbbr);
        requestParams.put("transferAmount", transferAmount);
        // The token comes from getTradeToken with no key, and it is final so the 1006 branch
        // caches the same one.
        final String tradeToken = ICBCTradeData.getInstance(context).getTradeToken();
        requestParams.put("tradeToken", tradeToken);
        VolleyRequestManager.getInstance().sendBankRequest(1, ServerUrls.ghTradeApiUrl, RequestSigner.sign(context, requestParams),
                requestParams, ICBCTransferBankToMarketInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        onAsyncResult((ICBCTransferBankToMarketInfo) o);
                    }

                    public void onAsyncResult(ICBCTransferBankToMarketInfo moduleInfo) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        handleTransferResult((ICBCTransferBankToMarketInfo) response);
                    }

                    public void handleTransferResult(ICBCTransferBankToMarketInfo moduleInfo) {
                        if (getView() == null) return;
                        if (moduleInfo != null) {
                            if (moduleInfo.status == 1000) {
                                getView().showBankToMarketInfo(moduleInfo);
                            } else if (moduleInfo.status == 1006) {
                                // The token is cached before showFailure is called, so it is
                                // stored even if the view call throws.
                                ICBCTradeData.getInstance(context).cacheGoldenNum(tradeToken);
                                getView().showFailure();
                            } else if (moduleInfo.status == 1010) {
                                // 1010 calls both showSuccess and showTransferError with the desc,
                                // in that order.
                                getView().showSuccess();
                                getView().showTransferError(moduleInfo.desc);
                            } else if (moduleInfo.status == 1037) {
                                // 1037 and the fallback both pass the server's desc to
                                // showTransferError.
                                getView().showTransferError(moduleInfo.desc);
                            } else {
                                getView().showTransferError(moduleInfo.desc);
                            }
                        } else {
                            // A null reply and a transport error both show the fixed network-error
                            // text.
                            getView().showTransferError("网络错误");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().showTransferError("网络错误");
                    }
                }, ChannelType.ICBC);
    }
}
