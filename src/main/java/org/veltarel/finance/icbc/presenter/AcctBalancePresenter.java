/*
 * Fetches the account balance from the trade API and turns the reply's status code into calls on
 * the balance view. queryAcctBalance looks up a trade token by key, signs the parameters and sends
 * them on the bank channel. The anonymous callback picks one of several outcomes: show the
 * balance, show "--" placeholders, show a refresh state, show a toast, or hide loading. The token
 * is held in a final local so that the 1006 branch passes the same token that went out with the
 * request to cacheGoldenNum.
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCQueryAcctBalanceModule;
import org.veltarel.finance.icbc.view.AcctBalanceView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.util.RequestSigner;

public class AcctBalancePresenter extends BasePresenter<AcctBalanceView, ICBCQueryAcctBalanceModule> {

    public AcctBalancePresenter(Context context) {
        super(context);
    }

    /**
     * The key chooses which stored trade token goes into the request. The call is asynchronous:
     * this method returns at once, and the view is updated later from the callback.
     */
    public void queryAcctBalance( String key) {
        RequestParams requestParams = new com.android.volley.a.RequestParams("trade/queryAcctBalance");
        final String tradeToken = ICBCTradeData.getInstance(context).getTradeTokenByKey(key);
        requestParams.put("tradeToken", tradeToken);
        // RequestSigner.sign runs while the arguments are evaluated, with the parameters as they
        // stand here, so every put has to come before this call.
        VolleyRequestManager.getInstance().sendBankRequest(0, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, requestParams),
                requestParams, ICBCQueryAcctBalanceModule.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        onAsyncResult((ICBCQueryAcctBalanceModule) o);
                    }

                    public void onAsyncResult(ICBCQueryAcctBalanceModule tradeQuerydata) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        handleAcctBalanceResult((ICBCQueryAcctBalanceModule) response);
                    }

                    public void handleAcctBalanceResult(ICBCQueryAcctBalanceModule moduleInfo) {
                        // The view can be detached before the reply arrives, so the handler
                        // returns before touching it.
                        if (getView() == null) return;
                        // showLoading runs for every reply that reaches this point, including a
                        // null one, before any status check.
                        getView().showLoading();
                        if (moduleInfo != null) {
                            if (moduleInfo.status == 1000) {// 获取账户余额成功
                                getView().showBalance(moduleInfo);
                            } else if (moduleInfo.status == 1007) // 错误码为1007时余额显示为--，不判断返回的金额
                            {
                                // A new bean replaces whatever data the server returned, so the
                                // view gets "--" in both balance fields and default values in any
                                // other field.
                                moduleInfo.data = new ICBCQueryAcctBalanceModule.QueryAcctBalanceBean();
                                moduleInfo.data.accountBalance = "--";
                                moduleInfo.data.remainBalance = "--";
                                getView().showBalance(moduleInfo);
                            } else if (moduleInfo.status == 1006) {
                                // For 1006 the view switches to its refresh state and the token
                                // sent with this request is cached.
                                getView().showRefreshing();
                                ICBCTradeData.getInstance(context).cacheGoldenNum(tradeToken);
                            } else if (moduleInfo.status == 1010) {
                                getView().hideRefreshing();
                            } else if (moduleInfo.status == 1037) {
                                // Status 1037 only shows the server's desc as a toast. The view is
                                // not called.
                                AppUtils.showShortToast(context,moduleInfo.desc);
                            } else // 获取账户余额失败
                            {
                                // Any status not matched above, and a null reply below, hides
                                // loading and shows nothing else.
                                getView().hideLoading();
                            }
                        } else {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same detach guard as the response path. The error type is not checked.
                        if (getView() == null) return;
                        getView().hideLoading();
                        getView().showLoading();
                    }
                }, ChannelType.ICBC);
    }
}
