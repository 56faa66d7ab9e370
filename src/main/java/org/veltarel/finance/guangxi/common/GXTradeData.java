/*
 * Trade data for this channel, built on the shared CommonTradeData and reached through a lazily
 * cached instance. The account and safe-verify checks set the "gxj" channel prefix before running
 * the inherited checks. logout, setLoginState and refreshTradeData all clear the trade token and
 * login time through resetSession.
 */
package org.veltarel.finance.guangxi.common;

import android.content.Context;

import org.veltarel.finance.guangxi.TradeServer;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.spdb.common.CommonTradeData;

/**
 * 广西交易数据
 */
public class GXTradeData extends CommonTradeData {

    private static GXTradeData instance;

    public GXTradeData(Context context) {
        super(context);
    }

    /**
     * The first call creates the instance; later calls return it and ignore their context
     * argument.
     */
    public static GXTradeData getInstance(Context context) {
        if (instance == null) {
            instance = new GXTradeData(context);
        }
        return instance;
    }

    @Override
    public boolean isLoginValidForChannel(int timeInterval) {
        // Unlike the other checks, this one delegates without setting the "gxj" prefix.
        return super.isLoginValidForChannel(timeInterval);
    }

    @Override
    public boolean isLoginValidForAccount(String account) {
        setChannelPrefix("gxj");
        return super.isLoginValidForAccount(account);
    }

    @Override
    public boolean isSafeVerifyExpired() {
        setChannelPrefix("gxj");
        return super.isSafeVerifyExpired();
    }

    @Override
    public boolean isSafeVerifyExpiredByKey(String cookieName) {
        setChannelPrefix("gxj");
        return super.isSafeVerifyExpiredByKey(cookieName);
    }

    public void refreshTradeData() {
        resetSession();
        clearTdStatus();
        clearAllTradeData();
        // After the local state is cleared, the TCP request for TradeServer.defaultHost is fetched
        // or created and connected again.
        TcpRequestManager.peekInstance().getOrCreateRequest(TradeServer.defaultHost, 1).connect();
    }

    public void logout(String account) {
        resetSession();
    }

    /**
     * Both logout and setLoginState ignore their arguments, so the session is reset whether
     * isLogin is true or false.
     */
    public void setLoginState(String userCode, boolean isLogin) {
        resetSession();
    }

    private void resetSession() {
        clearTradeToken();
        clearLoginTime();
    }

}
