/*
 * Starts and ends the XJY simulated-trading session on the XJY trade-data store. Login stamps the
 * current time, stores the returned model and hands its account and password to LogoutWithoutClear
 * as trade message 4. Logout keeps the model but blanks its token, zeroes the login time and
 * overwrites the fund password, so the validity check then measures from time 0.
 */
package org.veltarel.finance.futures.common;

import android.content.Context;

import org.veltarel.finance.bean.UserNoClearBean;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.models.XJYFuturesLoginModel;
import org.veltarel.finance.net.TcpRequestManager;

/**
 * <b>
 * session的登录
 * </b>
 */

public class XjySessionHelper {
    public static void login(Context context, XJYFuturesLoginModel model){
        // 更新登录时间
        XJYFuturesTradeData.getInstance(context).saveLoginTime();
        // 保存登陆后的返回modle
        XJYFuturesTradeData.getInstance(context).saveLoginModel(model);
        // 记录交易账号信息
        sendLogoutMessage(context,model);
    }

    public static void logout(Context context){
        // Every store access in logout goes through the application context.
        XJYFuturesLoginModel model = XJYFuturesTradeData.getInstance(context.getApplicationContext()).getLoginModel();
        model.tradeToken = "";
        XJYFuturesTradeData.getInstance(context.getApplicationContext()).saveLoginModel(model);
        XJYFuturesTradeData.getInstance(context.getApplicationContext()).clearLoginTime2();
        XJYFuturesTradeData.getInstance(context.getApplicationContext()).saveFundPassword("");
    }

    private static void sendLogoutMessage(Context context, XJYFuturesLoginModel model){
        final LogoutWithoutClear logout = new LogoutWithoutClear(context, UserData.getInstance(context).getUid());
        UserNoClearBean.TradeMsg msg = logout.getTradeMsg(4);
        msg.pwd = model.passWord;
        msg.account = model.account;
        logout.setXjyTradeMsg(msg);
    }

    public static void openFuturesPage(Context context){
        // Gets or creates the TCP request for the configured XJY host and connects it.
        TcpRequestManager.peekInstance()
                .getOrCreateRequest(XjyServerConfig.serverHost, 0)
                .connect();
    }
}
