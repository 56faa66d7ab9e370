/*
 * Sends trade-module events to two analytics services at once. Each method records the same event
 * id with MobclickAgent and with StatService under the label "click", then writes a verbose log
 * line.
 */
package org.veltarel.finance.util;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.log.Logger;

/**
 * 统计上报工具
 */
public class StatisticsUtil {
    /**
     * 交易模块上报：交易Tab
     */
    public static void reportTdTradeTab(Context context) {
        // 如果没有交易账户，不记录
        if (!AccountBindHelper.hasTradeAccounts(context)) {
            return;
        }
        MobclickAgent.onEvent(context, "ANALYZE_BIND_TD_TAB");
        StatService.onEvent(context, "ANALYZE_BIND_TD_TAB", "click");
        Logger.logVerbose("KouDaiStatistics", "--onStatisticsTDTradeTab--");
    }

    /**
     * 交易模块上报：App启动
     */
    public static void reportBindLaunchApp(Context context) {
        // 如果没有交易账户，不记录
        if (!AccountBindHelper.hasTradeAccounts(context)) {
            return;
        }
        MobclickAgent.onEvent(context, "ANALYZE_BIND_LAUNCH_APP");
        StatService.onEvent(context, "ANALYZE_BIND_LAUNCH_APP", "click");
        Logger.logVerbose("KouDaiStatistics", "--onStatisticsBindTDUserLaunchApp--");
    }

    /**
     * 交易模块上报：开户
     */
    public static void reportBindLaunchOpenAccount(Context context) {
        // Unlike the two methods above, this one reports the event whether or not the user has a
        // trade account.
        MobclickAgent.onEvent(context, "ANALYZE_BIND_LAUNCH_OPEN_ACCOUNT");
        StatService.onEvent(context, "ANALYZE_BIND_LAUNCH_OPEN_ACCOUNT", "click");
        Logger.logVerbose("KouDaiStatistics", "--onStatisticsTDOpenAccountLaunch--");
    }

    /**
     * 交易模块上报：按渠道开户
     */
    public static void reportOpenAccountByChannel(Context context, String eventCode) {
        // eventCode is passed straight through as the event id to both services, so callers choose
        // the channel-specific name.
        MobclickAgent.onEvent(context, eventCode);
        StatService.onEvent(context, eventCode, "click");
        Logger.logVerbose("KouDaiStatistics", "--onStatisticsTDOpenAccountByChannel--");
    }
}
