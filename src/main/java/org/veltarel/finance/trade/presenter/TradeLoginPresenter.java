/*
 * Logs a user into a trading account on an exchange and broadcasts the result on the default
 * EventBus as a TradeExchangeInfo instead of through the view. login checks for a trade session
 * key, builds signed "account/login" params and times the round trip with requestStartTime. On
 * status 1000 it saves a page-time log entry, stores the returned account in TradeData as the
 * current exchange account and posts event code 10. Status 1014 posts code 1014, and every other
 * outcome posts code 11. Failure events after a request carry the exchange code in title, the
 * account in subtitle and a message in exchangeUrl.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.SessionHelper;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.greendao.loggather.AppErrLog;
import org.veltarel.finance.log.ErrLogSaver;
import org.veltarel.finance.log.ReportJsonBuilder;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.TradeExchangeInfo;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TradeLoginModelInfo;
import org.veltarel.finance.trade.views.TradeQueryView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 登录
 */

public class TradeLoginPresenter extends BasePresenter<TradeQueryView, TradeLoginModelInfo> {

    /**
     * Wall-clock start of the latest login request; onResponse subtracts it from the current time
     * to get updateTime in milliseconds.
     */
    private long requestStartTime;

    public TradeLoginPresenter(Context context) {
        super(context);
    }

    /**
     * The three arguments are sent as given. The success path also copies exchangeCode and
     * loginPsw onto the stored account model.
     */
    public void login(final String tradeAccount, final String loginPsw, final String exchangeCode) {

        // When the trade session key is empty, the session is cleared and failure 11 is posted
        // without sending a request. That event carries no exchange code or account.
        if(TextUtils.isEmpty(com.android.volley.ProtocolKeys.tradeSessionKey)){
            SessionHelper.clearSession(context);
            TradeExchangeInfo tradeExchangeInfo = new TradeExchangeInfo(11);
            tradeExchangeInfo.exchangeUrl = context.getString(R.string.tr_error_sever);
            EventBus.getDefault().post(tradeExchangeInfo);
            return;
        }

        RequestParams params = new RequestParams("account/login");
        params.put("tradeAccount", tradeAccount);
        params.put("password", loginPsw);
        params.put("exchangeCode", exchangeCode);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        // Taken after the params are built and just before sending. A start of 1000 ms and a
        // response at 1450 ms give an updateTime of 450.
        requestStartTime = System.currentTimeMillis();

        VolleyRequestManager.getInstance().sendSignedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, TradeLoginModelInfo.class, new VolleyRequestManager.RequestCallback<TradeLoginModelInfo>() {
            @Override
            public void onAsyncResponse(TradeLoginModelInfo response) {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network-level failure uses the same event code 11 as a rejected login, with
                // the generic server-error string as its message, so subscribers can't tell the
                // two apart by code.
                TradeExchangeInfo tradeExchangeInfo = new TradeExchangeInfo(11);
                tradeExchangeInfo.title = exchangeCode;
                tradeExchangeInfo.subtitle = tradeAccount;
                tradeExchangeInfo.exchangeUrl = context.getString(R.string.tr_error_sever);
                Logger.logDebug("LoginEvent", "-----------------response--LOGIN_ERROR------------------------------");
                EventBus.getDefault().post(tradeExchangeInfo);
            }

            @Override
            public void onResponse(TradeLoginModelInfo response) {
                Logger.logDebug("LoginEvent", "-----------------response--------------------------------");
                if (response != null && response.status == 1000) {
                    long updateTime = System.currentTimeMillis() - requestStartTime;
                    // getClass() inside this anonymous callback returns the callback's own class,
                    // and that class names the log entry.
                    String pageJson = ReportJsonBuilder.buildPageJson(getClass(), 0, updateTime,
                            1, 0);
                    ErrLogSaver.saveAppErrLog(new AppErrLog("pageTime", pageJson, getClass().getName()));

                    // The exchange code and password from the call are written onto the returned
                    // model before it is stored, so later trade requests read exchange_code from
                    // TradeData.
                    TradeExchangeModel module = response.data;
                    // If data is null the current account is left as it was, but event 10 is still
                    // posted, with a null tradeExchange.
                    if (module != null) {
                        module.exchange_code = exchangeCode;
                        module.password = loginPsw;
                        TradeData.getInstance(context).setCurrentExchangeAccount(module);
                    }
                    // Every successful login turns off the global
                    // GloableData.isPerformanceMonitorEnabled flag.
                    GloableData.isPerformanceMonitorEnabled = false;
                    // The success event carries the response data and the elapsed time, so
                    // subscribers get both without reading TradeData.
                    TradeExchangeInfo tradeExchangeInfo = new TradeExchangeInfo(10);
                    tradeExchangeInfo.tradeExchange = response.data;
                    tradeExchangeInfo.updateTime = updateTime;
                    Logger.logDebug("LoginEvent", "-----------------response-----LOGIN_SUCCESS---------------------------");
                    EventBus.getDefault().post(tradeExchangeInfo);

                } else if (response != null && response.status == 1014) {
                    // Status 1014 gets its own event code and carries the server's desc in
                    // exchangeUrl.
                    TradeExchangeInfo tradeExchangeInfo = new TradeExchangeInfo(1014);
                    tradeExchangeInfo.title = exchangeCode;
                    tradeExchangeInfo.subtitle = tradeAccount;
                    tradeExchangeInfo.exchangeUrl = response != null ? response.desc : context.getString(R.string.tr_error_sever);
                    Logger.logDebug("LoginEvent", "-----------------response---LOGIN_ERROR_WEB-----------------------------");
                    EventBus.getDefault().post(tradeExchangeInfo);

                } else {
                    // Any other status, and a null response, posts code 11; the message is the
                    // server desc, or the generic server-error string when the response is null.
                    TradeExchangeInfo tradeExchangeInfo = new TradeExchangeInfo(11);
                    tradeExchangeInfo.title = exchangeCode;
                    tradeExchangeInfo.subtitle = tradeAccount;
                    tradeExchangeInfo.exchangeUrl = response != null ? response.desc : context.getString(R.string.tr_error_sever);
                    Logger.logDebug("LoginEvent", "-----------------response---LOGIN_ERROR-----------------------------");
                    EventBus.getDefault().post(tradeExchangeInfo);

                }
            }
        });

    }
}
