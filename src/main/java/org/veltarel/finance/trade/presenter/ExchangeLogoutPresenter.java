/*
 * Logs the current exchange account out on the user web endpoint. It sends the user's access
 * token, the exchange code and the trade account in a signed POST through sendHashedRequest. When
 * TradeData has no current exchange account, nothing is sent and the view hears nothing. On status
 * 1000 or 1005 it reopens the trade login flow in Preferences and then gives the server desc to
 * showData. The reply is read against a ThrowableView fetched at reply time, and nothing happens
 * if that view has detached.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.ExchangeLogoutModelInfo;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.views.ThrowableView;
import org.veltarel.finance.util.RequestSigner;

/**
 * logout sends the logout request for the current exchange account.
 */
public class ExchangeLogoutPresenter extends BasePresenter<ThrowableView, ExchangeLogoutModelInfo> {
    public ExchangeLogoutPresenter(Context context) {
        super(context);
    }

    public void logout() {
        // TradeData's current account decides which exchange is logged out; the presenter holds no
        // account of its own.
        TradeExchangeModel currentExchangeAccount = TradeData.getInstance(this.context).getCurrentExchangeAccount();
        if (currentExchangeAccount == null){
            return;
        }
        RequestParams params = new RequestParams("user/account/loginOut");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("exchangeCode", currentExchangeAccount.exchange_code);
        params.put("tradeAccount", currentExchangeAccount.tradeAccount);
        // All three parameters are put before signing, and this call goes through
        // sendHashedRequest rather than the encrypted send used by the other presenters here.
        VolleyRequestManager.getInstance().sendHashedRequest(Request.Method.POST, ServerUrls.userWebUrl, RequestSigner.sign(this.context, params), params, ExchangeLogoutModelInfo.class,
                new VolleyRequestManager.RequestCallback<ExchangeLogoutModelInfo>() {
                    @Override
                    public void onResponse(ExchangeLogoutModelInfo response) {
                        ThrowableView view = getView();
                        if (view == null) {
                            return;
                        }
                        if (response != null) {
                            // Status 1005 is handled the same as 1000: the trade login flow is
                            // reopened, then showData is called with the server desc.
                            if (response.status != 1000 && response.status != 1005) {
                                // Every failure calls showErrorMessage and then showError
                                // with true, whether it came from a status, a null body or the
                                // network.
                                view.showErrorMessage(new VolleyError(response.desc));
                                view.showError(new VolleyError(response.desc), true);
                            } else {
                                // A detached view returns before this point, so a successful
                                // logout that arrives with no view leaves the trade login flow as
                                // it was.
                                Preferences.getInstance(context).openTradeLoginFlow();
                                view.showData(response.desc);
                            }
                        } else {
                            // A null body and a transport error both report the fixed
                            // tr_error_sever text instead of a server desc.
                            view.showErrorMessage(new VolleyError(context.getString(R.string.tr_error_sever)));
                            view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                        }
                    }

                    @Override
                    public void onAsyncResponse(ExchangeLogoutModelInfo response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ThrowableView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.showErrorMessage(new VolleyError(context.getString(R.string.tr_error_sever)));
                        view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                    }
                });
    }
}
