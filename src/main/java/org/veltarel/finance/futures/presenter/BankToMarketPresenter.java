/*
 * Sends a bank transfer request for the futures account and reports the outcome to an attached
 * BankToMarketView. transfer shows loading and builds a POST with the direction, amount, bank
 * number, one password chosen by direction, and the trade token. It signs the request and sends it
 * through VolleyRequestManager. The callback casts each reply to
 * ZDFuturesTransferBankToMarketInfo. On success the reply goes to showTransferResult; on failure
 * it becomes a message.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.futures.ZdqhServerConfig;
import org.veltarel.finance.futures.common.FuturesCallback;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.models.ZDFuturesTransferBankToMarketInfo;
import org.veltarel.finance.futures.view.BankToMarketView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class BankToMarketPresenter extends BasePresenter<BankToMarketView, ZDFuturesTransferBankToMarketInfo>{

    public BankToMarketPresenter(Context context) {
        super(context);
    }

    /**
     * 银行转帐
     */
    public void transfer(String transferDirection, String occurBalance,  String bankPassword, String fundPassword,String bankNo) {

        if (getView() != null) {
            getView().showLoading();
        }
        String tradeToken = ZDFuturesTradeData.getInstance(context).getTradeToken3();
        RequestParams requestParams = new RequestParams("user/bankTransfer");
        requestParams.put("transferDirection", transferDirection);
        requestParams.put("occurBalance", occurBalance);

        requestParams.put("bankNo", bankNo);

        // Direction "1" sends bankPassword and "2" sends fundPassword. Any other value sends
        // neither: for example, "3" posts only the direction, amount, bank number and token.
        if (transferDirection.equals("1")) {
            requestParams.put("bankPassword", bankPassword);
        } else if (transferDirection.equals("2")) {
            requestParams.put("fundPassword", fundPassword);
        }

        requestParams.put("tradeToken", tradeToken);
        VolleyRequestManager.getInstance().sendTimedRequest(Request.Method.POST, ZdqhServerConfig.futuresServerUrl, RequestSigner.sign(context, requestParams), requestParams, ZDFuturesTransferBankToMarketInfo.class, new FuturesCallback(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel resp) {
                handleResponse(error, (ZDFuturesTransferBankToMarketInfo) resp);
            }

            @Override
            public void onSuccess(BaseRespModel resp) {
                handleResponse(((ZDFuturesTransferBankToMarketInfo)  resp));
            }

            public void handleResponse(ZDFuturesTransferBankToMarketInfo resp) {
                if(getView() == null)
                    return;
                getView().showTransferResult(resp);
            }

            // Status 1010 calls showLoginExpired and then still shows the server's desc. Any other
            // status shows desc alone, and a missing body shows a fixed network-error text.
            // Neither path calls hideLoading.
            public void handleResponse(VolleyError error,  ZDFuturesTransferBankToMarketInfo resp) {
                if(getView() == null)
                    return;
                if (resp != null) {
                    if(resp.status == 1010){
                        getView().showLoginExpired();
                        getView().showMessage(resp.desc);
                    }else {
                        getView().showMessage(resp.desc);
                    }
                } else {
                    getView().showMessage("网络错误");
                }
            }
        });

    }
}
