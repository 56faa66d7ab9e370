/*
 * Passes a trade operation message from an Intent to a callback once the user's trading session
 * passes its checks. The constructor reads the message from the "LivingTradeMsg" extra.
 * handleOperate takes the broker path when the message's channelId is 0 and the futures path
 * otherwise. Each path checks the app access token and the session of the bound account, and calls
 * the callback only when those checks succeed; the broker path also passes the broker type. The
 * message is cleared after one handleOperate call, delivered or not, so later calls do nothing.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.adapters.TradeAccess;
import org.veltarel.finance.futures.adapters.XjyTradeAccess;
import org.veltarel.finance.futures.adapters.ZdfTradeAccess;
import org.veltarel.finance.futures.common.ZdfSessionHelper;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.common.CommonTradeData;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.trade.modules.LivingTradeOperateMsg;
import org.veltarel.finance.util.AccountBindHelper;

/**
 * 处理 Intent 携带的交易操作消息
 */
public class LivingTradeHelper {
    private LivingTradeOperateMsg operateMsg;
    private Context context;
    private TradeAccess futuresTrade;
    /**
     * Set by checkBroker from the account stage and read by handleOperate right after; it only has
     * meaning once checkBroker has returned true.
     */
    private ChannelType brokerType;

    public interface LivingTradeCallback {
        void onOperate(LivingTradeOperateMsg operateMsg);

        void onOperateWithBroker(LivingTradeOperateMsg operateMsg, ChannelType brokerType);
    }

    public LivingTradeHelper(Context context, Intent intent) {
        this.context = context;
        if (intent != null && intent.getParcelableExtra("LivingTradeMsg") != null) {
            operateMsg = intent.getParcelableExtra("LivingTradeMsg");
        }
    }

    public void handleOperate(QuotesBean quote, LivingTradeCallback callback) {
        if (callback == null || operateMsg == null) {
            return;
        }

        if (operateMsg.channelId == 0) {
            if (checkBroker()) {
                callback.onOperateWithBroker(operateMsg, brokerType);
            }
        } else if (checkFutures(quote)) {
            callback.onOperate(operateMsg);
        }
        // Cleared even when a check failed, so each message is tried at most once; getOperateMsg
        // returns null after this.
        operateMsg = null;
    }

    /**
     * Returns true only when the quote is a futures quote, the access token is not empty, the
     * bound channel is 3 or 4 (which picks the access class), and that access has a non-empty
     * trade token and a valid login. Any other channel value returns false.
     */
    private boolean checkFutures(QuotesBean quote) {
        if (!ZdfSessionHelper.isFutureQuote(quote)) {
            return false;
        }
        if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getAccessToken())) {
            return false;
        }
        int futuresChannel = TradeDataCache.getInstance(context).getBoundChannel();
        if (futuresChannel == 3) {
            futuresTrade = new ZdfTradeAccess(context);
        } else if (futuresChannel == 4) {
            futuresTrade = new XjyTradeAccess(context);
        } else {
            return false;
        }
        return !TextUtils.isEmpty(futuresTrade.getTradeToken()) && futuresTrade.isLoginValid();
    }

    /**
     * Maps account stage 2, 1 and 6 to the matching trade data and broker type; any other stage
     * returns false. The check passes while that broker's safety verification has not expired.
     */
    private boolean checkBroker() {
        if (TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getAccessToken())) {
            return false;
        }
        int stage = AccountBindHelper.getAccountStage(context.getApplicationContext());
        CommonTradeData tradeData;
        if (stage == 2) {
            tradeData = ICBCTradeData.getInstance(context.getApplicationContext());
            brokerType = ChannelType.ICBC;
        } else if (stage == 1) {
            tradeData = PFTradeData.getInstance(context.getApplicationContext());
            brokerType = ChannelType.SPDB;
        } else if (stage == 6){
            tradeData = GXTradeData.getInstance(context.getApplicationContext());
            brokerType = ChannelType.GXJ;
        } else {
            return false;
        }
        return !tradeData.isSafeVerifyExpired();
    }

    public LivingTradeOperateMsg getOperateMsg() {
        return operateMsg;
    }
}
