/*
 * Opens and closes the ZD futures session on the ZD trade-data store and tells futures quotes
 * apart from others. Login stores the returned model, marks the account bound, stamps the time and
 * passes the account and password to LogoutWithoutClear as trade message 3. Logout keeps the model
 * and the bound flag but blanks the token and zeroes the login time.
 */
package org.veltarel.finance.futures.common;

import android.content.Context;
import android.text.TextUtils;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.UserNoClearBean;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.models.ZDFuturesLoginModel;

/**
 * <b>
 * session的登录
 * </b>
 */

public class ZdfSessionHelper {
    public static void login(Context context, ZDFuturesLoginModel model){
        ZDFuturesTradeData tradeData = ZDFuturesTradeData.getInstance(context);
        // 保存登录返回的model
        tradeData.saveLoginModel(model);
        // 保存绑定状态
        tradeData.saveBindState(true);
        // 更新登录时间
        tradeData.saveLoginTime();
        // 记录交易账号信息
        sendLogoutMessage(context,model);
    }

    public static void logout(Context context){
        ZDFuturesLoginModel model = ZDFuturesTradeData.getInstance(context.getApplicationContext()).getLoginModel();
        model.tradeToken = "";
        ZDFuturesTradeData.getInstance(context.getApplicationContext()).saveLoginModel(model);
        ZDFuturesTradeData.getInstance(context.getApplicationContext()).clearLoginTime3();
    }

    private static void sendLogoutMessage(Context context,ZDFuturesLoginModel model){
        final LogoutWithoutClear logout = new LogoutWithoutClear(context, UserData.getInstance(context).getUid());
        UserNoClearBean.TradeMsg msg = logout.getTradeMsg(3);
        msg.pwd = model.passWord;
        msg.account = model.account;
        logout.setZdTradeMsg(msg);
    }

    public static boolean isFutureQuote(QuotesBean quotesBean){
        // A null quote is not a futures quote; otherwise the exchange code must equal "Future"
        // exactly, and TextUtils.equals tolerates a null code.
        if(quotesBean == null){
            return false;
        }
        return TextUtils.equals(quotesBean.exchangeCode,"Future");
    }
}
